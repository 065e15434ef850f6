package com.zalvafen.moviebook.bean;

/**
 * The poster service's user.
 */
public class UserBean {

    private String uid;

    public String getUid() {
        return uid;
    }
}
