package com.zalvafen.video.sxzg.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subscribable project.
 */
public class SubscriptionBean implements Parcelable {

	public static final Creator<SubscriptionBean> CREATOR = new Creator<SubscriptionBean>() {
		@Override
		public SubscriptionBean createFromParcel(Parcel in) {
			SubscriptionBean bean = new SubscriptionBean();
			bean.description = in.readString();
			bean.imgPath = in.readString();
			bean.productId = in.readString();
			bean.productName = in.readString();
			bean.subtoal = in.readString();
			bean.type = in.readInt();
			return bean;
		}

		@Override
		public SubscriptionBean[] newArray(int size) {
			return new SubscriptionBean[size];
		}
	};

	private String description;

	private String imgPath;

	private String productId;

	private String productName;

	private String subtoal;

	private int type;

	public String getDescription() {
		return description;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getSubtoal() {
		return subtoal;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(description);
		dest.writeString(imgPath);
		dest.writeString(productId);
		dest.writeString(productName);
		dest.writeString(subtoal);
		dest.writeInt(type);
	}
}
