/*
 * Adds live-programme timing to a clickable content bean and adds live-specific checks before a
 * click is routed. Start and end times come in two pairs, the database columns startTime/endTime
 * and the interface values starttime/endtime. The getters prefer the first pair. getLiveType
 * compares those times with the current time to classify the item, and also caches the result.
 * dealWithClickType may send a signed-out user to login. Otherwise it fills the Bundle with
 * content id, live type, times, free-live id and a ptype, then hands it to the parent's
 * dealWithClickType.
 */
package com.zalvafen.video.sxzg.beans.staticbean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.FreeUtil;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

/** 直播bean
 * 
 */
public class StaticLiveBean extends StaticBean implements Parcelable{

	private static final String TAG = "StaticLiveBean";
	/**
	 * Values returned by getLiveType: 0 means the programme has ended, 1 means it is on now, 2
	 * means it has not started, and 5 means a start or end time is missing.
	 */
	public static final int LIVE_TYPE_RECORD = 0;
	public static final int LIVE_TYPE_LIVING = 1;
	public static final int LIVE_TYPE_TRAILER = 2;
	public static final int LIVE_TYPE_INVALID = 5;
	
	/** 开始时间 */
	public static final String COLUMN_START_TIME = "startTime";
	/** 结束时间 */
	public static final String COLUMN_END_TIME = "endTime";
	/**
	 * When not blank, it replaces the parent's content id in getContentId.
	 */
	protected String liveId ;
	protected String liveName ;
	/**  直播开始时间 */
	@DatabaseField(columnName = COLUMN_START_TIME, dataType = DataType.STRING, useGetSet = true)
	protected String startTime;
	/**  直播结束时间 */
	@DatabaseField(columnName = COLUMN_END_TIME, dataType = DataType.STRING, useGetSet = true)
	protected String endTime;
	/**  免费直播channelId */
	protected String freeLiveId;
	//与接口返回值对应
	protected String starttime;
	protected String endtime;
	//获取后台传递APPstarttime
	private String getStarttime() {
		return starttime;
	}
	//设置后台传递APPstarttime值
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	private String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	/**
	 * Cache of the last classification. getLiveType overwrites it on each call, and setLiveType or
	 * the parcel can also set it.
	 */
	protected int liveType ;
	
	/** 直播开始时间 */
	public String getStartTime() {
		// Uses a null check only, so an empty startTime is returned as-is, while getLiveType
		// treats an empty startTime as missing and uses starttime instead.
		return startTime!=null?startTime:getStarttime();
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/** 直播结束时间  */
	public String getEndTime() {
		return endTime!=null?endTime:getEndtime();
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public String getContentId() {
		
		// A blank liveId, including one of only spaces, falls back to the parent's content id.
		String contentID = StringUtils.isBlank(liveId)?super.getContentId():liveId;
		return contentID;
	}
	public int getLiveType(){
		// Each time is chosen separately, so the item can mix a database start with an interface
		// end.
		String st = StringUtils.isBlank(startTime) ? starttime : startTime;
		String et = StringUtils.isBlank(endTime) ? endtime : endTime;
		// Classification order matters. Missing times win first, then a start after now gives
		// TRAILER, then an end before now gives RECORD, and anything else (started but not ended)
		// counts as LIVING.
		if(TextUtils.isEmpty(st) || TextUtils.isEmpty(et)) {
			liveType = LIVE_TYPE_INVALID;
		}
		else if(DateUtils.isAfterNow(st)){
			liveType = LIVE_TYPE_TRAILER;
		}else if(DateUtils.isBeforeNow(et)){
			liveType = LIVE_TYPE_RECORD;
		}else{
			liveType = LIVE_TYPE_LIVING;
		}
		return liveType;
	}
	
	/** 获取直播类型名称 */
	public String getLiveTypeName() {
		// Reads the cached liveType without recomputing it. Before any getLiveType or setLiveType
		// call it reflects only the field's current value, and LIVE_TYPE_INVALID maps to the
		// unknown name.
		String typeName = ViewStateHelper.getInstance().getContext().getString(R.string.unknow);
		switch (liveType) {
		case LIVE_TYPE_RECORD:
			typeName = ViewStateHelper.getInstance().getContext().getString(R.string.record);
			break;
		case LIVE_TYPE_LIVING:
			typeName = ViewStateHelper.getInstance().getContext().getString(R.string.living);
			break;
		case LIVE_TYPE_TRAILER:
			typeName = ViewStateHelper.getInstance().getContext().getString(R.string.trailer);
			break;
		default:
			break;
		}
		return typeName;
	}
	
	/**
	 * @return the freeLiveId
	 */
	public String getFreeLiveId() {
		return freeLiveId;
	}
	/**
	 * @param freeLiveId the freeLiveId to set
	 */
	public void setFreeLiveId(String freeLiveId) {
		this.freeLiveId = freeLiveId;
	}
	
	/**
	 * @return the liveName
	 */
	public String getLiveName() {
		return liveName;
	}
	/**
	 * @param liveName the liveName to set
	 */
	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	/**
	 * @param liveType the liveType to set
	 */
	public void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	/**
	 * Writes the cached liveType, not a fresh getLiveType result.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel order must match createFromParcel.
		super.writeToParcel(dest, flags);
		dest.writeString(liveId);
		dest.writeString(liveName);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(starttime);
		dest.writeString(endtime);
		dest.writeString(freeLiveId);
		dest.writeInt(liveType);
	}

	public static final Parcelable.Creator<StaticLiveBean> CREATOR = new Parcelable.Creator<StaticLiveBean>() {
		
		@Override
		public StaticLiveBean[] newArray(int size) {
			return new StaticLiveBean[size];
		}
		
		@Override
		public StaticLiveBean createFromParcel(Parcel source) {
			StaticLiveBean staticLive = new StaticLiveBean();
			// The parent's fields are restored first, because writeToParcel writes them before
			// this class's fields.
			staticLive.readFromParcel(source);
			staticLive.liveId = source.readString();
			staticLive.setLiveName(source.readString());
			staticLive.startTime = source.readString();
			staticLive.endTime = source.readString();
			staticLive.starttime=source.readString();
			staticLive.endtime=source.readString();
			staticLive.freeLiveId = source.readString();
			staticLive.setLiveType(source.readInt());
			return staticLive;
		}
	};
	
	
	
	
	
	@Override
	public void dealWithClickType(Context aContext, Bundle bundle) {

		dealWithClickType(aContext, bundle, null);
	}
	@Override
	public void dealWithClickType(Context aContext, Bundle bundle,FragmentManager fragmentManager) {
		
		if (bundle == null) {
			bundle = new Bundle();
		}
		
		// Login gating applies only to signed-out users on detail clicks. A non-numeric parameter
		// ends the click here with nothing opened.
		if(!AppConfig.getInstance().isLoggedIn() && getClickType() == StaticBean.CLICK_TYPE_DETAIL) {
			Integer iClickParam = 0;
			try {
				iClickParam = Integer.parseInt(getClickParam());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Logger.error(TAG, e, e.getMessage());
				return;
			}
			if(iClickParam == StaticBean.CLICK_PARAM_DETAIL_LIVE) {
				// An ended programme needs a free product to be watched without login.
				if(getLiveType() == StaticLiveBean.LIVE_TYPE_RECORD) {
					if(!FreeUtil.isFreeProduct(getProductId())) {
						startLoginActivity(aContext);
						return;
					}
				}else if(getLiveType() == StaticLiveBean.LIVE_TYPE_LIVING || getLiveType() == StaticLiveBean.LIVE_TYPE_TRAILER ||getLiveType() == StaticLiveBean.LIVE_TYPE_INVALID) {
					setCheckStauts(true);
					// A current, upcoming or untimed programme avoids login if any of these holds:
					// the content is a free live channel, the product is free, or the item carries
					// its own free-live id.
					if(!FreeUtil.isFreeLive(getContentId()) && !FreeUtil.isFreeProduct(getProductId() ) && TextUtils.isEmpty(getFreeLiveId())) 
					{
						startLoginActivity(aContext);
						return;
					}
				}
			}else if(iClickParam == StaticBean.CLICK_PARAM_DETAIL_INFO){
				setCheckStauts(true);
			}
		}
		// Uses the raw contentId field when liveId is empty, whereas getContentId also treats a
		// blank liveId as missing.
		bundle.putString("contentId", TextUtils.isEmpty(liveId) ? contentId:liveId);
		// Recomputed here, so the routed page receives the classification as of the click.
		bundle.putInt("liveType",getLiveType());
		bundle.putString("startTime", getStartTime());
		bundle.putString("endTime", getEndTime());
		if (FreeUtil.isFreeLive(getContentId())) {
			
			// Looks the channel up in AppConfig's free channel map by the same id isFreeLive just
			// matched, and passes on that channel's free-live id.
			FreeLiveChannel naturalCalendar = AppConfig.getInstance().getFreeLiveChannels().get(getContentId());
			//请求免费节目id,用以请求频道点播地址
			bundle.putString("freeliveId", naturalCalendar.getFreeLiveId());
		}else if(!TextUtils.isEmpty(getFreeLiveId())){
			bundle.putString("freeliveId", getFreeLiveId());
		}
		bundle.putString("auth_action", "play_video");
		// ptype "2" is set for ended programmes and back clicks, and ptype "3" for current or
		// upcoming ones. Detail live clicks also count untimed items as "3", while play and
		// channel clicks give them no ptype.
		if (getClickType() == StaticBean.CLICK_TYPE_DETAIL) {
			Integer iClickParam = 0;
			try {
				iClickParam = Integer.parseInt(getClickParam());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Logger.error(TAG, e, e.getMessage());
				return;
			}
			if (iClickParam == StaticBean.CLICK_PARAM_DETAIL_LIVE) {
				if (getLiveType() == StaticLiveBean.LIVE_TYPE_RECORD) {
					// 回看
					bundle.putString("ptype", "2");
				} else if (getLiveType() == StaticLiveBean.LIVE_TYPE_TRAILER
						|| getLiveType() == StaticLiveBean.LIVE_TYPE_LIVING || getLiveType() == StaticLiveBean.LIVE_TYPE_INVALID) {
					// 直播
					bundle.putString("ptype", "3");
				}
			} else if (iClickParam == StaticBean.CLICK_PARAM_DETAIL_BACK){
				bundle.putString("ptype", "2");
			}
		} else if (getClickType() == StaticBean.CLICK_TYPE_PLAY
				|| getClickType() == StaticBean.CLICK_TYPE_LIVE_CHANNEL) {
			if (getLiveType() == StaticLiveBean.LIVE_TYPE_RECORD) {
				// 回看
				bundle.putString("ptype", "2");
			} else if (getLiveType() == StaticLiveBean.LIVE_TYPE_TRAILER
					|| getLiveType() == StaticLiveBean.LIVE_TYPE_LIVING) {
				// 直播
				bundle.putString("ptype", "3");
			}
		}

		// Built only from the database pair. An item with only interface times gets no pId, and
		// for example both times present give "<start stamp>-<end stamp>".
		if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
			{
				// 增加时间戳存储
				String pId = CommonUtils.toTimeStamp(startTime) + "-"
						+ CommonUtils.toTimeStamp(endTime);
				bundle.putString("pId", pId);
			}
			// Runs after all keys above are in the Bundle, so the parent's routing can read them.
			super.dealWithClickType(aContext, bundle,fragmentManager);	
	}
}
