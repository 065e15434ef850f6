/*
 * Keeps one process-wide download manager that runs at most three download tasks at once and parks
 * the rest in a waiting list. Tasks sit in a map keyed by content id, and the waiting list is
 * filled from stored records when the instance is first built. startDownload either restarts a
 * known task, launches a new one, or queues the bean. stopAllDownloads marks every active and
 * waiting item with status 2 and persists it, and getTotalSize sums byte totals across both
 * collections.
 */
package com.zalvafen.video.sxzg.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.DownloadBean;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadController {

	public static DownloadController instance = null;
	private Context context = null;
	/**
	 * Keyed by content id. In this class entries are removed only by openApk or replaced by
	 * startDownload, so the limit of three in startDownload counts map entries rather than only
	 * running tasks.
	 */
	private Map<String, DownloadTask> downloadTasks = null;
	/**
	 * Beans waiting for a free slot; startDownload gives a queued bean status 0.
	 */
	public List<DownloadBean> waitingList = new ArrayList<DownloadBean>();

	private DownloadController(Context context) {
		this.context = context;
		downloadTasks = new HashMap<String, DownloadTask>();
		waitingList.addAll(DownloadHelper.loadDownloads(context));
	}

	/**
	 * Lazily creates the single instance; the context from the first call is kept for its lifetime
	 * and contexts passed later are ignored.
	 */
	public static DownloadController getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadController(context);
		}
		return instance;
	}

	public void openApk(DownloadBean bean) {
		AreaCodeTask downloadInfo = bean.getDownloadInfo();
		// Dropping the task entry for this content id frees a slot under the three-entry limit.
		if (downloadTasks.containsKey(downloadInfo.contentId)) {
			downloadTasks.remove(downloadInfo.contentId);
		}
		// type 3 is an APK package, hand it to the installer
		if (3 == bean.getDownloadInfo().type) {
			String path = bean.getDownloadInfo().path;

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Needed because the stored context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!path.startsWith("/"))
				path = "/" + path;
			path = "file://" + path;
			intent.setDataAndType(Uri.parse(path),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	/**
	 * 根据任务的状态进行相应的业务逻辑处理。 1.如果任务在界面传来前已经暂停（停止下载）则开始下载操作。
	 * 2.如果填充队列没有满，则立即开始任务。
	 * 如果填充队列已满，则把新任务加入到填充队列的数据集中，等有空闲任务自动执行下载操作。
	 * 
	 * @param bean
	 */
	public void startDownload(DownloadBean bean) {
		if (downloadTasks.containsKey(bean.getDownloadInfo().contentId)) {
			// An AsyncTask can execute only once, so a task that is not running is replaced with a
			// fresh task for the same bean instead of being re-run.
			if (downloadTasks.get(bean.getDownloadInfo().contentId) != null
					&& downloadTasks.get(bean.getDownloadInfo().contentId).getStatus() == AsyncTask.Status.RUNNING) {
				new ToastHelper(context).show(
						context.getString(R.string.toast_downlaoding), 0);
			} else {
				downloadTasks.remove(bean.getDownloadInfo().contentId);
				AreaCodeTask downloadInfo = bean.getDownloadInfo();
				DownloadTask asyncTask = new DownloadTask(context, bean);
				downloadTasks.put(downloadInfo.contentId, asyncTask);
				if (CommonUtils.containsBean(bean, waitingList)) {
					waitingList.remove(bean);
				}
				bean.getDownloadInfo().status = 1;
				asyncTask.execute();
			}
		} else {
			// With fewer than three map entries the bean starts at once with status 1; otherwise
			// it is queued with status 0 unless it is already in the list.
			if (downloadTasks.size() < 3) {
				AreaCodeTask downloadInfo = bean.getDownloadInfo();
				DownloadTask asyncTask = new DownloadTask(context, bean);
				downloadTasks.put(downloadInfo.contentId, asyncTask);
				if (CommonUtils.containsBean(bean, waitingList)) {
					waitingList.remove(bean);
				}
				bean.getDownloadInfo().status = 1;
				asyncTask.execute();
			} else {
				if (!downloadTasks.containsKey(bean.getDownloadInfo().contentId)
						&& !CommonUtils.containsBean(bean, waitingList)) {
					bean.getDownloadInfo().status = 0;
					waitingList.add(bean);
				}
			}
			// The bean is persisted only on this branch, after its status was set above.
			DownloadHelper.saveOrUpdate(context, bean);
		}
	}

	public void stopAllDownloads() {
		if (downloadTasks != null) {
			Set<String> keySet = downloadTasks.keySet();
			for (String str : keySet) {
				// Each active task's bean gets status 2 and is saved before its task is cancelled;
				// the map and the waiting list themselves are left as they are.
				DownloadBean downloadBean = downloadTasks.get(str).bean;
				downloadBean.getDownloadInfo().status = 2;
				Logger.info(
						"DownloadControll",
						"----stopAllDownload：" + downloadBean.getDownloadInfo().title);
				DownloadHelper.saveOrUpdate(context, downloadBean);
				downloadTasks.get(str).cancel();
			}
		}
		if (waitingList.size() > 0 && waitingList != null) {
			for (DownloadBean bean : waitingList) {
				Logger.warn("DownloadControll",
						"----stopAllDownload：" + bean.getDownloadInfo().title);
				bean.getDownloadInfo().status = 2;

				DownloadHelper.saveOrUpdate(context, bean);
			}
		}

	}

	/**
	 * Sums totalSize over waiting beans and over the beans of every task in the map, including
	 * tasks that are no longer running.
	 */
	public long getTotalSize() {
		long totalSize = 0;
		for (DownloadBean bean : waitingList) {
			totalSize += bean.getDownloadInfo().totalSize;
		}
		Set<String> keySet = downloadTasks.keySet();
		for (String str : keySet) {
			totalSize += downloadTasks.get(str).bean.getDownloadInfo().totalSize;
		}
		return totalSize;
	}
}
