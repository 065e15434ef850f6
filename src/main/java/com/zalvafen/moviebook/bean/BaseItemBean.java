package com.zalvafen.moviebook.bean;

/**
 * An item of the poster service.
 */
public class BaseItemBean {

    protected String contentId;

    protected String description;

    protected String imgM7;

    protected String title;

    protected String playUrl;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgM7() {
        return imgM7;
    }

    public void setImgM7(String imgM7) {
        this.imgM7 = imgM7;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
