package com.zalvafen.video.sxzg.beans;

/**
 * A search category: product id and name.
 */
public class CategoryItemInfo {

	private String productId;

	private String productName;

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public CategoryItemInfo() {
	}

	public CategoryItemInfo(String productId, String productName) {
		this.productId = productId;
		this.productName = productName;
	}
}
