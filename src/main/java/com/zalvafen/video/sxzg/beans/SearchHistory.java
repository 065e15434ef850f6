package com.zalvafen.video.sxzg.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Rows of the "history" table, keyed by the search text, so one text holds only one row.
 */
@DatabaseTable(tableName = "history")
public class SearchHistory {

	public final static String TAG = SearchHistory.class.getSimpleName();

	public final static String COLUMN_TIME = "searchTime";

	public final static String COLUMN_CONTEXT = "context";

	@DatabaseField(columnName = COLUMN_TIME, dataType = DataType.STRING, useGetSet = true)
	private String searchTime;

	/**
	 * The search text is the primary key, so saving the same text again replaces its row instead
	 * of adding a duplicate.
	 */
	@DatabaseField(columnName = COLUMN_CONTEXT, dataType = DataType.STRING, id = true, useGetSet = true)
	private String context;

	public String getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

}
