/*
 * Base type for beans kept in the local SQLite tables. DatabaseManagerImpl asks a subclass for its
 * table name and column values on every write, and uses the id to pick the row. CursorWrap reads
 * columns by name from a cursor's current row.
 */
package com.telnotra.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * 存入本地数据库的bean：表名和各列的值由子类给出，主键列为id
 */
public abstract class DatabaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing in this class assigns it, so it stays null until a subclass or caller sets it.
	 */
	protected String id;

	public String getId() {
		return id;
	}

	/**
	 * DatabaseManagerImpl passes this name straight to insert, update and delete, so it must name
	 * a table that its onCreate creates.
	 */
	public abstract String getTableName();

	public abstract ContentValues toContentValues();

	/** 按列名读取游标当前行 **/
	public static class CursorWrap {

		private Cursor cursor;

		public CursorWrap(Cursor cursor) {
			this.cursor = cursor;
		}

		/** 没有该列时返回null **/
		public String getString(String columnName) {
			// getColumnIndex gives -1 for an absent column, and the check below returns null
			// instead of reading index -1.
			int index = cursor.getColumnIndex(columnName);
			return index < 0 ? null : cursor.getString(index);
		}
	}
}
