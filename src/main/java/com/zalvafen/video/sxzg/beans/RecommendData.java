package com.zalvafen.video.sxzg.beans;

import android.os.Parcel;
import android.os.Parcelable;
import com.zalvafen.video.sxzg.beans.staticbean.StaticLiveBean;

/**
 * An item of a home or column module: a live-capable content item with the fields of its module.
 */
public class RecommendData extends StaticLiveBean implements Parcelable {

	private String activityId;

	private String activityname;

	private String appname;

	private String aspect;

	private String cast;

	private String content;

	private String director;

	private int height;

	private String icon;

	private int iconindex;

	private int index;

	private int isSign;

	private LiveScheduleInfo livescheduleinfo;

	private String name;

	private String nation;

	private String path;

	private String rulepath;

	private String subscript;

	private String tip;

	private int type;

	private String ver;

	private int width;

	private String winpath;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityname() {
		return activityname;
	}

	public String getAppname() {
		return appname;
	}

	public String getAspect() {
		return aspect;
	}

	public String getCast() {
		return cast;
	}

	public String getContent() {
		return content;
	}

	public String getDirector() {
		return director;
	}

	public int getHeight() {
		return height;
	}

	public String getIcon() {
		return icon;
	}

	public int getIconindex() {
		return iconindex;
	}

	public int getIndex() {
		return index;
	}

	public int getIsSign() {
		return isSign;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}

	public LiveScheduleInfo getLivescheduleinfo() {
		return livescheduleinfo;
	}

	public void setLivescheduleinfo(LiveScheduleInfo livescheduleinfo) {
		this.livescheduleinfo = livescheduleinfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNation() {
		return nation;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRulepath() {
		return rulepath;
	}

	public void setRulepath(String rulepath) {
		this.rulepath = rulepath;
	}

	public String getSubscript() {
		return subscript;
	}

	public String getTip() {
		return tip;
	}

	public int getType() {
		return type;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public int getWidth() {
		return width;
	}

	public String getWinpath() {
		return winpath;
	}

	public void setWinpath(String winpath) {
		this.winpath = winpath;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(activityId);
		dest.writeString(activityname);
		dest.writeString(appname);
		dest.writeString(aspect);
		dest.writeString(cast);
		dest.writeString(content);
		dest.writeString(director);
		dest.writeInt(height);
		dest.writeString(icon);
		dest.writeInt(iconindex);
		dest.writeInt(index);
		dest.writeInt(isSign);
		dest.writeString(name);
		dest.writeString(nation);
		dest.writeString(path);
		dest.writeString(rulepath);
		dest.writeString(subscript);
		dest.writeString(tip);
		dest.writeInt(type);
		dest.writeString(ver);
		dest.writeInt(width);
		dest.writeString(winpath);
	}

	public static final Parcelable.Creator<RecommendData> CREATOR = new Parcelable.Creator<RecommendData>() {

		@Override
		public RecommendData[] newArray(int size) {
			return new RecommendData[size];
		}

		@Override
		public RecommendData createFromParcel(Parcel source) {
			RecommendData bean = new RecommendData();
			bean.readFromParcel(source);
			bean.liveId = source.readString();
			bean.liveName = source.readString();
			bean.startTime = source.readString();
			bean.endTime = source.readString();
			bean.starttime = source.readString();
			bean.endtime = source.readString();
			bean.freeLiveId = source.readString();
			bean.liveType = source.readInt();
			bean.activityId = source.readString();
			bean.activityname = source.readString();
			bean.appname = source.readString();
			bean.aspect = source.readString();
			bean.cast = source.readString();
			bean.content = source.readString();
			bean.director = source.readString();
			bean.height = source.readInt();
			bean.icon = source.readString();
			bean.iconindex = source.readInt();
			bean.index = source.readInt();
			bean.isSign = source.readInt();
			bean.name = source.readString();
			bean.nation = source.readString();
			bean.path = source.readString();
			bean.rulepath = source.readString();
			bean.subscript = source.readString();
			bean.tip = source.readString();
			bean.type = source.readInt();
			bean.ver = source.readString();
			bean.width = source.readInt();
			bean.winpath = source.readString();
			return bean;
		}
	};
}
