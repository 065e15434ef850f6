package com.zalvafen.video.sxzg.fragment;

/**
 * Free zone of layouts 3, 4 and 5 (areas 77 and 78): the free-view grid of FreeViewFragment_model12,
 * laid out by the area code.
 */
public class FreeViewFragment_model345 extends FreeViewFragment_model12 {
}
