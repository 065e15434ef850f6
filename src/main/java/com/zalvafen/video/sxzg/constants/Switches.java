package com.zalvafen.video.sxzg.constants;

/**
 * Build switches.
 */
public class Switches {

	/** Whether the bottom bar has the live tab. */
	public static final boolean LIVE_TAB = true;
}
