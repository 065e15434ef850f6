package com.zalvafen.video.sxzg.beans;

/**
 * The answer of a registration.
 */
public class RegisterBean extends Response {
}
