package com.zalvafen.video.sxzg.beans;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A subscribed product.
 */
public class OrderBean {

	private int fee;

	private int payMode;

	private String payModeName;

	private String pend;

	private String productId;

	private String productName;

	private String pstart;

	private int purchaseType;

	private String subId;

	private int unsubscribed;

	private String unsubscribedTime;

	public int getFee() {
		return fee;
	}

	public int getPayMode() {
		return payMode;
	}

	public String getPayModeName() {
		return payModeName;
	}

	public String getPend() {
		return pend;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPstart() {
		return pstart;
	}

	public int getPurchaseType() {
		return purchaseType;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public int getUnsubscribed() {
		return unsubscribed;
	}

	public void setUnsubscribed(int unsubscribed) {
		this.unsubscribed = unsubscribed;
	}

	public String getUnsubscribedTime() {
		return unsubscribedTime;
	}

	/** The end of the subscription in milliseconds, 0 when it can't be read. */
	public long getPendLong() {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(pend).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The end of the subscription to the minute. */
	public String getPendWithHourMin() {
		return pend != null && pend.length() > 16 ? pend.substring(0, 16) : pend;
	}
}
