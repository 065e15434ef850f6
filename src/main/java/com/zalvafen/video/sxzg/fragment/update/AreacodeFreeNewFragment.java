package com.zalvafen.video.sxzg.fragment.update;

/**
 * Free zone (area 71 whose first item has an aspect): the titled three-column grid of area 4, with
 * the items' aspect lines.
 */
public class AreacodeFreeNewFragment extends Areacode4NewFragment {
}
