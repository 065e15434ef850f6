package com.zalvafen.video.sxzg.fragment.update;

/**
 * The top-videos tab: the modules of its page path, loaded like the home feed.
 */
public class TopVideoFragment extends ScrollLoadFragment {
}
