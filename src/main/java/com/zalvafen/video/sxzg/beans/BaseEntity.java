/*
 * Generic response wrapper that adds a payload data, a commentList and a list of InfoTitle entries
 * to what ResponseInfo holds. data and commentList share the type argument T.
 */
package com.zalvafen.video.sxzg.beans;

import java.util.ArrayList;

public class BaseEntity<T> extends ResponseInfo<T> {

    private T data;

    private T commentList;
    private ArrayList<InfoTitle> titleInfo;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getCommentList() {
        return commentList;
    }

    public void setCommentList(T commentList) {
        this.commentList = commentList;
    }

    public ArrayList<InfoTitle> getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(ArrayList<InfoTitle> titleInfo) {
        this.titleInfo = titleInfo;
    }


}
