package com.zalvafen.video.sxzg.beans;

/**
 * Words suggested while typing a search.
 */
public class SearchWord {

	public static class SearchInfo {

		private String word;

		public String getWord() {
			return word;
		}
	}
}
