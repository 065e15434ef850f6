package com.zalvafen.moviebook.bean;

/**
 * A work order of the poster service.
 */
public class WorksBean {

    private String wid;

    private String imgM7;

    private String work_order_name;

    private String work_order_title;

    public String getWid() {
        return wid;
    }

    public String getImgM7() {
        return imgM7;
    }

    public String getWork_order_name() {
        return work_order_name;
    }

    public String getWork_order_title() {
        return work_order_title;
    }
}
