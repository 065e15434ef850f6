package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A labelled module with categories and groups.
 */
public class LableCategoryChildrenStaticEntity<L1, L2, M, T, C, H> extends LableStaticArea<L1, L2, M, T> {

	private C categorys;

	private H children;

	public C getCategorys() {
		return categorys;
	}

	public H getChildren() {
		return children;
	}
}
