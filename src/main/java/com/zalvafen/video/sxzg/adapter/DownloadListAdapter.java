/*
 * Lists recommended apps and shows, for each row, whether the app can be downloaded, updated,
 * opened or installed. getView builds a Download description from the RecommendData and asks
 * DownloadTaskManager whether a matching task exists. The status label and click action come from
 * that result and from whether the package is installed on the device. Clicking a row with no task
 * starts a download. Clicking a row with a task pauses it if it can pause, and otherwise starts it
 * again.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.DownloadDao;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseListAdapter {

	private Context context;
	
    private LayoutInflater inflater;
    
    private List<RecommendData> items = new ArrayList<RecommendData>();
     // dao
    private DownloadDao downloadDao;
    
	/**
	 * Bound to the task returned by queryDownload, not to the description built in getView, so
	 * pause and start act on the existing task and its current status.
	 */
	class DownloadClickListener implements View.OnClickListener {

		Download download;
		
		public DownloadClickListener(Download download) {
			this.download = download;
		}

		@Override
		public void onClick(View v) {
			
			// 如果当前任务状态是可暂停，则调用暂停方法，否则，调用开始现在
			if(download.canPause()){
				
				DownloadTaskManager.getInstance().pauseDownload(download);
				
			}else{
				
				// Uses the same arguments as the first-start call in getView, so a task that
				// cannot pause is started the same way as a new one.
				DownloadTaskManager.getInstance().startDownload(null,download,true,true,true);
					
			}
		}
		
	}
	
	public DownloadListAdapter(Context context, List<RecommendData> items) {
		super();
		
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// Opens a DownloadDao on the ORMLite helper that OpenHelperManager returns for this
		// context.
		downloadDao = new DownloadDao(OpenHelperManager.getHelper(context,DatabaseHelper.class));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCoverSize(View view){
        // Makes the view a square 64dp on each side, converted to pixels by CommonUtils.dip2px. h
        // is w * 64 / 64, which equals w.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int w = CommonUtils.dip2px(64);
        int h = w*64/64;
        params.width  = w;
        params.height = h;
        view.setLayoutParams(params);
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		RecommendData data = items.get(position);
		
		DownloadHolder holder = null;
		if(convertView == null) {
		
			holder = new DownloadHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tysx_client_download, null);
		
			holder.pic = (MyImageView) convertView.findViewById(R.id.client_lf);
		    holder.title = (TextView)convertView.findViewById(R.id.tv_client_title);
		    holder.desc = (TextView) convertView.findViewById(R.id.tv_video_describe);
		    holder.state = (TextView) convertView.findViewById(R.id.tv_state);

			convertView.setTag(holder);
		}else {
			
			holder = (DownloadHolder) convertView.getTag();
		}
		holder.pic.setImage(data.getCover());
		holder.title.setText(data.getTitle());
		holder.desc.setText(data.getDescription());
		
		// Applied on every bind, not only at inflation, so recycled views also get the fixed size.
		setCoverSize(holder.pic);
		
		final Download download = new Download();
		// If the click parameter equals this app's package name, ignoring case, the task is typed
		// SELF. Otherwise it is typed APK.
		if(context.getPackageName().equalsIgnoreCase(data.getClickParam())){
			download.setType(Download.DownloadType.SELF);// 是自己
		}else{
			download.setType(Download.DownloadType.APK); // 不是自己
		}
		download.setPackageName(data.getClickParam());
		download.setThumbnail(data.getCover());
		download.setTitle(data.getAppname());
		download.setUrl(data.getPath());
		download.setVersion(data.getVer());
		
		Download downloadfile = DownloadTaskManager.getInstance().queryDownload(download);
		
		// No matching task yet, so the row offers a download. A fresh listener replaces the one
		// left from the view's previous row and captures this row's description.
		if(downloadfile == null){
			holder.state.setText(context.getResources().getString(R.string.title_download));
		convertView.setOnClickListener(new View.OnClickListener() {// 开始下载
			
			@Override
			public void onClick(View v) {
				DownloadTaskManager.getInstance().startDownload(null,download,true,true,true);
				}
		});

		}
		else {
			
			Download.DownloadStatus status = downloadfile.getStatus();
			PackageInfo packageinfo = null; // 软件包信息
			// 获取系统应用列表中是否存在该包
			try {
				// NameNotFoundException means the package is not installed. packageinfo then stays
				// null, and the download status chooses the label.
				packageinfo = context.getPackageManager().getPackageInfo(downloadfile.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {}
			
			if(packageinfo != null){// 安装了
				
				// Any installed version name that differs from the recommended version, higher or
				// lower, is labelled as an update.
				if(!packageinfo.versionName.equals(data.getVer())){// 需要升级
					holder.state.setText(context.getResources().getString(R.string.download_update));
				}else{
					holder.state.setText(context.getResources().getString(R.string.download_open));
				}
			}
			else{
				
				// A completed download of a package that is not installed offers install. Every
				// other state shows the task's own status name.
				switch(status){
					case COMPLETED:
					holder.state.setText(context.getResources().getString(R.string.download_install));
					break;
					default:
					holder.state.setText(downloadfile.getStatusName());
				}
			}
			
			convertView.setOnClickListener(new DownloadClickListener(downloadfile));

		}
		
		
		return convertView;
	}
	
	public class DownloadHolder {
		
		MyImageView pic;
		TextView title;
        TextView desc;
       
        TextView state;// 状态
	}
}
