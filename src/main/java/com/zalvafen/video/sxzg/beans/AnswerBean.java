package com.zalvafen.video.sxzg.beans;

import java.util.List;

/**
 * A vote question with its answers.
 */
public class AnswerBean {

	private List<Answer> anwserList;

	private String question;

	private int type;

	public List<Answer> getAnwserList() {
		return anwserList;
	}

	public String getQuestion() {
		return question;
	}

	public int getType() {
		return type;
	}

	public static class Answer {

		private String answer;

		private String answerPic;

		private String content;

		private int id;

		private int questionID;

		private int selectCount;

		public String getAnswer() {
			return answer;
		}

		public String getAnswerPic() {
			return answerPic;
		}

		public String getContent() {
			return content;
		}

		public int getId() {
			return id;
		}

		public int getQuestionID() {
			return questionID;
		}

		public int getSelectCount() {
			return selectCount;
		}
	}
}
