package com.zalvafen.video.sxzg.beans;

/**
 * The fields are public as well as reachable through the getters, so they can be set either way.
 */
public class Score {

	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getScoreValue() {
		return scoreValue;
	}
	public void setScoreValue(String scoreValue) {
		this.scoreValue = scoreValue;
	}

	public String productId;
	public String scoreValue;
	
}
