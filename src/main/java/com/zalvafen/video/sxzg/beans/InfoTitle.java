package com.zalvafen.video.sxzg.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab title of the news home.
 */
public class InfoTitle extends TitleItemBean implements Parcelable {

	public static final Parcelable.Creator<InfoTitle> CREATOR = new Parcelable.Creator<InfoTitle>() {

		@Override
		public InfoTitle[] newArray(int size) {
			return new InfoTitle[size];
		}

		@Override
		public InfoTitle createFromParcel(Parcel source) {
			InfoTitle bean = new InfoTitle();
			bean.readFromParcel(source);
			return bean;
		}
	};
}
