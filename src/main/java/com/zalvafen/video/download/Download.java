/*
 * Maps one download record to the ORMLite table "Download". Its URL, target path, progress
 * counters, status and kind are stored as columns, while the listeners, the running DownloadTask,
 * the retry count, the edit flag and the Quality live only in memory. Every column uses useGetSet,
 * so ORMLite reads and writes through the getters and setters, and the fallbacks in getUrl,
 * getResolution, getResolutionId and getTitle decide what gets stored. The status gates canPause,
 * canDownload and canOpen, and open acts only once a download is COMPLETED, choosing install,
 * launch or playback by type.
 */
package com.zalvafen.video.download;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoPlayerLandActivity;
import com.zalvafen.video.sxzg.beans.VideoUrlInfo;
import com.zalvafen.video.sxzg.util.FileUtils;
import com.zalvafen.video.sxzg.util.PackageUtils;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.io.File;
import java.math.BigDecimal;

/**
 * @Description：下载对象实体类
 */
@DatabaseTable(tableName = "Download")
public class Download {
	public final static String ID = "id";
	public final static String URL = "url";
	public final static String PATH = "path";
	public final static String TITLE = "title";

	public final static String RESOLUTION_ID = "resolutionId";
	public final static String RESOLUTION = "resolution";

	public final static String BYTES = "bytes";
	public final static String CONTENT_ID = "contentId";
	public final static String THUMBNAIL = "thumbnail";
	public final static String FILE_REAL_NAME = "fileRealName";
	public final static String PACKAGE_NAME = "packageName";
	public final static String VERSION = "version"; //下载软件的版本号
	// 当前下载状态码
	public final static String STATUS_CODE = "statusCode";
	// 当前下载状态码对应的信息
	public final static String STATUS_MSG = "statusMsg";
	// 下载文件的总大小
	public final static String TOTAL = "total";
	public static final String SUFFIX = "suffix";
	// 下载的状态
	public final static String STATUS = "status";
	// 区分软件详情和视频详情
	public static final String TYPE = "type";
	/**
	 * 下载状态
	 */
	public static enum DownloadStatus {
		// 正在下载
		DOWNLOADING,
		// 正在连接
		CONNECTING,
		// 下载重试
		RETRYING,
		//等待重新连接
		PENDING,
		// 暂停
		PAUSED,
		// 暂停中
		PAUSING,
		// 错误
		ERROR,
		// 完成
		COMPLETED,
		// 删除完成
		CANCEL,
		// 删除中
		CANCING,

		// 下载文件已经存在，完整。
		EXISTS_COMPLETE,
		// 下载文件已经存在，不完整。
		EXISTS_UNCOMPLETE,
		// 下载完成后删除安装包
		PRE_DOWNLOADED_DELETE,
	}

	/**
	 * Both enums use ENUM_INTEGER, which stores the constant's ordinal, so reordering or inserting
	 * constants in DownloadType or DownloadStatus changes the meaning of rows already saved. A new
	 * Download starts as UNKNOW with status PAUSED.
	 */
	public static enum DownloadType {
		SELF, APK, VIDEO, UNKNOW
	}

	/**
	 * With generatedId the database assigns the id on insert; before that the field holds the Java
	 * default 0.
	 */
	@DatabaseField(columnName = ID, dataType = DataType.INTEGER, useGetSet = true, generatedId = true)
	private int id;
	@DatabaseField(columnName = CONTENT_ID, dataType = DataType.STRING, useGetSet = true)
	private String contentId;
	@DatabaseField(columnName = RESOLUTION_ID, dataType = DataType.STRING, useGetSet = true)
	private String resolutionId;
	@DatabaseField(columnName = RESOLUTION, dataType = DataType.STRING, useGetSet = true)
	private String resolution;
	// 下载地址
	@DatabaseField(columnName = URL, dataType = DataType.STRING, useGetSet = true)
	private String url;
	// 视频、apk的存放路径
	@DatabaseField(columnName = PATH, dataType = DataType.STRING, useGetSet = true)
	private String path;
	// 视频、apk的名称
	@DatabaseField(columnName = TITLE, dataType = DataType.STRING, useGetSet = true)
	private String title;
	// 视频、apk图标
	@DatabaseField(columnName = THUMBNAIL, dataType = DataType.STRING, useGetSet = true)
	private String thumbnail;
	// 当前下载的字节大小
	@DatabaseField(columnName = BYTES, dataType = DataType.LONG, useGetSet = true)
	private long bytes;
	// 下载文件的总大小
	@DatabaseField(columnName = TOTAL, dataType = DataType.LONG, useGetSet = true)
	private long total;
	// 当前下载的状态
	@DatabaseField(columnName = STATUS, dataType = DataType.ENUM_INTEGER, useGetSet = true)
	private DownloadStatus status = DownloadStatus.PAUSED;
	// 当前下载状态码
	@DatabaseField(columnName = STATUS_CODE, dataType = DataType.INTEGER, useGetSet = true)
	private int statusCode;
	@DatabaseField(columnName = STATUS_MSG, dataType = DataType.STRING, useGetSet = true)
	private String statusMsg;
	// 当前重连次数
	private int retryCount;
	/**
	 * canUpdate and open use this name to find the installed version and the launch intent.
	 */
	@DatabaseField(columnName = PACKAGE_NAME, dataType = DataType.STRING, useGetSet = true)
	private String packageName;

	@DatabaseField(columnName = FILE_REAL_NAME, dataType = DataType.STRING, useGetSet = true)
	private String fileRealName;
	
	/**
	 * canUpdate compares this against the installed versionName; a newer value here leads to an
	 * install.
	 */
	@DatabaseField(columnName = VERSION, dataType = DataType.STRING, useGetSet = true)
	private String version;
	
	// 当前下载的类型
	@DatabaseField(columnName = TYPE, dataType = DataType.ENUM_INTEGER, useGetSet = true)
	private DownloadType type = DownloadType.UNKNOW;

	// 当前下载的监听器
	private DownloadChangeListener onDownloadListener;

	// 通知监听器
	private DownloadFinishListener onNotificationChangeListener;

	// 强制升级下载进度的监听器
	private DownloadUpdateListener onMandatoryUpgradeProgressListerner;
	private DownloadTask downLoadTask; // 该下载这对应的真正下载线程
	private boolean isEdit; // 是否在编辑状态，下载管理用

	public DownloadUpdateListener getOnMandatoryUpgradeProgressListerner() {
		return onMandatoryUpgradeProgressListerner;
	}

	public void setOnMandatoryUpgradeProgressListerner(DownloadUpdateListener onMandatoryUpgradeProgressListerner) {
		this.onMandatoryUpgradeProgressListerner = onMandatoryUpgradeProgressListerner;
	}

	public DownloadFinishListener getOnNotificationChangeListener() {
		return onNotificationChangeListener;
	}

	public void setOnNotificationChangeListener(DownloadFinishListener onNotificationChangeListener) {
		this.onNotificationChangeListener = onNotificationChangeListener;
	}

	public DownloadChangeListener getOnDownloadListener() {
		return onDownloadListener;
	}

	public void setOnDownloadListener(DownloadChangeListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public DownloadTask getDownLoadTask() {
		return downLoadTask;
	}

	public void setDownLoadTask(DownloadTask downLoadTask) {
		this.downLoadTask = downLoadTask;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * Not persisted; when set, it supplies url, resolution and resolutionId wherever the stored
	 * strings are blank.
	 */
	private VideoUrlInfo.Quality quality;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public VideoUrlInfo.Quality getQuality() {
		return quality;
	}

	public void setQuality(VideoUrlInfo.Quality quality) {
		this.quality = quality;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	/**
	 * Returns the Quality's id when resolutionId is blank and a Quality is set; because of
	 * useGetSet, that fallback is also the value ORMLite saves.
	 */
	public String getResolutionId() {
		if (StringUtils.isBlank(resolutionId) && quality != null) {
			return quality.getQualityid();
		}

		return resolutionId;
	}

	public void setResolutionId(String resolutionId) {
		this.resolutionId = resolutionId;
	}

	public String getResolution() {
		if (StringUtils.isBlank(resolution) && quality != null) {
			return quality.getResolution();
		}

		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * Maps the status to a localized label through the context held by ViewStateHelper. CANCEL and
	 * CANCING share the deleting label, while PRE_DOWNLOADED_DELETE, EXISTS_COMPLETE and
	 * EXISTS_UNCOMPLETE leave the result null, so callers must handle a null label. The default
	 * case placed before the CANCEL cases has no effect on matching, because a switch matches by
	 * value.
	 */
	public String getStatusName() {
		String status = null;

		switch (this.status) {
			case ERROR:
				status = ViewStateHelper.getInstance().getContext().getString(R.string.download_error);
				break;
			case PAUSING:
				status = ViewStateHelper.getInstance().getContext().getString(R.string.pausing);
				break;
			case PAUSED:
				status = ViewStateHelper.getInstance().getContext().getString(R.string.pause);
				break;
			case DOWNLOADING:
				status = ViewStateHelper.getInstance().getContext().getString(R.string.downloading);
				break;
			case COMPLETED:
				status = ViewStateHelper.getInstance().getContext().getString(R.string.download_complete);
				break;
			case PRE_DOWNLOADED_DELETE:
				break;
			case CONNECTING:
				status = ViewStateHelper.getInstance().getContext().getString(R.string.connecting);
				break;
			case RETRYING:
				status = ViewStateHelper.getInstance().getContext().getString(R.string.download_retry);
				break;
			case PENDING:
				status = ViewStateHelper.getInstance().getContext().getString(R.string.download_pending);
				break;
			default:
				break;
			case CANCEL:
			case CANCING:
				status = ViewStateHelper.getInstance().getContext().getString(R.string.deleting);
				break;
		}

		return status;
	}

	/**
	 * 下载完成后，根据软件类型进行直接安装或者打开。
	 */
	public void open() {
		// Each branch acts only when canOpen holds, that is, with status COMPLETED. An APK newer
		// than the installed version is installed from path. Otherwise the installed app is
		// launched, except for one hard-coded package name, which gets a toast instead.
		if (type == DownloadType.APK) {
			if (canOpen()) {
				if (canUpdate()) {
					PackageUtils.installApk(path);
				} else {
					// 特殊为支付宝单独所用
					if ("com.alipay.android.app".equals(packageName)) {
						new ToastHelper(ViewStateHelper.getInstance().getContext()).showToast(ViewStateHelper.getInstance().getContext().getString(R.string.already_installed_alipay_service), Toast.LENGTH_LONG);
					} else {
						PackageManager manager = ViewStateHelper.getInstance().getContext().getPackageManager();
						
						PackageInfo packageInfo = PackageUtils.getPackageInfo2(ViewStateHelper.getInstance().getContext(), packageName);
						Intent intent = manager.getLaunchIntentForPackage(packageInfo.packageName);
						ViewStateHelper.getInstance().getContext().startActivity(intent);
					}
				}
			}

		} else if (type == DownloadType.VIDEO) {
			if (canOpen()) {
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("localVideoPath", path);

				Intent intent = new Intent(ViewStateHelper.getInstance().getContext(), VideoPlayerLandActivity.class);
				intent.putExtras(bundle);
				// Needed whenever the context from ViewStateHelper is not an Activity, because
				// Android then requires the player to start in a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ViewStateHelper.getInstance().getContext().startActivity(intent);
			}

		} else if (type == DownloadType.SELF) {
			if (canOpen()) {
				if (canUpdate()) {
					PackageUtils.installApk(path);
				} else {
					new ToastHelper(ViewStateHelper.getInstance().getContext()).showDialog("消息提示", "您的手机已安装更高版本", null, null);
				}
			}
		}
	}

	/**
	 * 判断是否可以更新
	 */
	public boolean canUpdate() {
		// For SELF and APK, passes the installed versionName and the version column to
		// PackageUtils.isVersionNewer; when no PackageInfo comes back, an empty local version is
		// passed. VIDEO and UNKNOW always return true.
		if (type == DownloadType.SELF || type == DownloadType.APK) {
			// 在已安装的情况下 根据包名 返回指定包名的版本信息
			PackageInfo packageInfo = PackageUtils.getPackageInfo2(ViewStateHelper.getInstance().getContext(), packageName);

			String localVersion = "";
			if (packageInfo != null) {
				localVersion = packageInfo.versionName;
			}
			
			if (PackageUtils.isVersionNewer(localVersion, version)) {
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks only that something exists at path. A blank or unset path returns false without
	 * touching the file system, and neither size nor completeness is checked.
	 */
	public boolean existsOnDisk() {
		// 判断本地文件是否存在
		if (!StringUtils.isBlank(path)) {
			File file = new File(path);
			return file.exists();
		}

		return false;
	}

	public void setStatus(DownloadStatus status) {
		this.status = status;
	}

	/**
	 * An empty title yields the localized unknown label; with useGetSet, that label is also what
	 * gets persisted for the row.
	 */
	public String getTitle() {
		return TextUtils.isEmpty(title) ? ViewStateHelper.getInstance().getContext().getString(R.string.unknow) : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public DownloadType getType() {
		return type;
	}

	public void setType(DownloadType type) {
		this.type = type;
	}

	public long getBytes() {
		return bytes;
	}

	public String getDownloadBytesStr() {
		return FileUtils.formatSize(bytes);
	}

	public String getTotalStr() {
		return FileUtils.formatSize(total);
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	/**
	 * Rounds bytes * 100 / total to two places with HALF_UP. For example, bytes 1 and total 3 give
	 * 33.333... and "33.33%", and bytes 512 with total 2048 give "25.00%". A total of zero or less
	 * skips the division and yields "0.0%".
	 */
	public String getDownloadPercentStr() {
		Number percent = total > 0 ? new BigDecimal(bytes * 100 / Double.valueOf(total)).setScale(2, BigDecimal.ROUND_HALF_UP) : Double.valueOf(0.0);

		StringBuilder percentStr = new StringBuilder().append(percent).append("%");

		return percentStr.toString();
	}

	/**
	 * Uses the same rounding as getDownloadPercentStr but returns a float, so 1 of 3 bytes gives
	 * about 33.33 and a non-positive total gives 0.
	 */
	public float getDownloadPercent() {
		Number percent = total > 0 ? new BigDecimal(bytes * 100 / Double.valueOf(total)).setScale(2, BigDecimal.ROUND_HALF_UP) : Double.valueOf(0.0);

		return percent.floatValue();
	}

	/**
	 * A blank url falls back to the Quality's play URL; through useGetSet, that URL is the one
	 * stored when the row is saved.
	 */
	public String getUrl() {
		if (StringUtils.isBlank(url) && quality != null) {
			return quality.getPlayUrl();
		}

		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileRealName() {
		return fileRealName;
	}

	public void setFileRealName(String fileRealName) {
		this.fileRealName = fileRealName;
	}

	/**
	 * 判断是否可以暂停
	 */
	public boolean canPause() {
		// True only for the active states DOWNLOADING, CONNECTING, PENDING and RETRYING; PAUSING
		// is not among them.
		return status == DownloadStatus.DOWNLOADING || status == DownloadStatus.CONNECTING || status == DownloadStatus.PENDING || status == DownloadStatus.RETRYING;
	}

	/**
	 * 判断是否可以下载
	 */
	public boolean canDownload() {
		// Only PAUSED or ERROR may start or resume; because new objects default to PAUSED, a fresh
		// Download passes this check.
		return status == DownloadStatus.PAUSED || status == DownloadStatus.ERROR;
	}

	/**
	 * 判断是否可以打开
	 */
	public boolean canOpen() {
		return status == DownloadStatus.COMPLETED;
	}

	/**
	 * 判断是否是自家软件下载
	 */
	public boolean isSelf() {
		return type == DownloadType.SELF;
	}
}
