package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A labelled module with its data and groups.
 */
public class LableDataChildrenStaticEntity<L1, L2, M, T, D, C> extends LableDataStaticEntity<L1, L2, M, T, D> {

	private C children;

	public C getChildren() {
		return children;
	}
}
