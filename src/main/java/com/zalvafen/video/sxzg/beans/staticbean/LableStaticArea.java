package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A module with a title label, a link, a "more" entry and tags.
 */
public class LableStaticArea<L1, L2, M, T> extends StaticArea {

	private L1 label;

	private L2 link;

	private M more;

	private T tags;

	public L1 getLabel() {
		return label;
	}

	public L2 getLink() {
		return link;
	}

	public M getMore() {
		return more;
	}

	public T getTags() {
		return tags;
	}
}
