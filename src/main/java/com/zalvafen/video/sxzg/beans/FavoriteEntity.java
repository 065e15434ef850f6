/*
 * Models a favorites response: code and msg, plus a FavoriteInfo holding a total and a list of
 * FavoriteBean items. FavoriteBean extends StaticLiveBean with image, type and duration fields. It
 * flattens its own and inherited fields into a Parcel in one fixed order, which its CREATOR reads
 * back. It also overrides the inherited click values: live items report "1", others try to map
 * category and content type through FragmentRecommendHelper, and the click type is always 0.
 */
package com.zalvafen.video.sxzg.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvafen.video.sxzg.beans.staticbean.StaticLiveBean;
import com.zalvafen.video.sxzg.fragment.FragmentRecommendHelper;

import java.util.List;

public class FavoriteEntity {
	private FavoriteInfo info;
	private int code;
	private String msg;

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

	public FavoriteInfo getInfo() {
		return info;
	}

	public void setInfo(FavoriteInfo info) {
		this.info = info;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("code:" + code).append("\n");
		sb.append("msg:" + msg).append("\n");
		// Prints "null" in place of a missing info rather than calling its toString.
		sb.append("info：" + (info == null ? "null" : info.toString()));
		return sb.toString();
	}

	public static class FavoriteInfo {
		private int total;
		private List<FavoriteBean> data;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<FavoriteBean> getData() {
			return data;
		}

		public void setData(List<FavoriteBean> data) {
			this.data = data;
		}

		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("\n*total :" + total).append("\n");
			// Writes one line per record, with "null" shown for a null entry.
			for (FavoriteBean record : data) {
				sb.append(
						"*data : " + (record == null ? "null" : record.toString()))
						.append("\n");
			}
			return sb.toString();
		}
		
		/**
		 * contentId, title, description, startTime, endTime, cover and productId are inherited
		 * fields read directly here.
		 */
		public static class FavoriteBean extends StaticLiveBean implements Parcelable{
			private String himgM7;
			private String himgM4;
			private boolean isAlertShow = false;
			private boolean isImgNormalDownloaded = false;
			public boolean isSelected = false;
			private String contentType;
			/**
			 * 分类
			 */
			private String categoryId;
			/**
			 * 时长
			 */
			private int length;
			private int plats;
			
			/**
			 * Decides which branch getClickParam takes.
			 */
			private boolean isLiveType = false;
			
			public String getHimgM4() {
				return himgM4;
			}

			public void setHimgM4(String himgM4) {
				this.himgM4 = himgM4;
			}

			public boolean isLiveType() {
				return isLiveType;
			}

			public void setLiveType(boolean isLiveType) {
				this.isLiveType = isLiveType;
			}

			public String getHimgM7() {
				return himgM7;
			}

			public void setHimgM7(String himgM7) {
				this.himgM7 = himgM7;
			}

			public int getLength() {
				return length;
			}

			public void setLength(int length) {
				this.length = length;
			}

			public int getPlats() {
				return plats;
			}

			public void setPlats(int plats) {
				this.plats = plats;
			}

			public boolean isAlertShow() {
				return isAlertShow;
			}

			public void setAlertShow(boolean isAlertShow) {
				this.isAlertShow = isAlertShow;
			}

			public boolean isImgNormalDownloaded() {
				return isImgNormalDownloaded;
			}

			public void setImgNormalDownloaded(boolean isImgNormalDownloaded) {
				this.isImgNormalDownloaded = isImgNormalDownloaded;
			}


			public String getContentType() {
				return contentType;
			}

			public void setContentType(String contentType) {
				this.contentType = contentType;
			}

			public String getCategoryId() {
				return categoryId;
			}

			public void setCategoryId(String categoryId) {
				this.categoryId = categoryId;
			}

			public boolean isSelected() {
				return isSelected;
			}

			public void setSelected(boolean isSelected) {
				this.isSelected = isSelected;
			}
			
			public String toString() {
				StringBuffer sb = new StringBuffer();
				sb.append("\n**contentId :" + contentId).append("\n");
				sb.append("**title :" + title).append("\n");
				sb.append("**imgnormal :" + himgM7).append("\n");
				sb.append("**description :" + description).append("\n");
				sb.append("**length :" + length).append("\n");
				sb.append("**plats :" + plats).append("\n");
				sb.append("**isAlertShow :" + isAlertShow).append("\n");
				sb.append("**isImgNormalDownloaded :" + isImgNormalDownloaded).append("\n");
				sb.append("**contentType :" + contentType).append("\n");
				sb.append(categoryId).append("\n");
				return sb.toString();
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(contentId);
				dest.writeString(title);
				dest.writeString(himgM7);
				dest.writeString(himgM4);
				dest.writeString(description);
				dest.writeInt(length);
				dest.writeInt(plats);
				dest.writeInt(isAlertShow ? 1 : 0);
				dest.writeInt(isImgNormalDownloaded ? 1 : 0);
				dest.writeInt(isSelected ? 1 : 0);
				dest.writeString(startTime);
				dest.writeString(endTime);
				dest.writeString(cover);
				dest.writeString(categoryId);
				dest.writeString(contentType);
				dest.writeInt(isLiveType? 1 : 0);
				dest.writeString(productId);
				dest.writeString(getClickParam());
				dest.writeInt(getClickType());
			}
			
			public static final Creator<FavoriteBean> CREATOR = new Creator<FavoriteBean>() {
				
				@Override
				public FavoriteBean[] newArray(int size) {
					return new FavoriteBean[size];
				}
				
				@Override
				public FavoriteBean createFromParcel(Parcel source) {
					// Reads must follow the write order exactly. Any non-zero int reads back as
					// true.
					FavoriteBean vodInfo = new FavoriteBean();
					vodInfo.setContentId(source.readString());
					vodInfo.setTitle(source.readString());
					vodInfo.setHimgM7(source.readString());
					vodInfo.setHimgM4(source.readString());
					vodInfo.setDescription(source.readString());
					vodInfo.setLength(source.readInt());
					vodInfo.setPlats(source.readInt());
					vodInfo.setAlertShow(source.readInt() == 0 ? false : true);
					vodInfo.setImgNormalDownloaded(source.readInt() == 0 ? false : true);
					vodInfo.setSelected(source.readInt() == 0 ? false : true);
					vodInfo.setStartTime(source.readString());
					vodInfo.setEndTime(source.readString());
					vodInfo.setCover(source.readString());
					vodInfo.setCategoryId(source.readString());
					vodInfo.setContentType(source.readString());
					vodInfo.setLiveType(source.readInt() == 0 ? false : true);
					vodInfo.setProductId(source.readString());
					// The stored click param is returned only where getClickParam falls back to
					// the inherited getter.
					vodInfo.setClickParam(source.readString());
					vodInfo.setClickType(source.readInt());
					return vodInfo;
				}
			};
			
			@Override
			public String getClickParam() {
				// Live items always report "1", whatever their category or content type.
				if (isLiveType()) {
					return "1";
				} else {
					if (!TextUtils.isEmpty(getContentType())) {
						// Both ids must parse as integers; otherwise the inherited value is used.
						try {
							// A null categoryId also ends up in the catch, because parsing null
							// throws NumberFormatException. For example, categoryId "5" and
							// contentType "2" give mapCodeToType(5, 2) as a string.
							int cType = FragmentRecommendHelper.mapCodeToType(Integer.valueOf(getCategoryId()), Integer.parseInt(getContentType()));
							return cType+"";
						} catch (NumberFormatException e) {
							return super.getClickParam();
						}
					} else {
						return super.getClickParam();
					}
				}
			}
			
			/**
			 * Always 0, so a value passed to setClickType is not seen through this getter.
			 */
			@Override
			public int getClickType() {
				return 0;
			}
		}
	}

	
}
