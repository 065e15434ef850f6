/*
 * Feedback submission response that keeps the server's result, reply id, content id and error
 * code, and derives the inherited code from result.
 */
package com.zalvafen.video.sxzg.beans;

public class FeedBack extends Response {
	
	private String content_id;
	private int result;
	private int reply_id;
	private String error_code;
	
	// result 1 maps to code 0, result 0 to code 1, anything else is passed through
	@Override
	public int getCode() {
		// Starting at 1 lets result 0 need no branch of its own. For example, result 7 returns 7
		// and result -1 returns -1.
		int  rlt= 1;
		if (getResult()==1) {
			rlt = 0;
		}else if( getResult() != 0){
			rlt = getResult();
		}
		
		return rlt;
	}

	public String getContent_id() {
		return content_id;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getReply_id() {
		return reply_id;
	}
	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
}
