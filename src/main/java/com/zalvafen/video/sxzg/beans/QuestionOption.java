package com.zalvafen.video.sxzg.beans;

/**
 * An option of a question: its key (A, B, ...) and text.
 */
public class QuestionOption {

	private String key;

	private String value;

	public QuestionOption(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
