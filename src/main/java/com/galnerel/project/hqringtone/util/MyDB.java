/*
 * Key-value store in ringtone.db, created on first open. One table, data, holds a text key with
 * two text value columns. Each method opens the database itself, and only the getCursor methods
 * return an open cursor that the caller must close.
 */
package com.galnerel.project.hqringtone.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDB extends SQLiteOpenHelper {

	public static final String DATA_TABLE = "data";
	public static final String DATA_ID = "_id";
	public static final String DATA_KEY = "data_key";
	public static final String DATA_VALUE1 = "data_value1";
	public static final String DATA_VALUE2 = "data_value2";
	public static final String DATABASE_NAME = "ringtone.db";
	private static final String TAG = "MyDB";

	private static final int DATABASE_VERSION = 1;
	Context context = null;
	public MyDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		String sql = "CREATE TABLE data (_id INTEGER primary key autoincrement, data_key TEXT,data_value1 TEXT,data_value2 TEXT)";
		database.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		
	}
	
	/**
	 * The filter is the column name plus " = ?", so selection must be a single column name. For
	 * example, "data_key" with args {"x"} matches rows where data_key is x.
	 */
	public Cursor getCursor(String table, String selection, String... selectionArgs){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(table, null, selection+" = ?", selectionArgs, null, null, null);
		MyLog.i(TAG, "getCursor count: "+cursor.getCount());
		
		return cursor;
	}
	
	public Cursor getCursor(String sqlQuery){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sqlQuery, null);
		return cursor;
	}
	
	public void insertValue(String table, String key, String value){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DATA_KEY, key);
		// data_value2 stays null. Inserting an existing key adds a second row instead of replacing
		// the first.
		values.put(DATA_VALUE1, value);
		db.insert(table, null, values);
		db.close();
	}

	
	
	/**
	 * Sets data_value1 on each row of DATA_TABLE whose data_key equals key and returns the number
	 * of rows changed, so 0 means no row had that key.
	 */
	public int updateValue(Context context, String table, String key, String value){
		int count = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = DATA_KEY+" = ? ";
		String[] exeCondition = {
				key
		};
		ContentValues values = new ContentValues();
		values.put(DATA_VALUE1, value);
		count = db.update(DATA_TABLE, values, whereClause,exeCondition);
		
		db.close();
		close();
		return count;
	}
	
	public String getValue(String table, String key){
		String value = null;
		Cursor cursor = getCursor(table,DATA_KEY, key);
		// Zero matches leave value null, and so do duplicate rows from repeated inserts.
		if(cursor.getCount() == 1){
			cursor.moveToFirst();
			value = cursor.getString(cursor.getColumnIndex(DATA_VALUE1));
		}
		
		cursor.close();
		close();
		return value;
	}
	
	public void deleteTable(String table){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(table, null, null);		
		db.close();
	}
	
	public boolean deleteRowInTable(String table, String key, String _id){
	    SQLiteDatabase db = this.getWritableDatabase();
	    // key names the column and _id is the value matched. The result is true when at least one
	    // row was removed.
	    boolean result = db.delete(table, key + "= ?", new String[] { _id }) > 0;
	    db.close();
	    return result;
	}
	
	public boolean deleteAllRowsInTable(String table){
		SQLiteDatabase db = this.getWritableDatabase();
		// This returns false when the table was already empty.
		boolean result = db.delete(table, null, null) > 0;
		db.close();
		return result;
	}

}
