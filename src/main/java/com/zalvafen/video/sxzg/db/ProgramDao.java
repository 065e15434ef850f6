package com.zalvafen.video.sxzg.db;

import android.content.Context;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.sxzg.beans.ProgramEntity.ProgramVideoBean.ProgramVideo;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The live channel list of the live tab, kept between starts.
 */
public class ProgramDao {

	private static final String TAG = "ProgramDao";

	private static Dao<ProgramVideo, String> dao(Context context) throws SQLException {
		DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		TableUtils.createTableIfNotExists(helper.getConnectionSource(), ProgramVideo.class);
		return helper.getDao(ProgramVideo.class);
	}

	/** Stores a channel given under the keys id, liveId, cover, title, liveCategoryName, liveCategoryId, freeliveId, iconindex. */
	public static void insert(Context context, Bundle bundle) {
		ProgramVideo video = new ProgramVideo();
		video.setId(bundle.getString("id"));
		video.setContentId(bundle.getString("liveId"));
		video.setCover(bundle.getString("cover"));
		video.setTitle(bundle.getString("title"));
		video.setCategoryName(bundle.getString("liveCategoryName"));
		video.setLiveCategoryId(bundle.getString("liveCategoryId"));
		video.setFreeLiveId(bundle.getString("freeliveId"));
		video.setIconindex(bundle.getInt("iconindex"));
		try {
			dao(context).createOrUpdate(video);
		} catch (SQLException e) {
			Logger.error(TAG, e, "insert fail");
		}
	}

	public static void clearAll(Context context) {
		try {
			dao(context).deleteBuilder().delete();
		} catch (SQLException e) {
			Logger.error(TAG, e, "clear fail");
		}
	}

	/** The stored channels in their order. */
	public static ArrayList<ProgramVideo> getAll(Context context) {
		ArrayList<ProgramVideo> videos = new ArrayList<ProgramVideo>();
		try {
			for (ProgramVideo video : dao(context).queryForAll()) {
				videos.add(video);
			}
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
		}
		return videos;
	}

	public static ArrayList<ProgramVideo> getProgramVideos(Context context) {
		return getAll(context);
	}
}
