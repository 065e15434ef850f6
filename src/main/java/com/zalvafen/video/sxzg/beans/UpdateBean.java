package com.zalvafen.video.sxzg.beans;

/**
 * An update of the app as update/updateApp lists it.
 */
public class UpdateBean {
}
