package com.zalvafen.video.sxzg.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;

/**
 * 推荐视频点播详情列表项
 */
public class VideoDetailItem extends StaticClick implements Parcelable {
	/**
	 * The default has the same value as CONTENT_TYPE_MOVIE, so both mean the movie content type.
	 */
	public static final String CONTENT_TYPE_DEFAULT = "100";
	/** 电影 */
	public static final String CONTENT_TYPE_MOVIE = "100";
	/** 电视剧 */
	public static final String CONTENT_TYPE_SERIALS = "103";
	/** 综艺 */
	public static final String CONTENT_TYPE_TV_SHOW = "104";

	/**
	 * Maps a category type to a content-type code. Only 3 and 4 get their own codes; 0, 6 and
	 * every other value give the movie code, for example 4 gives "104" and 9 gives "100".
	 */
	public String getContentType(int categoryType) {
		String contentType;
		switch (categoryType) {
		case 3:
			contentType = CONTENT_TYPE_SERIALS;
			break;
		case 4:
			contentType = CONTENT_TYPE_TV_SHOW;
			break;
		case 0:
		case 6:
		default:
			contentType = CONTENT_TYPE_MOVIE;
			break;
		}
		return contentType;
	}
	
	
	private String title;

	private String contentId;

	private String productId;

	private String showNum;

	private String description;

	private String categoryName;

	private String categoryId;

	private String subcategoryName;

	private String mbcontentid;

	private String productName;

	private String director;

	private String cast;

	private String host;

	private String orgairdate;

	private String issueNo;

	private String releasyear;

	private String originalcountry;

	private String cpname;

	private String spname;

	private int length;

	private int plats;

	private int seriescount;

	private int nowseriescount;

	private int ismulti;

	private float averageScoreValue;

	private String imgM7;

	private String himgM7;

	private int playCount;
	
	private String updatetime;
	
	/**
	 * 下载类型
	 * 100：普通下载，虚拟货币支付0、其他货币支付1、优惠券2；
	 */
	private String ptype;

	/**
	 * 视频是否可下载
	 * 
	 * 0：可下载；1：仅可在线观看；
	 */
	private int downLoadFlag = 1;

	/**
	 * 下载状态
	 * 
	 * @see com.zalvafen.video.download.DownLoadStatus
	 */
	private int downLoadStatus = -2;

	public String getSpname() {
		return spname;
	}

	public void setSpname(String spname) {
		this.spname = spname;
	}

	public float getAverageScoreValue() {
		return averageScoreValue;
	}

	public void setAverageScoreValue(float averageScoreValue) {
		this.averageScoreValue = averageScoreValue;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getHimgM7() {
		return himgM7;
	}

	public void setHimgM7(String himgM7) {
		this.himgM7 = himgM7;
	}

	public String getImgM7() {
		return imgM7;
	}

	public void setImgM7(String imgM7) {
		this.imgM7 = imgM7;
	}

	public String getCpname() {
		return cpname;
	}

	public void setCpname(String cpname) {
		this.cpname = cpname;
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

	public String getShowNum() {
		return showNum;
	}

	public void setShowNum(String showNum) {
		this.showNum = showNum;
	}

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

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getMbcontentid() {
		return mbcontentid;
	}

	public void setMbcontentid(String mbcontentid) {
		this.mbcontentid = mbcontentid;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getCast() {
		return cast;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public String getOrgairdate() {
		return orgairdate;
	}

	public void setOrgairdate(String orgairdate) {
		this.orgairdate = orgairdate;
	}

	public String getReleasyear() {
		return releasyear;
	}

	public void setReleasyear(String releasyear) {
		this.releasyear = releasyear;
	}

	public String getSubcategoryName() {
		return subcategoryName;
	}

	public void setSubcategoryName(String subcategoryName) {
		this.subcategoryName = subcategoryName;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getIssueNo() {
		return issueNo;
	}

	public void setIssueNo(String issueNo) {
		this.issueNo = issueNo;
	}

	public String getOriginalcountry() {
		return originalcountry;
	}

	public void setOriginalcountry(String originalcountry) {
		this.originalcountry = originalcountry;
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

	public int getSeriescount() {
		return seriescount;
	}

	public void setSeriescount(int seriescount) {
		this.seriescount = seriescount;
	}

	public int getNowseriescount() {
		return nowseriescount;
	}

	public void setNowseriescount(int nowseriescount) {
		this.nowseriescount = nowseriescount;
	}

	public int getIsmulti() {
		return ismulti;
	}

	public void setIsmulti(int ismulti) {
		this.ismulti = ismulti;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	/**
	 * 下载类型
	 * 100：普通下载，虚拟货币支付0、其他货币支付1、优惠券2；
	 */
	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}
	
	/**
	 * 是否可以下载
	 */
	public int getDownLoadFlag() {
		return downLoadFlag;
	}

	public void setDownLoadFlag(int downLoadFlag) {
		this.downLoadFlag = downLoadFlag;
	}
	
	/**
	 * 下载状态
	 * @see com.zalvafen.video.download.DownLoadStatus
	 */
	public int getDownLoadStatus() {
		return downLoadStatus;
	}

	public void setDownLoadStatus(int downLoadStatus) {
		this.downLoadStatus = downLoadStatus;
	}

	/**
	 * Restores only title, contentId, productId and showNum. All other fields come back with their
	 * defaults, so downLoadFlag is 1 and downLoadStatus is -2.
	 */
	public static final Parcelable.Creator<VideoDetailItem> CREATOR = new Parcelable.Creator<VideoDetailItem>() {

		@Override
		public VideoDetailItem[] newArray(int size) {
			return new VideoDetailItem[size];
		}

		@Override
		public VideoDetailItem createFromParcel(Parcel source) {
			VideoDetailItem obj = new VideoDetailItem();
			obj.setTitle(source.readString());
			obj.setContentId(source.readString());
			obj.setProductId(source.readString());
			obj.setShowNum(source.readString());
			return obj;
		}
	};

	/**
	 * Turns the numeric code in originalcountry into a region name. A null or non-numeric value
	 * fails to parse, stays at 0, and so returns "未知", as do 0 and any code outside 1 to 5.
	 */
	public String getOriginalCountry() {
		int orgCountry = 0;
		try {
			orgCountry = Integer.parseInt(this.originalcountry);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String originalCountry = "未知";
		switch (orgCountry) {
			case 1:
				originalCountry = "中国大陆";
				break;
			case 2:
				originalCountry = "港澳台";
				break;
			case 3:
				originalCountry = "欧美";
				break;
			case 4:
				originalCountry = "日韩";
				break;
			case 5:
				originalCountry = "其他";
				break;
			default:
				break;
		}
		return originalCountry;
	}
	
	/**
	 * 该视频内容更新时间
	 */
	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}



	/**
	 * Returns 0 even though StaticClick has its own describeContents, which TitleItemBean passes
	 * through instead.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(contentId);
		dest.writeString(productId);
		dest.writeString(showNum);
	}
}
