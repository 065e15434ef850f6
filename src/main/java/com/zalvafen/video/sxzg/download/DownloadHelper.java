/*
 * Links stored download records to the download manager. execute compares the requested item with
 * its stored record and the files on disk, then reports it as already downloaded, resumes from the
 * stored record, or starts over. prepareDownload hands the chosen record to DownloadController,
 * first fetching missing program details for type 0 items. saveOrUpdate upserts a record by
 * content id, and loadDownloads rebuilds beans for the controller's waiting list. A static toast
 * message is set by execute and shown by prepareDownload, so execute must set it before
 * delegating.
 */
package com.zalvafen.video.sxzg.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.DownloadBean;
import com.zalvafen.video.sxzg.db.DownloadDao2;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadHelper {

	public static final String TAG = DownloadHelper.class.getSimpleName();

	/**
	 * Written by execute and read by prepareDownload; it is shared across calls, so the last value
	 * written is the one shown.
	 */
	private static String toastMessage = "";

	/**
	 * Upsert keyed on content id: inserts when no stored record matches, otherwise updates the
	 * stored record with the bean's current fields.
	 */
	public static void saveOrUpdate(Context context, DownloadBean bean) {
		AreaCodeTask oDownloadInfo = DownloadDao2.findDownloadInfo(context, bean
				.getDownloadInfo().contentId);
		if (null == oDownloadInfo) {
			DownloadDao2.insertDownloadInfo(context, bean.getDownloadInfo());
		} else {
			DownloadDao2.updateDownloadInfo(context, bean.getDownloadInfo());
		}
	}

	public static List<DownloadBean> loadDownloads(Context context) {
		List<DownloadBean> downloadBeans = new ArrayList<DownloadBean>();
		// Asks the store for records with status 1, 2 or 0, leaving out status 3, which execute
		// assigns to a file already complete on disk.
		ArrayList<AreaCodeTask> downloadInfos = DownloadDao2.queryDownloadInfos(
				context, null, new String[] {
						String.valueOf(1),
						String.valueOf(2),
						String.valueOf(0) });

		if (null == downloadInfos || downloadInfos.size() == 0) {
			return downloadBeans;

		}
		for (int i = 0; i < downloadInfos.size(); i++) {
			// Only types 3 and 0 become beans and other types are skipped, so an empty or
			// unmatched result yields an empty list.
			if (3 == downloadInfos.get(i).type
					|| downloadInfos.get(i).type == 0) {
				DownloadBean downloadBean = new DownloadBean();
				downloadBean.setDownloadInfo(downloadInfos.get(i));
				downloadBeans.add(downloadBean);
			}
		}
		return downloadBeans;
	}

	/**
	 * 
	 * 1 文件在数据库中不存在。 此文件在磁盘中可能不存在 2 文件在数据库中存在，但已经下载完成。 一种情况是：文件已经下载后删除了
	 * 3 文件在数据库中存在，此文件还未下载完成。 此时又有两种情形： 第一种，下载任务在暂停后退出了程序，然后点击下载--继续下载
	 * 第二种，在下载的时候直接退出了程序，然后点击下载--重新下载
	 */
	public static void execute(final Context context, final AreaCodeTask info,
			final DownloadListener downloadListener, String path) {
		// 数据库中存储的当前下载路径
		AreaCodeTask tempInfo  = DownloadDao2.findDownloadInfo(context, info.contentId);
		// Default prompt; the branches below may overwrite it before prepareDownload shows it.
		toastMessage = context.getString(R.string.toast_downlaod_prompt);
		if (null == tempInfo) {
			Logger.debug(TAG, "null == tempInfo");
			// 数据库中不存在此数据
			if (TextUtils.isEmpty(info.path)) {
				// 磁盘位置 路径不存在，直接调用新的下载任务
				prepareDownload(context, info);
			} else {
				File file = new File(info.path);
				// A non-empty file at the given path with no stored record counts as complete:
				// both sizes are set from its length and it is inserted with status 3 without
				// starting a task.
				if (file.exists() && file.length() > 0) {
					info.totalSize = file.length();
					info.downloadedSize = file.length();
					info.status = 3;
					// 文件存在，表明下载完成
					DownloadDao2.insertDownloadInfo(context, info);
					Logger.debug(TAG, "toastContent" + toastMessage);
					toastMessage = context
							.getString(R.string.toast_file_downloaded);
					new ToastHelper(context).show(toastMessage,
							Toast.LENGTH_SHORT);
				} else {
					// 存在磁盘路径，但是此路径下的文件实际还未下载完，直接调用下载任务
					Logger.debug(TAG, "文件不存在");
					prepareDownload(context, info);
				}
			}
		} else {
			Logger.debug(TAG, "null != tempInfo");
			if (3 == tempInfo.status) {
				// 表明文件已经下载了
				if (TextUtils.isEmpty(tempInfo.path)) {
					// 数据库中的 磁盘位置 路径字符串为空 ，直接调用新的下载任务
					prepareDownload(context, info);
				} else {
					// 数据库中存在 磁盘位置 路径字符串非空 。查看磁盘文件是否存在
					File file = new File(tempInfo.path);
					Logger.debug(TAG, "file.exits" + file.exists());
					Logger.debug(TAG, "file.length" + file.length());
					if (file.exists() && file.length() > 0) {
						// 文件存在，提示已下载
						toastMessage = context
								.getString(R.string.toast_file_downloaded);
						new ToastHelper(context).show(toastMessage,
								Toast.LENGTH_SHORT);
					} else {// 磁盘文件不存在，但是数据库已经存在了
						// 删除数据
						DownloadDao2.deleteDownloadInfo(context, info.contentId);
						
						// This branch is reached when the file is missing or empty, so the delete
						// only removes a zero-length file before the download restarts from the
						// request's info.
						if (file.exists())
							file.delete();
						toastMessage = context
								.getString(R.string.toast_downlaod_warning);
						Logger.debug(TAG, "toastContent" + toastMessage);
						prepareDownload(context, info);
					}
					Logger.debug(TAG, "DownloadTask.STATE_FINISH");
				}
			} else {
				Logger.debug(TAG, "DownloadTask.STATE_ISNOT_FINISH");
				// 此时有两种情形，一种是直接杀死任务，没有暂停，这样的话缓存文件有问题
				// 一种是缓存文件没问题，直接调用下载任务
				// 查询缓存文件
				String tempFilePath = tempInfo.path + "temp";
				File tempFile = new File(tempFilePath);
				if (tempFile.exists() && tempFile.length() > 0) {
					// 缓存文件存在，没有问题，直接继续下载
					toastMessage = context
							.getString(R.string.toast_downlaod_prompt);
					Logger.debug(TAG, "toastContent" + toastMessage);
					// 优先使用 数据库中的 下载状态
					prepareDownload(context, tempInfo);
				} else {
					// 缓存文件有问题，需要重新下载，所以就需要删除此任务，重新再下载
					toastMessage = context
							.getString(R.string.toast_downlaod_prompt);
					// 删除数据
					DownloadDao2.deleteDownloadInfo(context, info.contentId);
					Logger.debug(TAG, "toastContent" + toastMessage);
					prepareDownload(context, info);
				}
			}
		}
	}

	private static void prepareDownload(final Context context,
			final AreaCodeTask info) {
		// Shows whatever execute last put in toastMessage.
		new ToastHelper(context).show(toastMessage, Toast.LENGTH_SHORT);
		// The bean wraps the same info object that the background task fills in, so fetched fields
		// reach startDownload.
		final DownloadBean bean = new DownloadBean(info, null);
		if (info.type == 0
				&& TextUtils.isEmpty(info.imageUrl)) {
			// Type 0 items with no image URL first fetch description, length and image in the
			// background; startDownload then runs from onPostExecute on the main thread.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						String pinfoAction = new HttpActions(context)
								.getProgramInfo(context, info.contentId,
										new String[] { "himgM7",
												"description", "length" });
						Logger.debug(TAG, "getPinfo : " + pinfoAction);
						// 解析节目信息
						if (pinfoAction.contains("info")) {
							JSONObject jsonInfo = new JSONObject(pinfoAction)
									.optJSONObject("info");

							info.description = jsonInfo.getString("description");
							info.length = jsonInfo.getString("length");
							info.imageUrl = jsonInfo.getString("himgM7");

						}
					} catch (Exception e) {
					}
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					saveAndStart(result);
				}
				
				protected void saveAndStart(Void res)
				{
					DownloadController.getInstance(context).startDownload(bean);
				}
			}.execute();
		} else {
			DownloadController.getInstance(context).startDownload(bean);
		}
		// Runs right after the work is scheduled, so on the background path it fires before
		// startDownload has run.
		CommonUtils.notifyDownloadChanged(context, 3);
	}

	/**
	 * Delegates to the controller singleton, creating it from this context if none exists yet.
	 */
	public static void stopAllDownloads(Context context) {
		DownloadController.getInstance(context).stopAllDownloads();
	}
}
