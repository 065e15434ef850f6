package com.zalvafen.video.sxzg.beans;

/**
 * Played times.
 */
public class HistoryTimeEntity {

	public static class HistoryTimeInfo {

		private int playedtime;

		public int getPlayedtime() {
			return playedtime;
		}
	}
}
