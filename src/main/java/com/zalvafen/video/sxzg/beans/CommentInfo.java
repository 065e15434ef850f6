package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentInfo {

	private List<CommentNew> data;

	private int page;

	private int pagetotal;

	private int size;

	private int total;

	public List<CommentNew> getData() {
		return data;
	}

	public int getPage() {
		return page;
	}

	public int getPagetotal() {
		return pagetotal;
	}

	public int getSize() {
		return size;
	}

	public int getTotal() {
		return total;
	}
}
