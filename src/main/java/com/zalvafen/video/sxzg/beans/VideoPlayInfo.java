package com.zalvafen.video.sxzg.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The play answer: addresses by quality, limits, head and tail times, plot points and ads.
 */
public class VideoPlayInfo {

	private AdInfo[] ad;

	private int headTime;

	private String playLimitDesc;

	private PlotAspects[] plotAspects;

	private String tags;

	private int tailTime;

	private String title;

	private VideoPlay[] videos;

	private boolean playLimit;

	public AdInfo[] getAd() {
		return ad;
	}

	public int getHeadTime() {
		return headTime;
	}

	public String getPlayLimitDesc() {
		return playLimitDesc;
	}

	public PlotAspects[] getPlotAspects() {
		return plotAspects;
	}

	public String getTags() {
		return tags;
	}

	public int getTailTime() {
		return tailTime;
	}

	public String getTitle() {
		return title;
	}

	public VideoPlay[] getVideos() {
		return videos;
	}

	public boolean isPlayLimit() {
		return playLimit;
	}

	public static class PlotAspects implements Parcelable {

		private String title;

		private int time;

		public String getTitle() {
			return title;
		}

		public int getTime() {
			return time;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(title);
			dest.writeInt(time);
		}

		public static final Parcelable.Creator<PlotAspects> CREATOR = new Parcelable.Creator<PlotAspects>() {

			@Override
			public PlotAspects[] newArray(int size) {
				return new PlotAspects[size];
			}

			@Override
			public PlotAspects createFromParcel(Parcel source) {
				PlotAspects bean = new PlotAspects();
				
				bean.title = source.readString();
				bean.time = source.readInt();
				return bean;
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}
	}

	public static class VideoPlay implements Parcelable {

		private String playUrl;

		private String qualityId;

		private int length;

		public String getPlayUrl() {
			return playUrl;
		}

		public String getQualityId() {
			return qualityId;
		}

		public int getLength() {
			return length;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(playUrl);
			dest.writeString(qualityId);
			dest.writeInt(length);
		}

		public static final Parcelable.Creator<VideoPlay> CREATOR = new Parcelable.Creator<VideoPlay>() {

			@Override
			public VideoPlay[] newArray(int size) {
				return new VideoPlay[size];
			}

			@Override
			public VideoPlay createFromParcel(Parcel source) {
				VideoPlay bean = new VideoPlay();
				bean.playUrl = source.readString();
				bean.qualityId = source.readString();
				bean.length = source.readInt();
				return bean;
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}
	}
}
