package com.zalvafen.video.sxzg.beans;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;
import android.support.v4.app.FragmentManager;

/**
 * A pushed message or a live reminder, stored in the reminder table.
 */
@DatabaseTable(tableName = "message")
public class MessageBean extends StaticClick implements Parcelable {

	@DatabaseField(columnName = "contentId")
	private String contentId;

	@DatabaseField(columnName = "description")
	private String description;

	@DatabaseField(id = true)
	private int id;

	@DatabaseField(columnName = "liveType")
	private int liveType;

	@DatabaseField(columnName = "pid")
	private String pid;

	@DatabaseField(columnName = "pushId")
	private String pushId;

	@DatabaseField(columnName = "startTime")
	private String startTime;

	@DatabaseField(columnName = "time")
	private String time;

	@DatabaseField(columnName = "title")
	private String title;

	@DatabaseField(columnName = "type")
	private int type;

	@DatabaseField(columnName = "live_title")
	private String live_title;

	@DatabaseField(columnName = "statu")
	private int statu;

	public boolean isSelected;

	public String getContentId() {
		return contentId;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLiveType() {
		return liveType;
	}

	public String getPid() {
		return pid;
	}

	public String getPushId() {
		return pushId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setLive_title(String live_title) {
		this.live_title = live_title;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	/** A live reminder opens its channel's page, for the programme that it was set on. */
	@Override
	public void dealWithClickType(Context context, Bundle bundle, FragmentManager fragmentManager) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("contentId", contentId);
		bundle.putString("title", live_title);
		bundle.putString("startTime", startTime);
		super.dealWithClickType(context, bundle, fragmentManager);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(id);
		dest.writeString(pid);
		dest.writeString(contentId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeInt(type);
		dest.writeString(startTime);
		dest.writeString(time);
		dest.writeInt(liveType);
		dest.writeString(pushId);
		dest.writeInt(statu);
		dest.writeString(live_title);
	}

	public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {

		@Override
		public MessageBean[] newArray(int size) {
			return new MessageBean[size];
		}

		@Override
		public MessageBean createFromParcel(Parcel source) {
			MessageBean bean = new MessageBean();
			bean.readFromParcel(source);
			bean.id = source.readInt();
			bean.pid = source.readString();
			bean.contentId = source.readString();
			bean.title = source.readString();
			bean.description = source.readString();
			bean.type = source.readInt();
			bean.startTime = source.readString();
			bean.time = source.readString();
			bean.liveType = source.readInt();
			bean.pushId = source.readString();
			bean.statu = source.readInt();
			bean.live_title = source.readString();
			return bean;
		}
	};
}
