/*
 * Holds where a content item leads when tapped and opens that destination. The click type and
 * click parameter are stored as database columns, and a secondary type and parameter sit beside
 * them. dealWithClickType first checks the network. It then fills a Bundle with the type, the
 * parameter and the object itself, and picks a target from clickType and, for some types, from the
 * parsed parameter, imgtype or values the caller already put in the Bundle. Routed types start an
 * Activity in a new task, except app and download types, which hand a Download to
 * DownloadTaskManager instead. The object is Parcelable, and that is how it travels inside the
 * Bundle.
 */
package com.zalvafen.video.sxzg.beans.staticbean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.zalvafen.moviebook.MovieBookDetailActivity;
import com.zalvafen.moviebook.MovieBookListActivity;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.ChannelListActivity;
import com.zalvafen.video.sxzg.ComplexActivity;
import com.zalvafen.video.sxzg.ComplexListActivity;
import com.zalvafen.video.sxzg.InfoHomeActivity;
import com.zalvafen.video.sxzg.InteractiveGoldAreaActivity;
import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.MessageDetailActivity;
import com.zalvafen.video.sxzg.MovieListActivity;
import com.zalvafen.video.sxzg.PosterTVActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.ZiXunDetailActivity;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.util.ActivityStack;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.NetworkUtils;
import com.zalvafen.view.ToastHelper;

/** 点击事件
 * 
 */
public class StaticClick implements Parcelable{

	private static final String TAG = "StaticClick";
	/** 独立应用启动类型 */
	private int appStartType = 0;
	/**	详情 */
	public static final int CLICK_TYPE_DETAIL = 0;
	/** 列表 */
	public static final int CLICK_TYPE_LIST = 1;
	/**连接网站*/
	public static final int CLICK_TYPE_WAP = 2;
	/** 分集播放 */
	public static final int CLICK_TYPE_COMPLEX = 3;
	/** 栏目 */
	public static final int CLICK_TYPE_SERIES = 4;
	/** 直播 */
	public static final int CLICK_TYPE_LIVE = 5;
	/** 下载 */
	public static final int CLICK_TYPE_DOWNLOAD = 6;
	/** 播放 */
	public static final int CLICK_TYPE_PLAY = 7;
	/** 启动其他应用 */
	public static final int CLICK_TYPE_APP = 8;
	/** 简拍  同步直播*/
	public static final int CLICK_TYPE_SIMULCAST = 9;
	/** 精彩点播 */
	public static final int CLICK_TYPE_VIDEO = 10;
	/** 资讯*/
	public static final int CLICK_TYPE_INFO = 11;
	/** 展播 */
	public static final int CLICK_TYPE_LIVE_CHANNEL = 12;
	/** 电话外拨 */
	public static final int CLICK_TYPE_PHONE_CALL = 13;
	/** 直播视频广告 */
	public static final int CLICK_TYPE_LIVE_AD = 14;
	/** 彩票广场 */
	public static final int CLICK_TYPE_MOVIEBOOK_SQUARE = 19;
	/** 列表 */
	public static final int CLICK_TYPE_MOVIEBOOK_LIST = 20;
    /** 分集播放*/
	public static final int CLICK_TYPE_MOVIEBOOK_COMPLEX = 21;
	/** 金币专区*/
	public static final int CLICK_TYPE_GOLD_ZONE = 22;
	/**系统消息*/
	public static final int CLICK_TYPE_SYSTEM_MESSAGE = 23;
	/**新版互动*/
	public static final int CLICK_TYPE_INTERACTIVE = 24;
	
	/*  金币专区跳转标识 */
	/**红包记录*/
	public static final int GOLD_RED_EBVELOPE = 1;
	/**活动细则*/
	public static final int GOLD_ACTIVITY_RULES = 2;
	/**金币专区*/
	public static final int GOLD_ZONE = 3;
	
	/** 外部网络连接 */
	public static final String CLICK_PARAM = "clickParam";
	
	/** 点击事件类型 */
	public static final String CLICK_TYPE = "clickType";
	
	/**
	 * Its meaning depends on clickType: a number selecting the detail page for CLICK_TYPE_DETAIL,
	 * a web address for CLICK_TYPE_WAP, a package name for app clicks, and a phone number for
	 * CLICK_TYPE_PHONE_CALL.
	 */
	@DatabaseField(columnName = CLICK_PARAM, dataType = DataType.STRING, useGetSet = true)
	private String clickParam;
	
	@DatabaseField(columnName = CLICK_TYPE, dataType = DataType.INTEGER, useGetSet = true)
	private int clickType;
	
	/** 图片显示方向  横幅   据图  */
	public static final int IMAGE_TYPE_HORIZONTAL_FIGURE = 1;
	public static final int IMAGE_TYPE_VERTICAL_FIGURE = 2;
	/**
	 * Mutable static that is read only when an instance is built, so changing it through
	 * setImageTypeDefault affects instances created afterwards and leaves existing ones as they
	 * are.
	 */
	private static int IMAGE_TYPE_DEFAULT = 1;
	/**  图片显示方向  */
	private int imgtype = IMAGE_TYPE_DEFAULT;
	
	/** 推荐应用 频道详情 进入方式 */
	public static final int CLICK_PARAM_DETAIL_FILM = 0;
	public static final int CLICK_PARAM_DETAIL_LIVE = 1;
	public static final int CLICK_PARAM_DETAIL_BACK = 2;
	public static final int CLICK_PARAM_DETAIL_TELEPLAY = 3;
	public static final int CLICK_PARAM_DETAIL_COLUMN = 4;
	public static final int CLICK_PARAM_DETAIL_INFO = 5;
	public static final int CLICK_PARAM_DETAIL_NORMAL = 6;
	//2.转TVOY 其他  3直播
	public static final int PLAY_TYPE_TVOY = 2;
	public static final int PLAY_TYPE_LIVE = 3;
	public static final int PLAY_TYPE_UNVAILD = 5;

	/** 开通 */
	public static final String STATUST_TOACTIVATE = "1";
	/** 正常 */
	public static final String STATUST_NORMAL = "2";
	/** 冻结 */
	public static final String STATUSFREEZE = "3";
	/**
	 * appStartType is not written to the parcel, so a copy rebuilt from a Parcel always holds 0
	 * here.
	 */
	public int getAppStartType() {
		return appStartType;
	}
	public void setAppStartType(int appStartType) {
		this.appStartType = appStartType;
	}
	/**二级跳转*/
	private int subClickType;
    /**
     * Used as the fallback value of getClickParam when clickParam is null.
     */
    private String subClickParam;
	public int getSubClickType() {
		return subClickType;
	}
	public void setSubClickType(int subClickType) {
		this.subClickType = subClickType;
	}
	public String getSubClickParam() {
		return subClickParam;
	}
	public void setSubClickParam(String subClickParam) {
		this.subClickParam = subClickParam;
	}
	/**
	 * Changes the starting imgtype for later instances only, because the field initializer copies
	 * the value at construction.
	 */
	public static void setImageTypeDefault(int imageTypeDefault) {
		IMAGE_TYPE_DEFAULT = imageTypeDefault;
	}
	
	
	public int getImgtype() {
		return imgtype;
	}
	public void setImgtype(int imgtype) {
		this.imgtype = imgtype;
	}
	/**
	 * Every routing path reads the parameter through here, so when clickParam is null a set
	 * subClickParam is used for parsing, URLs and phone numbers instead.
	 */
	public String getClickParam() {
		return clickParam!=null?clickParam:getSubClickParam();
	}
	public void setClickParam(String clickParam) {
		this.clickParam = clickParam;
	}
	public int getClickType() {
		return clickType;
	}
	public void setClickType(int clickType) {
		this.clickType = clickType;
	}
	/**
	 * True only for types 3 (CLICK_TYPE_COMPLEX) and 4 (CLICK_TYPE_SERIES).
	 */
	public boolean isTV(){
		return clickType == CLICK_TYPE_COMPLEX || clickType == CLICK_TYPE_SERIES;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Writes five values in a fixed order: clickParam, clickType, imgtype, subClickType,
	 * subClickParam. readFromParcel and CREATOR read them back in that same order, so all three
	 * must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(clickParam);
		dest.writeInt(clickType);
		dest.writeInt(imgtype);
		dest.writeInt(subClickType);
		dest.writeString(subClickParam);
	}
	
	/** Reads back what writeToParcel wrote, for subclasses that write it first. */
	protected void readFromParcel(Parcel source) {
		clickParam = source.readString();
		clickType = source.readInt();
		imgtype = source.readInt();
		subClickType = source.readInt();
		subClickParam = source.readString();
	}

	public static final Parcelable.Creator<StaticClick> CREATOR = new Parcelable.Creator<StaticClick>() {
		
		@Override
		public StaticClick[] newArray(int size) {
			return new StaticClick[size];
		}
		
		@Override
		public StaticClick createFromParcel(Parcel source) {
			// CREATOR fills the fields directly in the same order as readFromParcel, which leaves
			// appStartType at 0.
			StaticClick staticClick = new StaticClick();
			staticClick.clickParam = source.readString();
			staticClick.clickType = source.readInt();
			staticClick.imgtype = source.readInt();
			staticClick.subClickType = source.readInt();
			staticClick.subClickParam = source.readString();
			return staticClick;
		}
	};
	
	/** Same as the two-argument version with no extra data. */
	public void dealWithClickType(Context aContext) {
		// Passes a null Bundle, which the three-argument version replaces with a new one; that
		// version is reached with a null FragmentManager.
		dealWithClickType(aContext, null);
	}

	/***
	 * 根据不同类型的 clickType 来跳转相应的页面
	 * 
	 * @param aContext
	 *            父类activity对象
	 * @param bundle
	 *            往下一个页面跳转需要传递的数据
	 * @param fragmentManager 
	 */
	public void dealWithClickType(Context aContext, Bundle bundle,
			FragmentManager fragmentManager) {

		Context context = aContext;
		// A negative network type skips all routing and only shows the network error toast.
		int netWorkType = NetworkUtils.getNetworkType();
		if (netWorkType >= 0) {
			if (bundle == null) {
				bundle = new Bundle();
			}
			// These keys are written before routing, so they overwrite any same-named values the
			// caller passed. Cases further down read the object back under "static_click".
			bundle.putInt(CLICK_TYPE, getClickType());
			bundle.putString(CLICK_PARAM, getClickParam());
			bundle.putParcelable("static_click", this);
			Intent intentframework = new Intent();
			// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
			// Activity.
			intentframework.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			switch (clickType) {
				case CLICK_TYPE_DETAIL:
					Integer iClickParam = 0;
					try {
						// parseInt throws NumberFormatException for a null or non-numeric
						// parameter, and in that case the click opens nothing.
						iClickParam = Integer.parseInt(getClickParam());
					} catch (NumberFormatException e) {
						e.printStackTrace();
						Logger.error(TAG, e, e.getMessage());
						return;
					}
					// 此处需要判断详情类型，根据详情类型的不同，进入到不同的详情页中
					switch (iClickParam) {
						case CLICK_PARAM_DETAIL_FILM:
							
							// A caller-supplied contentType of 2 selects MovieBookDetailActivity
							// and tags the Bundle with video_from 2. Any other value or a missing
							// key opens VideoDetailNewActivity.
							if (bundle.containsKey("contentType") && bundle.getInt("contentType") == 2) {
								bundle.putInt("video_from", 2);//约看影片详情
								intentframework.setClass(context, MovieBookDetailActivity.class);
							} else {
								intentframework.setClass(context,VideoDetailNewActivity.class);
							}
							break;
						case CLICK_PARAM_DETAIL_LIVE:
						case CLICK_PARAM_DETAIL_BACK:
							intentframework.setClass(context,
									LiveInteractActivity.class);
							break;
						case CLICK_PARAM_DETAIL_TELEPLAY:
						case CLICK_PARAM_DETAIL_COLUMN:
						case CLICK_PARAM_DETAIL_NORMAL:
							intentframework.setClass(context,
									VideoDetailNewActivity.class);
							break;
						case CLICK_PARAM_DETAIL_INFO:
							// 判断详情类型，进入对应的详情页
							intentframework.setClass(context,
									ZiXunDetailActivity.class);
							break;
						// Unknown detail types open nothing.
						default:
							return;
					}
					// Reached only after a detail page was chosen, because unknown detail types
					// have already returned, so the finishDetailActivity call never happens on a
					// click that opens nothing.
					ActivityStack.getInstance().finishDetailActivity();
					break;
				case CLICK_TYPE_LIST:
					// imgtype 1 is the horizontal layout, 2 the vertical one; any other value
					// opens nothing.
					switch (imgtype) {
						case 1:
							intentframework.setClass(context, ComplexListActivity.class);
							break;
						case 2:
							intentframework.setClass(context, MovieListActivity.class);
							break;
						default:
							return;
					}
					break;
				case CLICK_TYPE_WAP:
					intentframework.setAction(Intent.ACTION_VIEW);
					String waptr = getClickParam();
					// Returns before formatWapUrl when there is no parameter at all.
					if (waptr == null) {
						return;
					}
					waptr = CommonUtils.formatWapUrl(context,waptr);
					if (!getClickParam().startsWith("http://") && !getClickParam().startsWith("https://")) {
						waptr = "http://" + waptr;
					}
					Uri uri = Uri.parse(waptr);
					intentframework.setData(uri);
					break;
				case CLICK_TYPE_COMPLEX:
				case CLICK_TYPE_MOVIEBOOK_COMPLEX:
					intentframework.setClass(context, ComplexActivity.class);
					// Tells ComplexActivity which content family to show: 2 for the movie book
					// variant (type 21) and 1 for plain complex clicks (type 3).
					bundle.putInt("contentType", clickType == CLICK_TYPE_MOVIEBOOK_COMPLEX ? 2 : 1);
					break;
				case CLICK_TYPE_VIDEO://点播内容列表
				case CLICK_TYPE_SIMULCAST://同步直播列表
					intentframework.setClass(context, ComplexActivity.class);
					break;
				// Has no target page here, so nothing is opened.
				case CLICK_TYPE_MOVIEBOOK_SQUARE://彩票集合页
					return;
				case CLICK_TYPE_MOVIEBOOK_LIST:
					intentframework.setClass(context, MovieBookListActivity.class);
					break;
				case CLICK_TYPE_SERIES:
					intentframework.setClass(context, ChannelListActivity.class);
					break;
				case CLICK_TYPE_LIVE:
					intentframework.setClass(context,
							LiveInteractActivity.class);
					break;
				case CLICK_TYPE_LIVE_AD:
					intentframework.setClass(context,
							PosterTVActivity.class);
					break;
				case CLICK_TYPE_LIVE_CHANNEL:
					// Bundle.getInt returns 0 when "liveType" is missing, and 0 is
					// LIVE_TYPE_RECORD, so a Bundle without the key opens LiveInteractActivity.
					switch (bundle.getInt("liveType")) {
						case StaticLiveBean.LIVE_TYPE_RECORD:
						case StaticLiveBean.LIVE_TYPE_LIVING:
						case StaticLiveBean.LIVE_TYPE_TRAILER:
							intentframework.setClass(context, LiveInteractActivity.class);
							break;
						case StaticLiveBean.LIVE_TYPE_INVALID:
							if (bundle.containsKey("contentType") && bundle.getInt("contentType") == 2) {
								bundle.putInt("video_from", 2);//约看影片详情
								intentframework.setClass(context, MovieBookDetailActivity.class);
							} else {
								intentframework.setClass(context,
										VideoDetailNewActivity.class);
							}
							break;
					}
					break;
				case CLICK_TYPE_PLAY:
					// Same mapping as the live channel case. Record, living and trailer open
					// LiveInteractActivity, while LIVE_TYPE_INVALID chooses a detail page by
					// contentType.
					if (bundle.getInt("liveType") == StaticLiveBean.LIVE_TYPE_RECORD) {
						intentframework.setClass(context, LiveInteractActivity.class);
					} else if (bundle.getInt("liveType") == StaticLiveBean.LIVE_TYPE_LIVING
							|| bundle.getInt("liveType") == StaticLiveBean.LIVE_TYPE_TRAILER) {
						intentframework.setClass(context, LiveInteractActivity.class);
					} else if (bundle.getInt("liveType") == StaticLiveBean.LIVE_TYPE_INVALID) {
						if (bundle.containsKey("contentType") && bundle.getInt("contentType") == 2) {
							bundle.putInt("video_from", 2);//约看影片详情
							intentframework.setClass(context, MovieBookDetailActivity.class);
						} else {
							intentframework.setClass(context, VideoDetailNewActivity.class);
						}
						
					}
					break;
				case CLICK_TYPE_APP:
				case CLICK_TYPE_DOWNLOAD:

					// 对应 StaticBean 和 RecommendData parcelable标记
					RecommendData data = bundle.getParcelable("static_click");
					Download download = new Download();
					// If the parameter matches this app's own package name, ignoring case, the
					// download is typed SELF; any other package is typed APK.
					if (aContext.getPackageName().equalsIgnoreCase(data.getClickParam()))
					{
						// app的clickParam为包名
						download.setType(Download.DownloadType.SELF);
					}
					else
					{
						download.setType(Download.DownloadType.APK);
					}
					download.setPackageName(data.getClickParam());
					download.setThumbnail(data.getCover());
					download.setTitle(data.getAppname());
					download.setUrl(data.getPath());
					download.setVersion(data.getVer());
					// fragmentManager is whatever the caller passed; both shorter overloads pass
					// null.
					DownloadTaskManager.getInstance().startDownload(
							fragmentManager, download, true, true, true);
					break;
				case CLICK_TYPE_INFO:
					intentframework.setClass(context, InfoHomeActivity.class);
					break;
				case CLICK_TYPE_PHONE_CALL:
					intentframework.setAction(Intent.ACTION_DIAL);
					// ACTION_DIAL only opens the dialer with the number filled in, so the user
					// still has to place the call.
					intentframework.setData(Uri.parse("tel:" + getClickParam()));
					break;
				case CLICK_TYPE_GOLD_ZONE:
					// The report is queued on ActionReporter's list before the gold zone page is
					// started.
					ActionReport ackReoprt = new ActionReport(72,null);
					ActionReporter.getInstance().getReportList().add(ackReoprt);
					intentframework.setClass(context, InteractiveGoldAreaActivity.class);
					break;
				case CLICK_TYPE_SYSTEM_MESSAGE:
					// 跳转消息中心
					intentframework.setClass(context, MessageDetailActivity.class);
					break;
				default:

					// Any type without a case, such as CLICK_TYPE_INTERACTIVE (24), shows this
					// toast and opens nothing.
					new ToastHelper(context).showToast(context.getString(R.string.toast_new_client_function), 0);
					return;
			}
			// The browser intent for CLICK_TYPE_WAP carries only the URI and no Bundle extras.
			if (clickType != CLICK_TYPE_WAP) {
				intentframework.putExtras(bundle);
			}
			// App and download clicks only start a download.
			if (clickType != CLICK_TYPE_APP && clickType != CLICK_TYPE_DOWNLOAD) {
				context.startActivity(intentframework);
			}
		} else {
			// Shown instead of routing when the network type is negative.
			Toast.makeText(context,
					context.getResources().getString(R.string.net_error_warning),
					Toast.LENGTH_SHORT).show();
		}
	}
	/***
	 * 根据不同类型的 clickType 来跳转相应的页面
	 * 
	 * @param aContext
	 *            父类activity对象
	 * @param bundle
	 *            往下一个页面跳转需要传递的数据
	 */
	public void dealWithClickType(Context aContext, Bundle bundle) {
		// Passes null as the FragmentManager, so app and download clicks routed through here start
		// their download without one.
		dealWithClickType(aContext, bundle, null);	
	}
}
