/*
 * Shows the completed downloads from the DownloadTaskManager singleton, passes a tapped item to
 * the manager's startDownload, and offers an edit mode for deleting the selected items or all of
 * them. It reuses the in-progress layout, changing only the empty-state text, and builds its
 * adapter from getCompletedDownloads in view mode 2. initViews registers the fragment as a task
 * listener, so onTaskChanged refreshes the storage line, the list and the empty-state text until
 * onDestroy unregisters it. Entering and leaving edit mode switch the editing flag, the delete
 * bar, the adapter's edit mode, the edit button and the tab-bar callback together.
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
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.math.BigDecimal;

/**
 * 下载完成的fragment
 */
public class DownLoadedFragment extends BaseFragment implements OnClickListener,OnItemClickListener,DownloadTaskManager.DownloadTaskListener {
	
	private TextView spaceText;
	private LinearLayout deleteLayout;
	private TextView noDataText; 
	private ListView listView;
	private Button editButton,deleteAllButton,deleteSelectedButton,cancelButton;
	private DownloadAdapter adapter = null;
	/**
	 * True from a tap on the edit button until a confirmed deletion or a cancel; onResume reads it
	 * to keep the edit button hidden.
	 */
	public boolean editing = false;
	private View rootView;
    /**
     * Sent (editing, 0) on each edit-mode change; only resetEditState checks it for null.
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
		// This is the same layout as the in-progress list, so every view id looked up below is
		// shared with that fragment.
		rootView = listContainer.inflate(R.layout.download_downloading, null,false);
		initRootView(rootView);
        initBaseViews();
        initViews();
        return rootView;
	}

	private void initViews() {
        
        spaceText = (TextView) rootView.findViewById(R.id.tv_space);//空间
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_del_favorite);//删除按钮
        noDataText = (TextView) rootView.findViewById(R.id.downloading_nodata);// 没有内容显示
        // Replaces the layout's empty-state wording with the completed-list text before deciding
        // whether to show it.
        noDataText.setText(getResources().getString(R.string.downloaded_noda));
        if(noDataText != null && CollectionUtils.isEmpty(DownloadTaskManager.getInstance().getCompletedDownloads())) {
            noDataText.setVisibility(View.VISIBLE);
        }
        listView = (ListView) rootView.findViewById(R.id.lv_program);//listView
        editButton = (Button) rootView.findViewById(R.id.download_title_edit);//编辑按钮
        deleteAllButton = (Button) rootView.findViewById(R.id.btn_del_all_favorite);//全部删除
        deleteSelectedButton = (Button) rootView.findViewById(R.id.btn_del_seleted_favorite);//删除
        cancelButton = (Button) rootView.findViewById(R.id.btn_del_cancel_favorite);//取消
        
        updateSpaceText(spaceText);
        DownloadTaskManager.getInstance().addTaskListener(this);
        adapter = new DownloadAdapter(DownloadTaskManager.getInstance().getCompletedDownloads());
        // Mode 2 marks the completed list; the in-progress fragment builds the same adapter class
        // with mode 1.
        adapter.setViewMode(2);
        listView.setAdapter(adapter);
        deleteLayout.setVisibility(View.GONE);
        deleteSelectedButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
	@Override
	public void onResume() {
		super.onResume();
		// The list is redrawn on every resume, not only when the manager reports a task change.
		if(adapter != null){
		    adapter.notifyDataSetChanged();
		}
		if(!editing)
		editButton.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadTaskManager.getInstance().removeTaskListener(this);
	}

	/**
	 * 更新显示空间
	 */
	public void updateSpaceText(TextView textView){
		// This is the same calculation as the in-progress list. Above API 17 internal and external
		// bytes are summed; otherwise only external bytes are used. The total is divided by 1024
		// three times and rounded half-up to two places, so 1610612736 bytes is shown as 1.50G.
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
			// With nothing selected, a toast is shown instead of the dialog.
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
        // Only this handler acts. It deletes the selection as read at that moment and leaves edit
        // mode; the other buttons leave everything as it was.
        @Override
        public void btnLeftClickListener(View view) {
            new ToastHelper(getActivity()).showToast(
                    getActivity().getString(R.string.toast_delete_download),Toast.LENGTH_SHORT);
            DownloadTaskManager.getInstance().deleteAll(adapter.getSelectedDownloads(),true);
            deleteLayout.setVisibility(View.GONE);
            adapter.setEditMode(false);
            editing = false;
            callback.onVisibilityChanged(editing, 0);
            editButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void btnCloseClickListener(View view) {
        }
}, true);
			} else {
				Toast.makeText(ViewStateHelper.getInstance().getContext(), R.string.toast_no_selected, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_del_all_favorite:
			// Here delete-all uses the same ToastHelper dialog as delete-selected, differing only
			// in its message and in deleting the adapter's whole list.
			new ToastHelper(getActivity()).showDialog(
					getActivity().getString(R.string.dialog_net_remian),
					getActivity().getString(R.string.dialog_sure_del_all),
					getActivity().getString(R.string.ok),
					getActivity().getString(R.string.cancel),
	new ToastHelper.ButtonClickListener() {
	    @Override
	    public void btnRightClickListener(View view) {
	        
	    }
	    @Override
	    public void btnNeutralClickListener(View view) {
	    }
        @Override
        public void btnLeftClickListener(View view) {
            new ToastHelper(getActivity()).showToast(
                    getActivity().getString(R.string.toast_clear_download),Toast.LENGTH_SHORT);
            // Passes the adapter's full list rather than the selection.
            DownloadTaskManager.getInstance().deleteAll(adapter.getDownloads(),true);
            deleteLayout.setVisibility(View.GONE);
            adapter.setEditMode(false);
            editing = false;
            callback.onVisibilityChanged(editing, 0);
            editButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void btnCloseClickListener(View view) {
        }
}, true);
			break; 
		case R.id.btn_del_cancel_favorite:
			resetEditState();
			break;
		case R.id.download_title_edit:
			// Edit mode is only entered when the list has items, so the delete bar never shows
			// over an empty list.
			if(!(CollectionUtils.isEmpty(adapter.getDownloads()))){
				deleteLayout.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				adapter.setEditMode(true);
				editing = true;
				callback.onVisibilityChanged(editing, 0);
			}
			break;
		}
	}
    @Override
    public void onTaskChanged(Download download) {
        if(spaceText!=null) {
            updateSpaceText(spaceText);
        }
        // The download argument is not used; any change recomputes the storage text and redraws
        // the whole list.
        adapter.notifyDataSetChanged();
        if(noDataText!=null) {
            // Empty-state visibility follows the manager's completed list, so it is shown or
            // hidden to match that list after every change.
            if(CollectionUtils.isEmpty(DownloadTaskManager.getInstance().getCompletedDownloads())) {
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tap, whatever the item's state, goes to startDownload with a final argument of
        // true, where the in-progress list passes false; there are no pause or open branches here.
        Download download = adapter.getDownloads().get(position);
        if(download != null){
            DownloadTaskManager.getInstance().startDownload(getFragmentManager(), download, true,getDownloadExtra(),true);
        }
        
    }
    /**
     * Used by the cancel button. It clears the adapter's edit mode and tells the callback only if
     * one was set.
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
