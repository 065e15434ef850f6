package com.zalvafen.video.sxzg.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.sxzg.beans.DownloadBean;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ParamUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one DownloadBean into "&lt;path&gt;temp", continuing a temp file left by an earlier run
 * with a Range request, and renames it to its path when complete. Progress and the final status
 * are saved through DownloadHelper.
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {
	public DownloadBean bean;
	private Context context;
	private Exception error;

	public DownloadTask(Context context, DownloadBean bean) {
		this.context = context;
		this.bean = bean;
	}

	/** Stops the transfer; the read loop notices it between reads. */
	public void cancel() {
		cancel(false);
	}

	@Override
	protected void onPreExecute() {
		if (bean.getListener() != null) {
			bean.getListener().preDownload(bean.getDownloadInfo());
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		AreaCodeTask info = bean.getDownloadInfo();
		HttpURLConnection connection = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			File temp = TextUtils.isEmpty(info.path) ? null : new File(info.path + "temp");
			long start = temp != null && temp.exists() ? temp.length() : 0;
			connection = (HttpURLConnection) new URL(ServerAddress.resolve(info.url)).openConnection();
			connection.setRequestProperty("Range", "bytes=" + start + "-");
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				throw new ApiException("HTTP " + code, code);
			}
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				start = 0;
			}
			if (temp == null) {
				File dir = new File(CommonUtils.getDownloadDir(context));
				dir.mkdirs();
				info.path = new File(dir, ParamUtils.getFileName(connection, info.url)).getPath();
				temp = new File(info.path + "temp");
			}
			info.totalSize = start + connection.getContentLength();
			info.downloadedSize = start;
			out = new RandomAccessFile(temp, "rw");
			out.setLength(start);
			out.seek(start);
			in = connection.getInputStream();
			byte[] data = new byte[8192];
			long saved = System.currentTimeMillis();
			int length;
			while (!isCancelled() && (length = in.read(data)) != -1) {
				out.write(data, 0, length);
				info.downloadedSize += length;
				if (System.currentTimeMillis() - saved > 1000) {
					saved = System.currentTimeMillis();
					DownloadHelper.saveOrUpdate(context, bean);
					publishProgress();
				}
			}
			if (isCancelled()) {
				return false;
			}
			out.close();
			out = null;
			File file = new File(info.path);
			file.delete();
			if (!temp.renameTo(file)) {
				throw new ApiException("rename failed: " + file, 0);
			}
			info.status = 3;
			return true;
		} catch (Exception e) {
			error = e;
			info.status = 2;
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
			if (connection != null) connection.disconnect();
			DownloadHelper.saveOrUpdate(context, bean);
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		if (bean.getListener() != null) {
			bean.getListener().updateProcess(bean.getDownloadInfo());
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		DownloadController controller = DownloadController.getInstance(context);
		if (done) {
			// Frees this task's slot (and installs a finished APK).
			controller.openApk(bean);
			if (bean.getListener() != null) {
				bean.getListener().finishDownload(bean.getDownloadInfo());
			}
		} else if (bean.getListener() != null) {
			bean.getListener().errorDownload(bean.getDownloadInfo(), new ApiException(error));
		}
		// A slot is free again, so the first waiting download starts.
		for (DownloadBean waiting : controller.waitingList) {
			if (waiting.getDownloadInfo().status == 0) {
				controller.startDownload(waiting);
				break;
			}
		}
	}
}
