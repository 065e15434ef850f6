package com.zalvafen.video.sxzg.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A single row in "ShortcutFilter" records which shortcut version was last written.
 */
@DatabaseTable(tableName = "ShortcutFilter")
public class Shortcut {

	public final static String ID = "id";
	
	/** 版本号 */
	public final static String VERSION = "version";

	/**
	 * Default value of the id column, so there is only ever this one row.
	 */
	public final static String SHORTCUT_ID = "1";
	
	/**
	 * Raise this value to make needUpdate() return true for rows saved under older versions.
	 */
	public final static int SHORTCUT_VERSION = 1;

	@DatabaseField(columnName = ID, dataType = DataType.STRING, id = true, defaultValue = SHORTCUT_ID, useGetSet = true)
	private String id;
	
	@DatabaseField(columnName = VERSION, dataType = DataType.INTEGER, useGetSet=true)
	private int version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * A row with no stored version reads as 0, which is below 1, so it counts as needing an
	 * update.
	 */
	public boolean needUpdate() {
		return this.version < SHORTCUT_VERSION;
	}

}
