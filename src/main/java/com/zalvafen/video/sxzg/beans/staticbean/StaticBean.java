package com.zalvafen.video.sxzg.beans.staticbean;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalvafen.video.sxzg.LoginAndRegisterActivity;
import com.zalvafen.video.sxzg.util.AppConfig;

/**
 * A content item of a static page: the click fields of StaticClick plus its content.
 */
public class StaticBean extends StaticClick implements Parcelable {

	protected String contentId;
	protected String productId;
	protected String title;
	protected String description;
	protected String cover;
	protected int contentSource;

	/** Set when the item was let through a free check before it opened. */
	private boolean checkStauts;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public boolean isCheckStauts() {
		return checkStauts;
	}

	public void setCheckStauts(boolean checkStauts) {
		this.checkStauts = checkStauts;
	}

	/** Opens the login page; this item is opened again once the user has logged in. */
	protected void startLoginActivity(Context context) {
		AppConfig.getInstance().setStaticClick(this);
		Intent intent = new Intent(context, LoginAndRegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(contentId);
		dest.writeString(productId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(cover);
		dest.writeInt(contentSource);
	}

	@Override
	protected void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		contentId = source.readString();
		productId = source.readString();
		title = source.readString();
		description = source.readString();
		cover = source.readString();
		contentSource = source.readInt();
	}

	public static final Parcelable.Creator<StaticBean> CREATOR = new Parcelable.Creator<StaticBean>() {

		@Override
		public StaticBean[] newArray(int size) {
			return new StaticBean[size];
		}

		@Override
		public StaticBean createFromParcel(Parcel source) {
			StaticBean bean = new StaticBean();
			bean.readFromParcel(source);
			return bean;
		}
	};
}
