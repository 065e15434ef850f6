package com.zalvafen.video.sxzg.beans;

/**
 * Both fields share the type parameter T, so the comment list and the data payload are always the
 * same type.
 */
public class ResponseCommentBean<T> extends Response {

	private T commentList;

	private T Data;

	public T getCommentList() {
		return commentList;
	}

	public void setCommentList(T commentList) {
		this.commentList = commentList;
	}

	public T getData() {
		return Data;
	}

	public void setData(T data) {
		Data = data;
	}

}
