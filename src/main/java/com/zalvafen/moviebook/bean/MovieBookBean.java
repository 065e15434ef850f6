/*
 * Carries one movie-book item (content id, description, image, play URL, title and template type
 * id) as a Parcelable so it can be put into an Android Bundle and rebuilt on the other side.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * because a Parcel holds values by position, not by name.
 */
package com.zalvafen.moviebook.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieBookBean extends BaseItemBean implements Parcelable {

    private String template_type_id;

    public String getTemplate_type_id() {
        return template_type_id;
    }

    public void setTemplate_type_id(String template_type_id) {
        this.template_type_id = template_type_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is contentId, description, imgM7, playUrl, title, template_type_id.
        // A new field must be added at the same position in both this method and createFromParcel,
        // or every later field reads the wrong value.
        dest.writeString(contentId);
        dest.writeString(description);
        dest.writeString(imgM7);
        dest.writeString(playUrl);
        dest.writeString(title);
        dest.writeString(template_type_id);
    }

    public static final Parcelable.Creator<MovieBookBean> CREATOR = new Parcelable.Creator<MovieBookBean>() {

        @Override
        public MovieBookBean createFromParcel(Parcel source) {
            // Starts from a blank bean and fills it through the setters in the same order that
            // writeToParcel used.
            MovieBookBean bean = new MovieBookBean();
            bean.setContentId(source.readString());
            bean.setDescription(source.readString());
            bean.setImgM7(source.readString());
            bean.setPlayUrl(source.readString());
            bean.setTitle(source.readString());
            bean.setTemplate_type_id(source.readString());
            return bean;
        }

        @Override
        public MovieBookBean[] newArray(int size) {
            return new MovieBookBean[size];
        }
    };
}
