package com.zalvafen.moviebook.bean;

import java.util.List;

/**
 * A page of the poster service's items.
 */
public class MovieBookInfo {

    private List<MovieBookBean> data;

    public List<MovieBookBean> getData() {
        return data;
    }
}
