package com.zalvafen.video.sxzg.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.beans.MessageBean;

/**
 * The message table for callers that hold only a Context.
 */
public class MessageStore {

	private static ReminderDao dao(Context context) {
		return new ReminderDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
	}

	/** The largest stored id, 0 when there is none. */
	public static int getMaxId(Context context) {
		return dao(context).generateId() - 1;
	}

	/** Whether a message with the title is stored for the content. */
	public static boolean hasMessage(Context context, String title, String contentId) {
		return dao(context).first("title", title, contentId) != null;
	}

	public static void insertMessage(Context context, MessageBean message) {
		dao(context).saveMessage(message);
	}

	public static void save(Context context, MessageBean message) {
		dao(context).saveMessage(message);
	}
}
