package com.zalvafen.video.sxzg.beans;

/**
 * A news detail.
 */
public class ZixunDetailEntity {
}
