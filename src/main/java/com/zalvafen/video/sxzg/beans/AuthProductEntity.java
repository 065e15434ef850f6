package com.zalvafen.video.sxzg.beans;

/**
 * The products an authorization offers.
 */
public class AuthProductEntity extends Response {
}
