package com.zalvafen.video.sxzg.beans;

/**
 * A subscribable project.
 */
public class SubscriptionBean {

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
}
