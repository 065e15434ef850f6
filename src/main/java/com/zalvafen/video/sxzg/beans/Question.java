package com.zalvafen.video.sxzg.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of the question/answer XML with its options.
 */
public class Question {

	private String id;

	private String title;

	private List<QuestionOption> options;

	/** Keeps a copy of the options, so the caller may reuse its list. */
	public Question(String id, String title, List<QuestionOption> options) {
		this.id = id;
		this.title = title;
		this.options = new ArrayList<QuestionOption>(options);
	}
}
