/*
 * Carries an init reply across Android Parcels: an int code, a message and a nested InitEmpInfo of
 * five strings. Each class writes its fields in a fixed order in writeToParcel, and its CREATOR
 * reads them back in that same order. Adding, removing or reordering a field therefore has to
 * change both sides together. The outer bean stores the nested info as a Parcelable, which may be
 * null.
 */
package com.zalvafen.sdk_auth_ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InitEmpSdkBean implements Parcelable {

	public static class InitEmpInfo implements Parcelable {

		private String aaa;

		private String appId;

		private String empAppId;

		private String empAppName;

		private String empSecret;
		/**
		 * 创建一个Parcelable对象
		 */
		public static final Parcelable.Creator<InitEmpInfo> CREATOR = new Parcelable.Creator<InitEmpInfo>() {

			@Override
			public InitEmpInfo createFromParcel(Parcel source) {
				// Reads the strings in the order writeToParcel wrote them: aaa, appId, empAppId,
				// empAppName, empSecret. A mismatch shifts values into the wrong fields without
				// any error.
				InitEmpInfo ex = new InitEmpInfo();
				ex.setAaa(source.readString());
				ex.setAppId(source.readString());
				ex.setEmpAppId(source.readString());
				ex.setEmpAppName(source.readString());
				ex.setEmpSecret(source.readString());
				return ex;
			}

			@Override
			public InitEmpInfo[] newArray(int size) {
				return new InitEmpInfo[size];
			}

		};

		@Override
		public int describeContents() {
			// No file descriptors are written, so this returns 0.
			return 0;
		}

		public String getAaa() {
			return aaa;
		}

		public String getAppId() {
			return appId;
		}

		public String getEmpAppId() {
			return empAppId;
		}

		public String getEmpAppName() {
			return empAppName;
		}

		public String getEmpSecret() {
			return empSecret;
		}

		public void setAaa(String aaa) {
			this.aaa = aaa;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public void setEmpAppId(String empAppId) {
			this.empAppId = empAppId;
		}

		public void setEmpAppName(String empAppName) {
			this.empAppName = empAppName;
		}

		public void setEmpSecret(String empSecret) {
			this.empSecret = empSecret;
		}

		@Override
		public String toString() {
			// Prints aaa and empAppId without a name prefix, so the output looks like
			// {x,appId=a1,y,empAppName=n,empSecret=s}.
			StringBuffer buffer = new StringBuffer();
			buffer.append("{");
			buffer.append(aaa).append(",");
			buffer.append("appId=").append(appId).append(",");
			buffer.append(empAppId).append(",");
			buffer.append("empAppName=").append(empAppName).append(",");
			buffer.append("empSecret=").append(empSecret);
			buffer.append("}");
			return buffer.toString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(aaa);
			dest.writeString(appId);
			dest.writeString(empAppId);
			dest.writeString(empAppName);
			dest.writeString(empSecret);
		}
	}

	private int code;
	private String msg;
	private InitEmpInfo info;

	public static final Parcelable.Creator<InitEmpSdkBean> CREATOR = new Parcelable.Creator<InitEmpSdkBean>() {

		@Override
		public InitEmpSdkBean createFromParcel(Parcel source) {
			InitEmpSdkBean bean = new InitEmpSdkBean();
			bean.setCode(source.readInt());
			bean.setMsg(source.readString());
			// readParcelable needs InitEmpInfo's class loader to find its CREATOR; a null info
			// written by writeToParcel comes back as null.
			bean.setInfo((InitEmpInfo) source
					.readParcelable(InitEmpInfo.class.getClassLoader()));
			return bean;
		}

		@Override
		public InitEmpSdkBean[] newArray(int size) {
			return new InitEmpSdkBean[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCode() {
		return code;
	}

	public InitEmpInfo getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(InitEmpInfo info) {
		this.info = info;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append("code=").append(code + "").append(",");
		buffer.append("msg=").append(msg).append(",");
		buffer.append("info=");
		// A null info prints as "info=null" instead of failing on the toString call.
		if (info != null) {
			buffer.append(info.toString());
		} else {
			buffer.append("null");
		}
		buffer.append("}");
		return buffer.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(msg);
		// The flags are passed on to the nested info's own writeToParcel.
		dest.writeParcelable(info, flags);
	}
}
