/*
 * Declares one mapping from a list position to another integer index.
 */
package com.zalvafen.video.sxzg.adapter;

public interface IndexMapper {
	public int mapIndex(int position);
}
