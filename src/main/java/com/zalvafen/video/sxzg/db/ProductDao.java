package com.zalvafen.video.sxzg.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.zalvafen.video.sxzg.beans.staticbean.FreeProdut;
import com.zalvafen.video.sxzg.util.Logger;

import java.sql.SQLException;

/**
 * The products free without login, by product id.
 */
public class ProductDao extends RowDao<FreeProdut.Product, String> {

	public ProductDao(OrmLiteSqliteOpenHelper helper) {
		super(helper, FreeProdut.Product.class);
	}

	public boolean hasProduct(String productId) {
		try {
			return productId != null && dao.idExists(productId);
		} catch (SQLException e) {
			Logger.error("ProductDao", e, "query fail");
			return false;
		}
	}
}
