package com.zalvafen.video.sxzg.beans.staticbean;

/**
 * A labelled module of channels.
 */
public class LableDataChannelstaticEntity<L1, L2, M, T, D, C> extends LableDataStaticEntity<L1, L2, M, T, D> {

	private C channels;

	public C getChannels() {
		return channels;
	}
}
