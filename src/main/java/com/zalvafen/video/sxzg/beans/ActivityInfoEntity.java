/*
 * Holds an int result code, a message and one LiveActivityInfo, and lets that whole tree be passed
 * between Android components as a Parcelable. LiveActivityInfo holds a NoteInfoResult, which holds
 * an AdInfo and a NoteInfo. Each class writes its own fields in writeToParcel, and its CREATOR
 * reads them back in exactly the same order, handing each nested object to the next class's
 * creator through readParcelable. NoteInfo and AdInfo also carry click settings inherited from
 * StaticClick; they parcel these through its getters and setters and add their cover image to the
 * bundle when a click is handled.
 */
package com.zalvafen.video.sxzg.beans;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;

public class ActivityInfoEntity implements Parcelable{

	private int code;
	private String msg;
	private LiveActivityInfo info;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public LiveActivityInfo getInfo() {
		return info;
	}
	public void setInfo(LiveActivityInfo info) {
		this.info = info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel layout: createFromParcel must read an int, a string and
		// then the nested object in this same order, or every later value is read from the wrong
		// position.
		dest.writeInt(code);
		dest.writeString(msg);
		// A null info is written as a null marker and read back as null, so a partly filled entity
		// survives the round trip.
		dest.writeParcelable(info, flags);
	}

	/**
	 * A static field, so the platform can reach this creator through the usual static CREATOR
	 * lookup.
	 */
	public static final Creator<ActivityInfoEntity> CREATOR = new Creator<ActivityInfoEntity>() {

		@Override
		public ActivityInfoEntity[] newArray(int size) {
			return new ActivityInfoEntity[size];
		}

		@Override
		public ActivityInfoEntity createFromParcel(Parcel source) {
			// Fields are set directly because the creator sits inside the class and can reach its
			// private fields.
			ActivityInfoEntity one = new ActivityInfoEntity();
			one.code = source.readInt();
			one.msg = source.readString();
			// The LiveActivityInfo class loader is passed so readParcelable can resolve that app
			// class and its CREATOR.
			one.info = source.readParcelable(LiveActivityInfo.class.getClassLoader());
			return one;
		}
	};

	/**
	 * A static nested class, so it can be created without an enclosing ActivityInfoEntity.
	 */
	public static class LiveActivityInfo implements Parcelable{

		private int atype;
		private int beanCount;

		private String code;
		private int dayMaxCount;
		private String endTime;
		private int id;
		private int interval;
		private String introduce;
		private int maxCount;
		private String name;
		private NoteInfoResult noteinfoResult;
		private int plat;
		private String remark;
		private String startTime;
		private int status;
		private int type;

		public int getAtype() {
			return atype;
		}
		public void setAtype(int atype) {
			this.atype = atype;
		}
		public int getBeanCount() {
			return beanCount;
		}
		public void setBeanCount(int beanCount) {
			this.beanCount = beanCount;
		}

		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public int getDayMaxCount() {
			return dayMaxCount;
		}
		public void setDayMaxCount(int dayMaxCount) {
			this.dayMaxCount = dayMaxCount;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getInterval() {
			return interval;
		}
		public void setInterval(int interval) {
			this.interval = interval;
		}
		public String getIntroduce() {
			return introduce;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
		public int getMaxCount() {
			return maxCount;
		}
		public void setMaxCount(int maxCount) {
			this.maxCount = maxCount;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public NoteInfoResult getNoteinfoResult() {
			return noteinfoResult;
		}
		public void setNoteinfoResult(NoteInfoResult noteinfoResult) {
			this.noteinfoResult = noteinfoResult;
		}
		public int getPlat() {
			return plat;
		}
		public void setPlat(int plat) {
			this.plat = plat;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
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
			// Nine ints go first, then six strings, then the nested NoteInfoResult; the creator
			// below reads the same sequence, so a new field must be added at the same position in
			// both methods.
			dest.writeInt(atype);
			dest.writeInt(beanCount);
			dest.writeInt(dayMaxCount);
			dest.writeInt(id);
			dest.writeInt(interval);
			dest.writeInt(maxCount);
			dest.writeInt(plat);
			dest.writeInt(status);
			dest.writeInt(type);

			dest.writeString(code);
			dest.writeString(endTime);
			dest.writeString(introduce);
			dest.writeString(name);
			dest.writeString(remark);
			dest.writeString(startTime);
			dest.writeParcelable(noteinfoResult, flags);
		};

		/**
		 * This creator is a static field too. Constructing LiveActivityInfo inside it needs no
		 * enclosing outer instance.
		 */
		public static final Creator<LiveActivityInfo> CREATOR = new Creator<LiveActivityInfo>() {
			@Override
			public LiveActivityInfo[] newArray(int size) {
				return new LiveActivityInfo[size];
			}
			@Override
			public LiveActivityInfo createFromParcel(Parcel source) {
				LiveActivityInfo one = new LiveActivityInfo();
				// Reads mirror writeToParcel one for one, from atype first down to type as the
				// last int.
				one.setAtype(source.readInt());
				one.setBeanCount(source.readInt());
				one.setDayMaxCount(source.readInt());
				one.setId(source.readInt());
				one.setInterval(source.readInt());
				one.setMaxCount(source.readInt());
				one.setPlat(source.readInt());
				one.setStatus(source.readInt());
				one.setType(source.readInt());

				one.setCode(source.readString());
				one.setEndTime(source.readString());
				one.setIntroduce(source.readString());
				one.setName(source.readString());
				one.setRemark(source.readString());
				one.setStartTime(source.readString());
				one.setNoteinfoResult(source.readParcelable(NoteInfoResult.class.getClassLoader()));
				return one;
			}
		};

	}


	public static class NoteInfoResult implements Parcelable{
		private AdInfo adinfo;
		private NoteInfo noteinfo;
		public NoteInfo getNoteinfo() {
			return noteinfo;
		}
		public void setNoteinfo(NoteInfo noteinfo) {
			this.noteinfo = noteinfo;
		}
		public AdInfo getAdinfo() {
			return adinfo;
		}
		public void setAdinfo(AdInfo adinfo) {
			this.adinfo = adinfo;
		}
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// adinfo is written before noteinfo, and createFromParcel reads them back in that
			// order; either one may be null.
			dest.writeParcelable(adinfo, flags);
			dest.writeParcelable(noteinfo, flags);
		}

		public static final Creator<NoteInfoResult> CREATOR = new Creator<NoteInfoResult>() {
			@Override
			public NoteInfoResult[] newArray(int size) {
				return new NoteInfoResult[size];
			}
			@Override
			public NoteInfoResult createFromParcel(Parcel source) {
				NoteInfoResult one = new NoteInfoResult();
				one.adinfo = source.readParcelable(AdInfo.class.getClassLoader());
				one.noteinfo = source.readParcelable(NoteInfo.class.getClassLoader());
				return one;
			}
		};
	}

	/**
	 * A static nested class, so it can be created without an ActivityInfoEntity, like the two
	 * classes above.
	 */
	public static class NoteInfo extends StaticClick implements Parcelable{

		private int id;
		private String name;
		private String cover;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCover() {
			return cover;
		}
		public void setCover(String cover) {
			this.cover = cover;
		}
		@Override
		public int describeContents() {
			return super.describeContents();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes id, cover, name, then the click parameter and click type kept by StaticClick;
			// cover comes before name, and createFromParcel follows the same order.
			dest.writeInt(id);
			dest.writeString(cover);
			dest.writeString(name);
			// The click fields belong to StaticClick and are reached only through its accessors,
			// so they are parcelled here by hand; a null click param is written as a null string.
			dest.writeString(getClickParam());
			dest.writeInt(getClickType());
		}

		public static final Creator<NoteInfo> CREATOR = new Creator<NoteInfo>() {
			@Override
			public NoteInfo[] newArray(int size) {
				return new NoteInfo[size];
			}
			@Override
			public NoteInfo createFromParcel(Parcel source) {
				NoteInfo result = new NoteInfo();
				result.id = source.readInt();
				result.cover = source.readString();
				result.name = source.readString();
				// The click values are restored through StaticClick's setters after NoteInfo's own
				// fields, in the order they were written.
				result.setClickParam(source.readString());
				result.setClickType(source.readInt());
				return result;
			}
		};

		/**
		 * Shows only the three fields of this class, not the click settings.
		 */
		@Override
		public String toString() {
			return "NoteInfo [id=" + id + ", name=" + name + ", cover="
					+ cover + "]";
		}

		/**
		 * Builds a new bundle that holds the cover under the key cover, then copies data over it,
		 * so a cover key in data wins; with null data the bundle holds only the cover. Example:
		 * data holding cover b.png and id 3, with own cover a.png, gives a bundle with cover b.png
		 * and id 3.
		 */
		@Override
		public void dealWithClickType(Context context, Bundle data) {
			Bundle result = new Bundle();
			result.putString("cover",getCover());
			if (data!=null){
				result.putAll(data);
			}
			// Only the merged copy reaches StaticClick's handling, and putAll leaves the caller's
			// bundle unchanged.
			super.dealWithClickType(context, result);
		}
	}


	/**
	 * 广告的信息
	 */
	public static class AdInfo extends StaticClick implements Parcelable{
		/*
		 * "id": 广告id
		 * "name": 广告名称
		 * "cover": 广告图片地址
		 * "clickType": 点击动作类型(同首页广告点击类型)，0-无动作
		 * "clickParam": 点击动作参数
		 * "subClickType": 二次点击动作类型，0-无动作
		 * "subClickParam": 二次点击动作参数
		 */
		@Override
		public int describeContents() {
			return super.describeContents();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Same layout as NoteInfo (id, cover, name, click param, click type), followed by the
			// second-level click param and type; createFromParcel reads all seven values in this
			// order.
			dest.writeInt(id);
			dest.writeString(cover);
			dest.writeString(name);
			dest.writeString(getClickParam());
			dest.writeInt(getClickType());
			dest.writeString(getSubClickParam());
			dest.writeInt(getSubClickType());
		}

		/**
		 * These fields are declared after the parcel methods, but source order has no effect on
		 * the parcel: only the order of the write and read calls does.
		 */
		private int id;
		private String name;
		private String cover;

		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCover() {
			return cover;
		}
		public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {

			@Override
			public AdInfo[] newArray(int size) {
				return new AdInfo[size];
			}

			@Override
			public AdInfo createFromParcel(Parcel source) {
				AdInfo result = new AdInfo();
				result.id = source.readInt();
				result.cover = source.readString();
				result.name = source.readString();
				result.setClickParam(source.readString());
				result.setClickType(source.readInt());
				result.setSubClickParam(source.readString());
				result.setSubClickType(source.readInt());
				return result;
			}
		};


		@Override
		public String toString() {
			return "AdInfo [id=" + id + ", name=" + name + ", cover=" + cover
					+ "]";
		}
		public void setCover(String cover) {
			this.cover = cover;
		}

		/**
		 * Same merge as in NoteInfo: the cover goes in first and data is copied over it, so a
		 * cover in data overrides this one.
		 */
		@Override
		public void dealWithClickType(Context context, Bundle data) {
			Bundle result = new Bundle();
			result.putString("cover",getCover());
			if (data!=null){
				result.putAll(data);
			}
			super.dealWithClickType(context, result);
		}
	}

}
