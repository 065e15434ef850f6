/*
 * Runs one HTTP download on a worker thread: run calls doDownload, which holds the lock across a
 * retry loop where each pass connects through connect (redirects followed, a Range starting at the
 * saved byte count), picks or reuses a local temp file, streams bytes into it at that offset and
 * finally renames it to the real file name. pause, cancel, suspend and resume are called from
 * other threads and mostly only set flags that the loop reads between passes and between reads.
 * Listener callbacks are posted to the main looper, and a Timer posts progress every second while
 * bytes flow.
 */
package com.zalvafen.video.download;

import android.os.Handler;
import android.os.Looper;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.api.ServerAddress;
import com.zalvafen.video.download.Download.DownloadStatus;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.FileUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ParamUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadTask implements Runnable {
	/**
	 * Each loop pass adds one to retryCount, and a failing pass that reaches this value ends the
	 * task with ERROR; resume sets the counter back to 0.
	 */
	private static final int	MAX_RETRY_COUNT	= 3;
	private int					retryCount;
	/**
	 * Set by suspend and cleared by resume; doDownload parks on resumeCondition only at the top of
	 * a pass, so a suspend never interrupts a read in progress.
	 */
	private boolean suspended = false;
	/**
	 * doDownload holds this lock for its whole run and releases it only inside await or when it
	 * returns, so other threads can get it only then.
	 */
	private ReentrantLock		lock			= new ReentrantLock();
	private Condition			resumeCondition	= lock.newCondition();

	private Download			download;
	private DownloadTaskCallback			listener;
	private HttpURLConnection	connection;
	/**
	 * Callbacks are posted here so listeners run on the UI thread and not on the download or timer
	 * thread.
	 */
	private Handler				mainHandler		= new Handler(Looper.getMainLooper());
	private boolean isCancelled;
	private boolean isPaused;
	/**
	 * Ends the retry loop; the download thread sets it on completion, error or pause, and cancel
	 * sets it from the caller's thread.
	 */
	private boolean isFinished;
	//下载文件已经存在的情况下的处理
	private boolean reuseTempFile;
	//是否复用所有的临时文件
	private boolean isReuseAllTempFile;

	/**
	 * Posts notifyProgress once a second during a pass; it is cancelled before parking and after
	 * each pass, and a new one is created for the next stream.
	 */
	private Timer				progressTimer;
	private float				speed;
	private float				lastSpeed;
	/**
	 * Running write offset for the current pass, seeded from download.getBytes() and copied back
	 * after each chunk.
	 */
	private long downloadedBytes;
	private boolean isCancelDelete;
	//下载文件已经存在的情况下的处理的索引
	private int currentIndex;

	// 默认最高重试3次，网络挂了，等待5秒尝试重试。
	private int						maxRetryCount	= MAX_RETRY_COUNT;

	/**
	 * Registers the task on the download so the download object can reach the task driving it.
	 */
	public DownloadTask(Download download) {
		super();
		this.download = download;
		this.download.setDownLoadTask(this);

	}

	/**
	 * Sets reuseTempFile, which decides whether an existing temp file may be reused.
	 */
	public void setReuseTempFile(boolean reuseTempFile) {
		this.reuseTempFile = reuseTempFile;
	}

	public int getMaxRetries() {
		return maxRetryCount;
	}

	public void setMaxRetries(int maxRetryCount) {
		this.maxRetryCount = maxRetryCount;
	}

	public void setListener(DownloadTaskCallback listener) {
		this.listener = listener;
	}

	/**
	 * 建立连接，遇到重定向时更新下载地址并重新连接
	 * 
	 * @param url
	 *            下载地址
	 * @return 最终的连接
	 */
	private HttpURLConnection connect(String url) throws IOException {
		// Opens a GET that asks for bytes from the saved count on, and follows redirects by hand
		// so the new address is stored on the download; each call, including each redirect hop,
		// posts onStart.
		Proxy proxy = Proxy.NO_PROXY;

		URL u = new URL(ServerAddress.resolve(url));
		connection = (HttpURLConnection) u.openConnection(proxy);

		// With 4096 bytes saved the header is "bytes=4096-", so a server that honours it answers
		// 206 with the rest of the file.
		connection.setRequestProperty("Range", "bytes=" + download.getBytes() + "-");
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);

		connection.setDefaultUseCaches(false);
		connection.setInstanceFollowRedirects(false);

		connection.connect();

		download.setStatus(DownloadStatus.CONNECTING);

		if (listener != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					Logger.debug("DownLoadTask", "onConnect");
					listener.onStart(download);
				}
			});
		}
		// The status code is stored on the download because doDownload decides retry, restart or
		// write from it.
		download.setStatusCode(connection.getResponseCode());
		download.setStatusMsg(connection.getResponseMessage());
		if (HttpURLConnection.HTTP_MOVED_TEMP == download.getStatusCode()
				|| HttpURLConnection.HTTP_MOVED_PERM == download.getStatusCode()
				|| HttpURLConnection.HTTP_SEE_OTHER == download.getStatusCode()
				|| 307 == download.getStatusCode() || 308 == download.getStatusCode()) {
			String newUrl = null;
			newUrl = connection.getHeaderField("Location");
			// some times may get the redirect url, so need to change download's url.
			download.setUrl(newUrl);
			// The redirect request keeps the same Range header, since download.getBytes() has not
			// changed.
			return connect(newUrl);
		}
		return connection;
	}

	@Override
	public void run() {
		doDownload();
	}

	/*
	 * 开始下载文件
	 */
	private void doDownload() {

		RandomAccessFile out = null;
		InputStream in = null;

		lock.lock();

		try {
			// Each pass is one try; it ends by setting isFinished or by continuing into another
			// try after waitForRetry.
			while (!isFinished) {
				retryCount++;

				// The timer is stopped before parking, and the wait ends on resume, or on pause or
				// cancel through wakeSuspended.
				if (suspended) {
					try {
						if (progressTimer != null) {
							// 挂起之前需要停止定时任务，否则恢复之后无进度信息
							progressTimer.cancel();
							progressTimer = null;
						}
						while (suspended && !isCancelled && !isPaused) {
							resumeCondition.await();
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// 已下载数据总量等于文件实际总量，下载完成
				if (download == null || isCancelled) {
					// cancel has already set isFinished, so this ends the loop and the outer
					// finally reports CANCEL.
					continue;
				} else if (isPaused) {
					// pause sets PAUSING and posts onStateChanged; the outer finally then sets
					// PAUSED.
					pause();
					isFinished = true;
					continue;
				} else if (download.getBytes() == download.getTotal() && download.getBytes() > 0) {
					// When the saved bytes equal the total and are above zero, no request is made:
					// the file at the stored path is renamed to the real name in the same
					// directory, for example /sd/dl/movie.tmp to /sd/dl/movie.mp4. If that file is
					// missing, the pass goes on to connect again.
					File rename = new File(download.getPath().substring(0,
							download.getPath().lastIndexOf("/")), download.getFileRealName());
					File newFile = new File(download.getPath());
					if (newFile.exists()) {
						if (newFile.renameTo(rename)) {
							download.setPath(rename.getAbsolutePath());
							download.setStatus(DownloadStatus.COMPLETED);
							if (listener != null) {
								mainHandler.post(new Runnable() {
									public void run() {
										listener.onComplete(download);
									}
								});
							}
						} else {
							download.setStatus(DownloadStatus.ERROR);
							if (listener != null) {
								mainHandler.post(new Runnable() {
									public void run() {
										listener.onPause(download);
									}
								});
							}
						}
						isFinished = true;
						continue;
					}
				}
				in = null;
				out = null;
				try {
					connection = connect(download.getUrl());
					String fileName = ParamUtils.getFileName(connection, download.getUrl());
					if (fileName != null) {
						// getName keeps only the last path part, so a header name such as
						// "a/b.apk" becomes "b.apk"; names without a dot, or "." and "..", leave
						// the earlier real name in place.
						fileName = new File(fileName).getName();
					}
					if (!StringUtils.isBlank(fileName) && fileName.contains(".")
							&& !".".equals(fileName) && !"..".equals(fileName)) {
						download.setFileRealName(fileName);
					}

					// Any status outside 200..299 counts as a failed try, the same as an
					// exception.
					if (download.getStatusCode() < HttpURLConnection.HTTP_OK
							|| download.getStatusCode() > 299) {
						// 发生异常，进行异常处理
						if (retryCount == MAX_RETRY_COUNT) {
							download.setStatus(DownloadStatus.ERROR);
							if (listener != null) {
								mainHandler.post(new Runnable() {
									public void run() {
										listener.onPause(download);
									}
								});
							}
							isFinished = true;
							continue;
						}

						waitForRetry();
						continue;
					}

					// A server that ignores the Range header answers 200 with the whole file, so the
					// file is written again from its start.
					if (download.getStatusCode() == HttpURLConnection.HTTP_OK) {
						download.setBytes(0);
					}
					downloadedBytes = download.getBytes();

					// 文件保存本地的path为非空,重新下载可以复用老的路径
					File downloadFile = null;
					File saveDir = null;
					// A blank path means no local file was chosen yet; a blank save directory
					// means there was no room, so a toast is posted and the task pauses.
					if (StringUtils.isBlank(download.getPath())) {
						String newDir = CommonUtils.getSaveDir(connection.getContentLength());
						if (StringUtils.isBlank(newDir)) {
							mainHandler.post(new Runnable() {
								public void run() {
									new ToastHelper(ViewStateHelper.getInstance().getContext())
											.show(ViewStateHelper
													.getInstance()
													.getContext()
													.getResources()
													.getString(R.string.toast_need_more_space), 1);
								}
							});
							pause();
							isFinished = true;
							continue;
						}
						saveDir = new File(CommonUtils.getSaveDir(connection.getContentLength()));
						// create download path file.tmp
						downloadFile = new File(saveDir, download.getFileRealName());
						boolean existFileName = false;
						// When the real name is taken, "base(n).tmp" names are tried until one is
						// free, for example movie.mp4 taken and currentIndex 0 gives movie(0).tmp.
						if (downloadFile.exists()) {
							while (downloadFile.exists()) {
								String fileNameNoSuffix = download.getFileRealName().substring(0,
										download.getFileRealName().lastIndexOf("."))+"(" + currentIndex + ")" + ".tmp";

								downloadFile = new File(downloadFile.getAbsolutePath()
										.substring(0,
												downloadFile.getAbsolutePath().lastIndexOf("/")),
										fileNameNoSuffix);
								download.setPath(downloadFile.getAbsolutePath());
								download.setTotal(connection.getContentLength());
								currentIndex++;
							}
							existFileName = true;
						}
						// Without a collision, or with both reuse flags set, the plain "base.tmp"
						// name is used and both flags are cleared, so reuse applies once.
						if (existFileName && reuseTempFile && isReuseAllTempFile
								|| !existFileName) {
							// 是否复用之前的文件
							reuseTempFile = false;
							isReuseAllTempFile = false;
							String fileNameNoSuffix = download.getFileRealName().substring(0,
									download.getFileRealName().lastIndexOf(".")) + ".tmp";
							// 文件重复的情况下，不改变重新构成新的临时下载的文件名称
							downloadFile = new File(saveDir, fileNameNoSuffix);
							download.setPath(downloadFile.getAbsolutePath());
							download.setTotal(connection.getContentLength());
						}

						// With a listener set, an existing temp file is not reused; another
						// "(n).tmp" name is searched.
						if (downloadFile.exists() && listener != null) {
							while (downloadFile.exists()) {
								String fileNameNoSuffix = download.getFileRealName().substring(0,
										download.getFileRealName().lastIndexOf("."))+"(" + currentIndex + ")" + ".tmp";

								downloadFile = new File(downloadFile.getAbsolutePath()
										.substring(0,
												downloadFile.getAbsolutePath().lastIndexOf("/")),
										fileNameNoSuffix);
								download.setPath(downloadFile.getAbsolutePath());
								download.setTotal(connection.getContentLength());
								currentIndex++;
							}
						}
					} else {
						// A stored path is reused as-is, and its parent, kept with a trailing
						// slash, serves as the save directory.
						downloadFile = new File(download.getPath());
						saveDir = new File(download.getPath().substring(0,
								download.getPath().lastIndexOf("/") + 1));
					}

					if (!downloadFile.exists()) {
						if (download.getBytes() > 0) {
							// The saved bytes are gone with the file, so ask for the whole file again.
							connection.disconnect();
							download.setBytes(0);
							downloadedBytes = 0;
							connection = connect(download.getUrl());
						}
						// Parent directories are created before the empty file, which is then
						// written from offset 0.
						if (saveDir != null && !saveDir.exists()) {
							saveDir.mkdirs();
						}
						downloadFile.createNewFile();
						// file write path
						out = new RandomAccessFile(downloadFile, "rw");
					}
					else {
						// The seek matches the Range start; after a 200 reply getBytes was reset
						// to 0, so writing starts at the beginning.
						out = new RandomAccessFile(downloadFile, "rw");
						// start position before write
						out.seek(download.getBytes());
					}

					in = connection.getInputStream();
					byte[] data = new byte[1024];
					int length;

					boolean isFirstLoad = true;

					if (progressTimer == null) {
						progressTimer = new Timer();
					}
					// The first progress post fires at once and then every 1000 ms on the timer
					// thread.
					progressTimer.scheduleAtFixedRate(new TimerTask() {
						public void run() {
							notifyProgress();
						}
					}, 0, 1000);
					// Pause and cancel are seen between reads; a read that stalls past the 20
					// second read timeout throws and the pass counts as a failed try.
					while (!isPaused && !isCancelled && in != null
							&& (length = in.read(data)) != -1) {
						download.setStatus(DownloadStatus.DOWNLOADING);
						downloadedBytes += length;

						// Storing the count after every chunk lets the next pass's Range resume
						// from exactly here.
						download.setBytes(downloadedBytes);
						lastSpeed = speed;
						// 首次收到数据时回调
						if (listener != null && isFirstLoad) {
							mainHandler.post(new Runnable() {
								public void run() {
									listener.onDataChanged(download);
								}
							});
							isFirstLoad = false;

						}

						// write data
						out.write(data, 0, length);
					}
					// once download finished or error, notify progress.
					notifyProgress();
					progressTimer.cancel();
					progressTimer = null;

					if (isPaused) {
						pause();
						isFinished = true;
						continue;
					}
					if (isCancelled) {
						// if isCancelDelete = true, the task download file will delete.
						cancel(isCancelDelete);
						isFinished = true;
						continue;
					}

					// The final name keeps the temp file's base name and replaces its suffix with
					// FileUtils.getExtension of the real name; while that name exists, "base(n)"
					// names from the real name are tried.
					File rename = new File(downloadFile.getAbsolutePath().substring(0,
							downloadFile.getAbsolutePath().lastIndexOf("/")), downloadFile
							.getAbsolutePath().substring(
									downloadFile.getAbsolutePath().lastIndexOf("/"),
									downloadFile.getAbsolutePath().lastIndexOf("."))
							+ FileUtils.getExtension(download.getFileRealName()));
					while (rename.exists()) {
						String fileNameNoSuffix = download.getFileRealName().substring(0,
								download.getFileRealName().lastIndexOf("."))
								+ "("
								+ currentIndex
								+ ")"
								+ FileUtils.getExtension(download.getFileRealName());

						rename = new File(rename.getAbsolutePath().substring(0,
								rename.getAbsolutePath().lastIndexOf("/")), fileNameNoSuffix);
						download.setPath(downloadFile.getAbsolutePath());
						currentIndex++;
					}
					// A successful rename marks COMPLETED and posts onComplete; a failed one marks
					// ERROR and posts onPause.
					if (downloadFile.renameTo(rename)) {
						download.setPath(rename.getAbsolutePath());
						download.setStatus(DownloadStatus.COMPLETED);
						if (listener != null) {
							mainHandler.post(new Runnable() {
								public void run() {
									listener.onComplete(download);
								}
							});
						}
					} else {
						download.setStatus(DownloadStatus.ERROR);
						// download error
						if (listener != null) {
							mainHandler.post(new Runnable() {
								public void run() {
									listener.onPause(download);
								}
							});
						}
					}
					isFinished = true;
					continue;
				} catch (Exception e) {
					Logger.error("DownLoadTask", e, "download fail : %s", download.getUrl());
					e.printStackTrace();

					// After the last failing try, isFinished is set.
					if (retryCount == MAX_RETRY_COUNT) {
						download.setStatus(DownloadStatus.ERROR);
						if (listener != null) {
							mainHandler.post(new Runnable() {
								public void run() {
									listener.onPause(download);
								}
							});
						}
						isFinished = true;
					} else {
						waitForRetry();
					}
					continue;
				} finally {
					// Streams are closed on every pass, including the continue paths taken inside
					// the try.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

			}
		} finally {
			// Runs once when the loop ends for any reason, turning the flags into the final status
			// before the lock is released.
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer = null;
			}
			if (isPaused) {
				download.setStatus(DownloadStatus.PAUSED);
				if (listener != null) {
					mainHandler.post(new Runnable() {
						public void run() {
							listener.onError(download);
						}
					});
				}
			}
			if (isCancelled) {
				download.setStatus(DownloadStatus.CANCEL);
				if (listener != null) {
					mainHandler.post(new Runnable() {
						public void run() {
							listener.onCancel(download, isCancelDelete);
						}
					});
				}
			}
			// Deletes whatever the stored path points at, so with a cancel during streaming this
			// is the temp file.
			if (isCancelDelete) {
				// 删除文件
				FileUtils.deleteFile(download.getPath());
			}
			// Releasing the lock last lets a blocked resume or a later tryLock go through only
			// after the final status is set.
			lock.unlock();
		}
	}
	
	public boolean isSuspended() {
		return suspended;
	} 

	private void waitForRetry() {
		download.setStatus(DownloadStatus.RETRYING);
		// With a listener set, the try count is posted to onProgress and the thread sleeps 5
		// seconds before the loop tries again.
		if (listener != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					listener.onProgress(download, retryCount);
				}
			});

			try {
				// 断网后等待5秒钟，重试
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void notifyProgress() {

		// No progress is posted while suspended, paused or cancelled, so a stopped task does not
		// report movement.
		if (suspended || isCancelled || isPaused) {
			return;
		}
		// inner notify listener
		if (download != null && download.getOnDownloadListener() != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					download.getOnDownloadListener().onDownloadChanged(download);
				}
			});
		}
		if (download != null && download.getOnNotificationChangeListener() != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					download.getOnNotificationChangeListener().onDownloadFinished(download);
				}
			});
		}
		if (download != null && download.getOnMandatoryUpgradeProgressListerner() != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					download.getOnMandatoryUpgradeProgressListerner().onDownloadUpdated(download);
				}
			});
		}
	}

	/**
	 * May be called from another thread. It sets flags and wakes a suspended run, and the download
	 * thread does the file work and final status.
	 */
	public void cancel(boolean isCancelDelete) {
		// Setting isFinished keeps the loop from starting another pass; the final CANCEL status
		// comes later from doDownload's finally.
		isCancelled = true; // will exit circle
		isFinished = true;
		this.isCancelDelete = isCancelDelete;
		wakeSuspended();
		download.setStatus(DownloadStatus.CANCING);

		if (listener != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					listener.onRemoved(download);
				}
			});
		}
	}

	public void pause() {
		// isFinished is left to the download thread, which sets it when it sees this flag.
		isPaused = true; // will exit circle
		wakeSuspended();
		download.setStatus(DownloadStatus.PAUSING);

		if (listener != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					listener.onStateChanged(download);
				}
			});
		}
	}

	public void suspend() {
		// Only a flag: the loop parks at the start of its next pass, so a stream in progress runs
		// on until it ends.
		suspended = true;
	}

	/**
	 * Wakes the download thread if it is parked in a suspend, so a stop request takes effect.
	 */
	private void wakeSuspended() {
		// tryLock succeeds only while the download thread is parked in await or not holding the
		// lock, so a caller on the UI thread never blocks; if it fails, the thread is busy and
		// will read the flags itself.
		if (lock.tryLock()) {
			try {
				resumeCondition.signalAll();
			} finally {
				lock.unlock();
			}
		}
	}

	public void resume() {
		// Blocks until the download thread releases the lock, which it does while parked in await
		// or after its run ends.
		lock.lock();
		try {
			retryCount = 0;
			suspended = false;
			resumeCondition.signalAll();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 获取该任务对应的下载对象
	 */
	public Download getDownload() {
		return download;
	}

}
