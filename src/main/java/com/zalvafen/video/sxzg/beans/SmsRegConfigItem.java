package com.zalvafen.video.sxzg.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Without a CREATOR field this object can be written to a Parcel but never read back.
 */
@SuppressLint("ParcelCreator")
public class SmsRegConfigItem implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(spno);
		dest.writeString(businessCode);
		dest.writeInt(period);
		dest.writeInt(repeatTotal);
		dest.writeInt(mnc);
	}
	/**
	 * sp代码
	 */
	private String spno;

	/**
	 * 端代码
	 */
	private String businessCode;

	/**
	 * 重复短信 发送时间间隔
	 */
	private int period;

	/**
	 * 最多发送短信数
	 */
	private int repeatTotal;

	public int getMnc() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	/**
	 * 运营商ID
	 */
	private int mnc;

	/**
	 * The accessor is named "Spon", but it reads and writes the field spno.
	 */
	public String getSpon() {
		return spno;
	}

	public void setSpon(String spon) {
		this.spno = spon;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getRepeatTotal() {
		return repeatTotal;
	}

	public void setRepeatTotal(int repeatTotal) {
		this.repeatTotal = repeatTotal;
	}

}
