/*
 * Holds seven strings for an ad and a pause ad (product id, ad picture, link and time, pause
 * picture, link and time) and parcels them so they can be passed between Android components.
 * writeToParcel and the CREATOR share one fixed order, productId first and pauseTime last, and the
 * two must stay in step. Each field is a string, so a null value is written and read back as null.
 */
package com.zalvafen.video.sxzg.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放页广告
 */
public class AdInfo implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written above the field declarations, but the layout is fixed by these calls:
        // createFromParcel must read the same seven strings in this order.
        dest.writeString(productId);
        dest.writeString(adPic);
        dest.writeString(adUrl);
        dest.writeString(adTime);
        dest.writeString(pausePic);
        dest.writeString(pauseUrl);
        dest.writeString(pauseTime);
    }

    private String productId;
    private String adPic;
    private String adUrl;
    private String adTime;
    private String pausePic;
    private String pauseUrl;
    private String pauseTime;
    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }
    public String getAdPic() {
        return adPic;
    }
    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }
    public String getAdUrl() {
        return adUrl;
    }
    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
    public String getAdTime() {
        return adTime;
    }
    public void setAdTime(String adTime) {
        this.adTime = adTime;
    }
    public String getPausePic() {
        return pausePic;
    }
    public void setPausePic(String pausePic) {
        this.pausePic = pausePic;
    }
    public String getPauseUrl() {
        return pauseUrl;
    }
    public void setPauseUrl(String pauseUrl) {
        this.pauseUrl = pauseUrl;
    }
    public String getPauseTime() {
        return pauseTime;
    }
    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }
    /**
     * Only plain strings are written, with no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }

        @Override
        public AdInfo createFromParcel(Parcel source) {
            // Fields are assigned directly instead of through the setters; each readString call
            // takes the next value in the order written above.
            AdInfo info = new AdInfo();
            info.productId = source.readString();
            info.adPic = source.readString();
            info.adUrl = source.readString();
            info.adTime = source.readString();
            info.pausePic = source.readString();
            info.pauseUrl = source.readString();
            info.pauseTime = source.readString();
            return info;
        }
    };
}
