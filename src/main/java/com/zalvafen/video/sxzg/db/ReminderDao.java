package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored messages: live reminders and pushed notices.
 */
public class ReminderDao {

	private static final String TAG = "ReminderDao";

	private Dao<MessageBean, Integer> dao;

	public ReminderDao(OrmLiteSqliteOpenHelper helper) {
		try {
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), MessageBean.class);
			dao = helper.getDao(MessageBean.class);
		} catch (SQLException e) {
			Logger.error(TAG, e, "init ReminderDao fail");
		}
	}

	public boolean saveMessage(MessageBean message) {
		try {
			return dao.createOrUpdate(message).getNumLinesChanged() > 0;
		} catch (SQLException e) {
			Logger.error(TAG, e, "save fail");
			return false;
		}
	}

	public boolean update(MessageBean message) {
		return saveMessage(message);
	}

	public void deleteReminder(String id) {
		try {
			dao.deleteById(Integer.valueOf(id));
		} catch (SQLException e) {
			Logger.error(TAG, e, "delete fail");
		}
	}

	/** A free id: one more than the largest stored. */
	public int generateId() {
		try {
			List<MessageBean> last = dao.queryBuilder().orderBy("id", false).limit(1L).query();
			return last.isEmpty() ? 1 : last.get(0).getId() + 1;
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return 1;
		}
	}

	/** Every stored message, newest id first. */
	public List<MessageBean> getMessages() {
		try {
			return dao.queryBuilder().orderBy("id", false).query();
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return new ArrayList<MessageBean>();
		}
	}

	public int getMessageCount() {
		try {
			return (int) dao.countOf();
		} catch (SQLException e) {
			Logger.error(TAG, e, "count fail");
			return 0;
		}
	}

	/** Whether a reminder with the description is stored for the content. */
	public boolean exists(String description, String contentId) {
		return first("description", description, contentId) != null;
	}

	/** Whether a reminder of the programme pId is stored for the content. */
	public boolean hasReminder(String pId, String contentId) {
		return first("pid", pId, contentId) != null;
	}

	/** The id of the reminder of the programme pId of the content, or null. */
	public String findReminderId(String pId, String contentId) {
		MessageBean message = first("pid", pId, contentId);
		return message == null ? null : String.valueOf(message.getId());
	}

	MessageBean first(String column, String value, String contentId) {
		try {
			return dao.queryBuilder().where().eq(column, value == null ? "" : value).and()
					.eq("contentId", contentId == null ? "" : contentId).queryForFirst();
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return null;
		}
	}
}
