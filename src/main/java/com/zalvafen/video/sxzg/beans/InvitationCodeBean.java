package com.zalvafen.video.sxzg.beans;

/**
 * The answer of an invitation code request.
 */
public class InvitationCodeBean extends Response {
}
