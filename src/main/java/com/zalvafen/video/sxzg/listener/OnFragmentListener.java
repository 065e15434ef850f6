package com.zalvafen.video.sxzg.listener;

/**
 * Handed by the live programme info pager (NewVisionLiveInfoFragmentAdapter) to each of its pages
 * (NewVisionLiveFragment); the pages call nothing on it.
 */
public interface OnFragmentListener {
}
