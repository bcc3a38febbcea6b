/*
 * Keeps search words in one SQLite table whose autoincrement _id records insertion order. insert
 * appends a row on every call, even for a word already stored, and select reads the rows back by
 * that order.
 */
package com.galnerel.project.hqringtone.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history: one row per submitted word, newest first.
 */
public class SearchRecordDBHelper extends SQLiteOpenHelper {

	public static final String RECORD_TABLE = "record";
	public static final String DATABASE_NAME = "search_record.db";
	private static final int DATABASE_VERSION = 1;

	public SearchRecordDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// AUTOINCREMENT keeps _id rising even after deletes, so sorting by _id matches insertion
		// order.
		database.execSQL("CREATE TABLE record (_id INTEGER primary key autoincrement, data_value1 TEXT)");
	}

	/**
	 * Empty: at version 1 there is no earlier schema to move rows from.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	/** _id and data_value1 (the word, column 1), newest first. The caller closes the cursor. */
	public Cursor select() {
		return getReadableDatabase().query(RECORD_TABLE, new String[] { "_id", "data_value1" },
				null, null, null, null, "_id DESC");
	}

	public void insert(String word) {
		ContentValues values = new ContentValues();
		values.put("data_value1", word);
		// Each call opens a writable database through the helper and adds one row with a new _id.
		getWritableDatabase().insert(RECORD_TABLE, null, values);
	}
}
