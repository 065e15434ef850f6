package com.zalvafen.video.sxzg.beans.staticbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * The products that can be watched without login.
 */
public class FreeProdut {

	private List<Product> freeProdcuts;

	public List<Product> getFreeProdcuts() {
		return freeProdcuts;
	}

	@DatabaseTable(tableName = "free_product")
	public static class Product {

		@DatabaseField(id = true)
		private String productId;

		@DatabaseField
		private String prodcutName;

		public String getProductId() {
			return productId;
		}
	}
}
