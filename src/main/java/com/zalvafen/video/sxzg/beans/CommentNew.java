package com.zalvafen.video.sxzg.beans;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment with its replies.
 */
public class CommentNew implements Parcelable {

	private String comment;

	private String createTime;

	private String id;

	private int level;

	private String parentID;

	private String rName;

	private String reply;

	private String replyer;

	private int sort;

	private String userName;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getParentID() {
		return parentID;
	}

	public String getRName() {
		return rName;
	}

	public String getReply() {
		return reply;
	}

	public String getReplyer() {
		return replyer;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(comment);
		dest.writeString(createTime);
		dest.writeString(id);
		dest.writeInt(level);
		dest.writeString(parentID);
		dest.writeString(rName);
		dest.writeString(reply);
		dest.writeString(replyer);
		dest.writeInt(sort);
		dest.writeString(userName);
	}

	public static final Parcelable.Creator<CommentNew> CREATOR = new Parcelable.Creator<CommentNew>() {

		@Override
		public CommentNew[] newArray(int size) {
			return new CommentNew[size];
		}

		@Override
		public CommentNew createFromParcel(Parcel source) {
			CommentNew bean = new CommentNew();
			
			bean.comment = source.readString();
			bean.createTime = source.readString();
			bean.id = source.readString();
			bean.level = source.readInt();
			bean.parentID = source.readString();
			bean.rName = source.readString();
			bean.reply = source.readString();
			bean.replyer = source.readString();
			bean.sort = source.readInt();
			bean.userName = source.readString();
			return bean;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
