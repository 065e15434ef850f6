/*
 * Lists directories for choosing a download folder, one row per File with a folder icon, the path
 * text and a check box. Check states are kept per row index in a map. The map is seeded by
 * comparing each path with the activity's static current download directory. Each getView call
 * also updates the activity's static parent-directory button and path. Tapping a folder icon
 * replaces the files of the adapter shown by the activity's list view with that folder's
 * subdirectories, filtered by listSubDirectories.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.DownloadDirSettingActivity;
import com.zalvafen.video.sxzg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载保存目录设置listView的Adapter
 * 
 */
@SuppressLint("UseSparseArrays")
public class DirectoryAdapter extends BaseAdapter {
	private Context context;
	public List<File> files;
	public DirectoryAdapter listAdapter;
	
	/**
	 * Maps a row index to its checked flag. Keys follow positions in files, so getView expects an
	 * entry for each position it draws.
	 */
	private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	
	public DirectoryAdapter(Context context, List<File> files) {
		this.files = files;
		this.context = context;
		initCheckedStates(files);
	}

	
	
	/**
	 * Marks as checked only the rows whose path equals the current download directory, and marks
	 * every other index below files.size() unchecked. Entries at higher indexes from an earlier,
	 * longer list are left in place.
	 */
	public void initCheckedStates(List<File> files){
		// 根据所传进来的文件列表依次去初始化每一个列表项的选中状态存入map变量中
		for(int i = 0; i < files.size(); i++){
			if(DownloadDirSettingActivity.currentDownloadDir.equals(files.get(i).getPath())){
				checkedStates.put(i, true);
			}else {
				checkedStates.put(i, false);
			}
		}
	}
	
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DirectoryViewHolder dirViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dl_dir_list_item, null);
			dirViewHolder = new DirectoryViewHolder();
			dirViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_file_logo);
			dirViewHolder.dirName = (TextView) convertView.findViewById(R.id.tv_file_dir);
			dirViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(dirViewHolder);
		} else {
			dirViewHolder = (DirectoryViewHolder) convertView.getTag();
		}

		final String path = files.get(position).getPath();
		// Calling getParentFile twice requires each listed path to sit at least two levels below
		// the root; for example, /storage/emulated/0 has the grandparent /storage.
		final String parentPath = files.get(position).getParentFile().getParentFile().getPath();
		
		// For example, /storage/emulated/0/Movies has the grandparent /storage/emulated, so the
		// button is enabled and parentDirPath becomes /storage/emulated/0. For /mnt/sdcard the
		// grandparent is /, so the button is disabled.
		if(!"/".equals(parentPath)){
			DownloadDirSettingActivity.parentDirPath = files.get(position).getParent();
			DownloadDirSettingActivity.parentDirButton.setImageResource(R.drawable.icon_file_open);
			DownloadDirSettingActivity.parentDirButton.setClickable(true);
		}else {
			DownloadDirSettingActivity.parentDirButton.setClickable(false);
			DownloadDirSettingActivity.parentDirButton.setImageResource(R.drawable.icon_file_close);
		}
		
		List<File> dirchildrenfiles = listSubDirectories(path);
		// A folder with no qualifying subdirectories gets the closed icon and no click listener.
		if(dirchildrenfiles.size() == 0){
			dirViewHolder.icon.setImageResource(R.drawable.icon_file_close);
			dirViewHolder.icon.setClickable(false);
		}else {
			dirViewHolder.icon.setImageResource(R.drawable.icon_file_open);
			dirViewHolder.icon.setClickable(true);
			dirViewHolder.icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initCheckedStates(files);
					List<File> children = new ArrayList<File>();
					//父目录设置为当前选中目录
					children = listSubDirectories(path);
					//listView重新生成，adpter重新获取，刷新listView
					listAdapter = (DirectoryAdapter) DownloadDirSettingActivity.dirListView.getAdapter();
					// The adapter is fetched from the activity's list view, so the update goes to
					// whichever adapter that view currently shows. Its file list is cleared and
					// then replaced by the child list.
					listAdapter.files.clear();
					listAdapter.files = children;
					initCheckedStates(files);
					listAdapter.notifyDataSetChanged();
					
				}
			});
		}

		String name = path;
		dirViewHolder.dirName.setText(name);
		
		if(!checkedStates.isEmpty()){
			// get(position) is unboxed, so the map must hold a key for this position.
			dirViewHolder.checkBox.setChecked(checkedStates.get(position).booleanValue());
		}
		
		dirViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//在底显示当前选中目录
				DownloadDirSettingActivity.selectedDirText.setText(path);
				//判断当前position状态，如果为true转换为false，false转为true;
				for(int i = 0; i < checkedStates.size(); i++){
					checkedStates.put(i, false);
				}
				if(checkedStates.get(position)){
					checkedStates.put(position, false);
				}else {
					checkedStates.put(position, true);
				}
				notifyDataSetChanged();
				
			}
		});
		
		
		return convertView;
	}

	// 得到子目录
	private List<File> listSubDirectories(String parentDir) {

		List<File> files = new ArrayList<File>();
		
		File f = new File(parentDir);

		if( f == null ||  !f.exists() ){
			return files;
		}
		File[] listfiles = f.listFiles();
		if(listfiles != null){
			for (int i = 0; i < listfiles.length; i++) {
				// 路径不能包含小数点
				String fPath = listfiles[i].getPath();
				if (fPath.contains(".")) {
					continue;
				}
				if (listfiles[i].isDirectory()) {
					files.add(listfiles[i]);
				}
			}
		}
		return files;
	}

	class DirectoryViewHolder {

		ImageView icon;
		TextView dirName;
		CheckBox checkBox;

	}
}
