package com.zalvafen.video.sxzg.beans;

/**
 * A user as the login and user calls return it; info holds the account of a login answer.
 */
public class UserBean {

	private String bind;

	private int ifBilled;

	private UserBean info;

	private String mobile;

	private String nickName;

	private String phoneStatus;

	private String token;

	private String uid;

	public String getBind() {
		return bind;
	}

	public int getIfBilled() {
		return ifBilled;
	}

	public UserBean getInfo() {
		return info;
	}

	public String getMobile() {
		return mobile;
	}

	/** The phone number is the user's mobile. */
	public void setPhone(String phone) {
		this.mobile = phone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneStatus() {
		return phoneStatus;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}
}
