package com.zalvafen.video.sxzg.constants;

/**
 * Element names of the question/answer XML.
 */
public class XmlTags {

	public static final String TAG_VALID_TIME = "validTime";
	public static final String TAG_REFRESH_TIME = "refreshTime";
	public static final String TAG_RESULT_ID = "resultId";
	public static final String TAG_NOTES = "notes";
	public static final String TAG_NOTE = "note";
	public static final String TAG_QUESTIONS = "questions";
	public static final String TAG_QUESTION = "question";
	public static final String TAG_QUESTION_ID = "questionId";
	public static final String TAG_QUESTION_TITLE = "questionTitle";
	public static final String TAG_OPTION = "option";
	public static final String TAG_OPTION_KEY = "optionKey";
	public static final String TAG_OPTION_VALUE = "optionValue";
	public static final String TAG_RESULT_CODE = "resultCode";
	public static final String TAG_RESULT_DESC = "resultDesc";
}
