/*
 * Shows the downloads held by the DownloadTaskManager singleton, lets the user start, pause or
 * open an item by tapping it, and offers an edit mode for deleting the selected items or all of
 * them. onCreateView and initViews inflate and wire the view, and initViews also registers the
 * fragment as a task listener. From then until onDestroy unregisters it, onTaskChanged refreshes
 * the storage line, the list and the empty-state text whenever the manager reports a change. Every
 * entry to or exit from edit mode switches five things together: the editing flag, the delete bar,
 * the adapter's edit mode, the edit button and the tab-bar callback.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.DownloadAdapter;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.notification.DownloadNotificationManager;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.math.BigDecimal;

public class DownLoadIngFragment extends BaseFragment implements OnClickListener,OnItemClickListener ,DownloadTaskManager.DownloadTaskListener{

    private TextView spaceText;
    private LinearLayout deleteLayout;
    private TextView noDataText; 
    private ListView listView;
    private Button editButton,deleteAllButton,deleteSelectedButton,cancelButton;
    private DownloadAdapter adapter = null;
    /**
     * True from a tap on the edit button until a confirmed deletion or a cancel; onResume reads it
     * to keep the edit button hidden while the delete bar is showing.
     */
    public boolean editing = false;
    private View rootView;
    /**
     * Set through setCallback and sent (editing, 0) on each edit-mode change; only resetEditState
     * checks it for null, so it must be set before the user can reach the other edit-mode paths.
     */
    private LoadingActivity.OnTabBarVisibilityListener callback; 
    public void setCallback(LoadingActivity.OnTabBarVisibilityListener callback){
        this.callback = callback;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater listContainer = LayoutInflater.from(getActivity());
        rootView = listContainer.inflate(R.layout.download_downloading, null,false);
        initRootView(rootView);
        initBaseViews();
        // initViews looks up every widget through rootView, so it has to run after rootView is
        // assigned above.
        initViews();
        return rootView;
    }

    private void initViews() {
        spaceText = (TextView) rootView.findViewById(R.id.tv_space);//空间
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_del_favorite);//删除按钮
        noDataText = (TextView) rootView.findViewById(R.id.downloading_nodata);// 没有内容显示
        // Here the empty-state text is only ever made visible; hiding it once items appear is left
        // to onTaskChanged.
        if(CollectionUtils.isEmpty(DownloadTaskManager.getInstance().getDownloadList())) {
            noDataText.setVisibility(View.VISIBLE);
        }
        listView = (ListView) rootView.findViewById(R.id.lv_program);//listView
        editButton = (Button) rootView.findViewById(R.id.download_title_edit);//编辑按钮
        deleteAllButton = (Button) rootView.findViewById(R.id.btn_del_all_favorite);//全部删除
        deleteSelectedButton = (Button) rootView.findViewById(R.id.btn_del_seleted_favorite);//删除
        cancelButton = (Button) rootView.findViewById(R.id.btn_del_cancel_favorite);//取消
        
        updateSpaceText(spaceText);
        adapter = new DownloadAdapter(DownloadTaskManager.getInstance().getDownloadList());
        // Mode 1 is used for this list; the completed-downloads fragment builds the same adapter
        // class with mode 2.
        adapter.setViewMode(1);
        listView.setAdapter(adapter);
        deleteLayout.setVisibility(View.GONE);
        
        deleteSelectedButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Registered here and removed only in onDestroy, so onTaskChanged can be called for as
        // long as the fragment exists.
        DownloadTaskManager.getInstance().addTaskListener(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if(!editing)
        editButton.setVisibility(View.VISIBLE);
        
    }
    @Override
    public void onPause() {
        super.onPause();
    }
	/**
	 * 更新显示空间
	 */
	public void updateSpaceText(TextView textView){
        // Above API 17 the internal and external sizes are summed; otherwise only the external
        // sizes are used. Each byte count is divided by 1024 three times, the last time by a
        // float, then rounded half-up to two places, so 16106127360 bytes is shown as 15.00G.
        if(android.os.Build.VERSION.SDK_INT > 17){
            BigDecimal totalSpace = new BigDecimal(((CommonUtils.getTotalInternalSize() + CommonUtils.getTotalExternalSize(getActivity())) / 1024 / 1024 / 1024f)).setScale(2, BigDecimal.ROUND_HALF_UP);
            String totalCurretSpace = String.valueOf(totalSpace);
            BigDecimal freeSpace = new BigDecimal(((CommonUtils.getAvailableInternalSize() + CommonUtils.getAvailableExternalSize(getActivity())) / 1024 / 1024 / 1024f)).setScale(2, BigDecimal.ROUND_HALF_UP);
            String totalFreeSpace = String.valueOf(freeSpace);
            textView.setText(getString(R.string.download_current) + totalCurretSpace + "G" + getString(R.string.download_total) + totalFreeSpace + "G");
        }else if(android.os.Build.VERSION.SDK_INT <= 17){
            BigDecimal totalSpace = new BigDecimal(CommonUtils.getTotalExternalSize(getActivity()) / 1024 / 1024 / 1024f).setScale(2, BigDecimal.ROUND_HALF_UP);
            String totalCurretSpace = String.valueOf(totalSpace);
            BigDecimal freeSpace = new BigDecimal(CommonUtils.getAvailableExternalSize(getActivity()) / 1024 / 1024 / 1024f).setScale(2, BigDecimal.ROUND_HALF_UP);
            String totalFreeSpace = String.valueOf(freeSpace);
            textView.setText(getString(R.string.download_current) + totalCurretSpace + "G" + getString(R.string.download_total) + totalFreeSpace + "G");
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_del_seleted_favorite:
            // With an empty selection no dialog opens; the else branch shows a short toast through
            // the ViewStateHelper context instead.
            if (!CollectionUtils.isEmpty(adapter.getSelectedDownloads())) {
                new ToastHelper(getActivity()).showDialog(
                        getActivity().getString(R.string.dialog_net_remian),
                        getActivity().getString(R.string.dialog_sure_del),
                        getActivity().getString(R.string.ok),
                        getActivity().getString(R.string.cancel),
            new ToastHelper.ButtonClickListener() {
                @Override
                public void btnRightClickListener(View view) {
                    
                }
                @Override
                public void btnNeutralClickListener(View view) {
                }
	            // Only this handler acts; the right, neutral and close handlers are empty, so any
	            // other way of leaving the dialog keeps the selection and edit mode as they were.
	            @Override
	            public void btnLeftClickListener(View view) {
	                new ToastHelper(getActivity()).showToast(
	                        getActivity().getString(R.string.toast_delete_download),Toast.LENGTH_SHORT);
	                // The selection is read when the button is pressed, not when the dialog was
	                // opened.
	                DownloadTaskManager.getInstance().deleteAll(adapter.getSelectedDownloads(), true);
	                deleteLayout.setVisibility(View.GONE);
	                adapter.setEditMode(false);
	                editing = false;
	                callback.onVisibilityChanged(editing, 0);
	                editButton.setVisibility(View.VISIBLE);
	            }
	
	            @Override
	            public void btnCloseClickListener(View view) {
	            }
      },true); 
            } else {
                Toast.makeText(ViewStateHelper.getInstance().getContext(), R.string.toast_no_selected, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.btn_del_all_favorite:
				// Delete-all uses a DialogFragment rather than the ToastHelper dialog: button 1
				// deletes every download the adapter holds, button 2 does nothing, and the dialog
				// is shown under the tag deleteAll.
				DialogFragment localDialogFragment = new DialogFragment();
				localDialogFragment
						.setButton(1, getString(R.string.ok),
								new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// The start and end times around the deletion are logged,
										// and the second log line includes the elapsed
										// milliseconds.
										long start = System.currentTimeMillis();
										Logger.debug(
												"DownLoadIngFragment",
												"the start time %s",
												start);
										new ToastHelper(getActivity())
												.showToast(
														getActivity()
																.getString(
																		R.string.toast_clear_download),
														Toast.LENGTH_SHORT);
										DownloadTaskManager.getInstance()
												.deleteAll(adapter.getDownloads(), true);
										deleteLayout
												.setVisibility(View.GONE);
										adapter.setEditMode(false);
										editing = false;
										callback.onVisibilityChanged(editing, 0);
										editButton
												.setVisibility(View.VISIBLE);
										long end = System.currentTimeMillis();
										Logger.debug(
												"DownLoadIngFragment",
												"the end time %s,the spend time %s",
												end,end-start);
									}
								})
						.setButton(2, getString(R.string.cancel),
								new OnClickListener() {

									@Override
									public void onClick(View arg0) {
									}
								})
						.setDialogTitle(getString(R.string.dialog_net_remian))
						.setDialogMessage(getString(R.string.dialog_sure_del_all))
						.show(getFragmentManager(), "deleteAll");
            break; 
        case R.id.btn_del_cancel_favorite:
            resetEditState();
            break;
        case R.id.download_title_edit:
            // Edit mode is refused for an empty list, so the delete bar never appears when there
            // is nothing to select.
            if(!CollectionUtils.isEmpty(adapter.getDownloads())) {
                deleteLayout.setVisibility(View.VISIBLE);
                adapter.setEditMode(true);
                editing = true;
                callback.onVisibilityChanged(editing, 0);
                editButton.setVisibility(View.GONE);
            }
            break;
        }
	}

    @Override
    public void onTaskChanged(Download download) {
        // The download argument is not used: every change recomputes the storage line and redraws
        // the whole list.
        if(spaceText!=null) {
            updateSpaceText(spaceText);
        }
        adapter.notifyDataSetChanged();
        if(noDataText!=null) {
            // Visibility follows the manager's current list, so the empty-state text is shown or
            // hidden to match it after every change.
            if(CollectionUtils.isEmpty(DownloadTaskManager.getInstance().getDownloadList())) {
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadTaskManager.getInstance().removeTaskListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(adapter != null){
            Download download =  adapter.getDownloads().get(position);
            if(download != null){
                // The first tap on a SELF-type download with no notification listener attaches the
                // DownloadNotificationManager singleton to the download and to the task manager,
                // then shows the notification. The null check keeps later taps from repeating
                // this.
                if(download.getOnNotificationChangeListener() == null && Download.DownloadType.SELF == download.getType()) {
                    download.setOnNotificationChangeListener(DownloadNotificationManager.getInstance());
                    DownloadTaskManager.getInstance().addTaskListener(DownloadNotificationManager.getInstance());
                    DownloadNotificationManager.getInstance().showNotification();// 显示下载中的通知栏
                }
                // Only the first true check acts. A download that can start is started; otherwise
                // a pausable one is paused; otherwise an openable one is opened. If none of these
                // apply, the tap does nothing.
                if (download.canDownload()) {
                    DownloadTaskManager.getInstance().startDownload(getFragmentManager(),download,true,getDownloadExtra(),false);
                } else if (download.canPause()){
                    DownloadTaskManager.getInstance().pauseDownload(download);
                }else if (download.canOpen()) {
                    download.open();
                }
            }
        }
    }
    /**
     * Used by the cancel button. It clears the adapter through clearEditMode rather than
     * setEditMode(false), and it tells the callback only if one was set.
     */
    public void resetEditState() {
        deleteLayout.setVisibility(View.GONE);
        adapter.clearEditMode();
        editing = false;
        if(callback!=null) {
            callback.onVisibilityChanged(editing, 0);
        }
        editButton.setVisibility(View.VISIBLE);
    }
}
