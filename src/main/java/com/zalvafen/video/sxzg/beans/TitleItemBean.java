package com.zalvafen.video.sxzg.beans;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;

/**
 * 专题标题
 */
public class TitleItemBean extends StaticClick implements Parcelable {

	private String title;

	public static final Parcelable.Creator<TitleItemBean> CREATOR = new Creator<TitleItemBean>() {

		@Override
		public TitleItemBean[] newArray(int size) {
			return new TitleItemBean[size];
		}

		@Override
		public TitleItemBean createFromParcel(Parcel source) {
			TitleItemBean bean = new TitleItemBean();
			bean.readFromParcel(source);
			return bean;
		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(title);
	}

	@Override
	protected void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		title = source.readString();
	}

	@Override
	public void dealWithClickType(Context context, Bundle bundle) {

		Bundle aBundle = new Bundle();
		aBundle.putInt("imgtype", getImgtype());
		aBundle.putString("title", getTitle());

		super.dealWithClickType(context, aBundle);
	}

}
