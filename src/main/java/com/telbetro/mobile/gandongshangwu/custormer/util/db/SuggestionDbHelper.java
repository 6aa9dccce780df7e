/*
 * Creates and versions the SQLite file that holds the suggestion table; the provider reaches the
 * table only through this helper and its TABLE_NAME.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class SuggestionDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "telbetro_CDSAsuggestion.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 2;
	static final String TABLE_NAME = "table_suggestion_telbetro_cdsa";

	SuggestionDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// _id INTEGER PRIMARY KEY aliases SQLite's rowid, which is what insert returns to the
		// provider.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
				+ "_id INTEGER PRIMARY KEY," 
				+ "mark NUMBER," 
				+ "keyword TEXT,"
				+ "num NUMBER," 
				+ "location LOCATION," 
				+ "parentflag NUMBER," 
				+ "updatetime NUMBER"
				+ ");");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w("telbetro_CDSAdatabase_update", "升级数据库，从版本" + oldVersion + " 升级到 " 
				+ newVersion 	+ ", 该操作需要删除全部原有数据！");
		// Any version change drops the table and all its rows, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
