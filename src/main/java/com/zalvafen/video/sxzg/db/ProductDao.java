package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zalvafen.video.sxzg.beans.staticbean.FreeProdut;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * The products free without login, by product id.
 */
public class ProductDao {

	private static final String TAG = "ProductDao";

	private Dao<FreeProdut.Product, String> dao;

	public ProductDao(OrmLiteSqliteOpenHelper helper) {
		try {
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), FreeProdut.Product.class);
			dao = helper.getDao(FreeProdut.Product.class);
		} catch (SQLException e) {
			Logger.error(TAG, e, "init ProductDao fail");
		}
	}

	/** Stores the row, replacing the one with the same id. */
	public boolean insert(FreeProdut.Product item) {
		try {
			return dao.createOrUpdate(item).getNumLinesChanged() > 0;
		} catch (SQLException e) {
			Logger.error(TAG, e, "insert fail");
			return false;
		}
	}

	public List<FreeProdut.Product> queryAll() {
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return null;
		}
	}

	public void delete(Collection<FreeProdut.Product> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		try {
			dao.delete(items);
		} catch (SQLException e) {
			Logger.error(TAG, e, "delete fail");
		}
	}

	public boolean hasProduct(String productId) {
		try {
			return productId != null && dao.idExists(productId);
		} catch (SQLException e) {
			Logger.error(TAG, e, "query fail");
			return false;
		}
	}
}
