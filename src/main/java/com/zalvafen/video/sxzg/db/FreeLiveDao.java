package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.zalvafen.video.sxzg.beans.staticbean.FreeLiveChannel;

/**
 * The live channels free without login, by live id.
 */
public class FreeLiveDao extends RowDao<FreeLiveChannel, String> {

	public FreeLiveDao(OrmLiteSqliteOpenHelper helper) {
		super(helper, FreeLiveChannel.class);
	}
}
