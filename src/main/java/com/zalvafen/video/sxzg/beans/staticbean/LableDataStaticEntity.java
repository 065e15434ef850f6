package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A labelled module with its data.
 */
public class LableDataStaticEntity<L1, L2, M, T, D> extends LableStaticArea<L1, L2, M, T> {

	private D data;

	public D getData() {
		return data;
	}
}
