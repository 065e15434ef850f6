/*
 * Empties the app's internal and external cache directories and the Universal Image Loader disk
 * cache in the background, then shows a success toast. The Context sits in a static field set by
 * the constructor, so the static getCache, which sums the sizes of both cache directories and
 * formats the total, needs an instance to have been created first. A cancellable loading dialog
 * covers the work, and dismissing it before the task has finished cancels it.
 */
package com.zalvafen.video.sxzg.asynctasks;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvafen.video.sxzg.FeedbackActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

import java.io.File;

/**
 * 清除缓存
 */
public class ClearCacheTask extends AsyncTask<Void, String, Bundle> {
	public static final String TAG = ClearCacheTask.class.getSimpleName();
	
	private LoadingDialog progressDialog;
	/**
	 * Shared by every instance and by getCache; each new instance overwrites the value the
	 * previous one stored.
	 */
	private static Context context;
	/**
     * 获取缓存占用大小
     */
    public static String getCache() throws Exception {
        
        String cacheDir = context.getCacheDir().getPath();
        String externalCacheDir = context.getExternalCacheDir().getPath();
        // The byte counts of the two directories are added and formatted once, so the returned
        // text describes their combined size.
        long l1 = CommonUtils.getFileSize(new File(cacheDir));
        long l2 = CommonUtils.getFileSize(new File(externalCacheDir));
        System.out.println("l1" + l1 + "l2" + l2 + "--" + CommonUtils.formatFileSize(l1 + l2));
        return CommonUtils.formatFileSize(l1+l2); 

    }
	public ClearCacheTask(Context context) {
		ClearCacheTask.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = LoadingDialog.create(context,
		        context.getString(R.string.clear_cache));
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Cancels only a task that is not yet in the FINISHED state.
				if(getStatus().compareTo(Status.FINISHED) != 0){
					cancel(true);	
				}
				
			}
		});
	}

	@Override
	protected Bundle doInBackground(Void... params) {
		// The Bundle is always non-null and carries no keys; any exception below is only printed,
		// so onPostExecute shows the success toast in either case.
		Bundle bundle = new Bundle();
		
		try {
			// 1、清除应用文件cache所占空间
			String cacheDir = context.getCacheDir().getPath();
			String externalCacheDir = context.getExternalCacheDir().getPath();
			// Only the contents are removed; the two cache directory roots themselves stay in
			// place.
			deleteFileDirectoy(cacheDir);
			deleteFileDirectoy(externalCacheDir);
			// 2、清除ImageLoader缓存的文件
			ImageLoader.getInstance().clearDiskCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	protected void onPostExecute(Bundle validate) {
		super.onPostExecute(validate);
		progressDialog.cancel();
		if (null!=validate) {
			FeedbackActivity.class.isInstance(context);
			new ToastHelper(context).show(
			        context.getString(R.string.clear_cache_success),0);

		}
	}

	/**
	 * A plain file at the path is deleted directly; for a directory, each child is removed through
	 * deleteFile, while the directory itself is kept.
	 */
	private void deleteFileDirectoy(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			for (int i = 0; i < childFiles.length; i++) {
				deleteFile(childFiles[i]);
			}
		}
		return;

	}

	/** 删除文件 **/
	public void deleteFile(File file) {
		// Depth-first: a directory's children are deleted before the final delete on the directory
		// itself, because File.delete removes only empty directories.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Null check, because the dialog is created only in onPreExecute.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
