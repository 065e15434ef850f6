package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A labelled module with categories and columns.
 */
public class LableCategoryColumnStaticEntity<L1, L2, M, T, C, O> extends LableStaticArea<L1, L2, M, T> {

	private C categorys;

	private O columns;

	public C getCategorys() {
		return categorys;
	}

	public O getColumns() {
		return columns;
	}
}
