/*
 * Serves one SQLite table of suggestion rows through a ContentProvider that answers two URI
 * shapes: the whole table, or a single row addressed by its numeric id. The static UriMatcher
 * turns each incoming URI into one of two codes. delete, getType, query and update branch on that
 * code, while insert accepts only the table code, and any other URI raises
 * IllegalArgumentException. Every operation opens its database through the SuggestionDbHelper made
 * in onCreate. Insert fills defaults for absent columns and update stamps updatetime, and all
 * three writes call notifyChange so that cursors handed out by query can learn of changes.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class CDSASuggestionProvider extends ContentProvider {
	
	/**
	 * Created in onCreate; each operation asks it for a readable or writable database rather than
	 * holding one open.
	 */
	private SuggestionDbHelper dbHelper;
	private static final UriMatcher uriMatcher;

	//操作全部建议表
	private static final int BO_CDSAsug = 1;
	//操作某条建议数据
	private static final int BO_CDSAsug_id = 2;

	//建议投影图
	private static HashMap<String, String> projectionMap;

	//URI静态匹配
	static {
		// NO_MATCH makes unregistered URIs match as -1, which lands in each switch's default
		// branch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(
				SuggestionColumns.CDSAAUTHOR, "telbetro_CDSAsuggestion", BO_CDSAsug);
		// The # wildcard accepts only a numeric segment, so a URI ending in
		// telbetro_CDSAsuggestion/7 yields BO_CDSAsug_id and its path segment 1 is "7".
		uriMatcher.addURI(
				SuggestionColumns.CDSAAUTHOR, "telbetro_CDSAsuggestion/#", BO_CDSAsug_id);
		// Maps each exposed column to itself, so the query builder passes these seven names
		// through unchanged.
		projectionMap = new HashMap<String, String>();
		projectionMap.put(SuggestionColumns._ID, SuggestionColumns._ID);
		projectionMap.put(SuggestionColumns.COLUMN_MARK, SuggestionColumns.COLUMN_MARK);
		projectionMap.put(SuggestionColumns.COLUMN_SUGGESTION, SuggestionColumns.COLUMN_SUGGESTION);
		projectionMap.put(SuggestionColumns.COLUMN_LOCATION, SuggestionColumns.COLUMN_LOCATION);
		projectionMap.put(SuggestionColumns.COLUMN_NUM, SuggestionColumns.COLUMN_NUM);
		projectionMap.put(SuggestionColumns.COLUMN_PARENTFLAG, SuggestionColumns.COLUMN_PARENTFLAG);
		projectionMap.put(SuggestionColumns.COLUMN_UPDATETIME, SuggestionColumns.COLUMN_UPDATETIME);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count = 0;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		switch (uriMatcher.match(uri)) {
		case BO_CDSAsug:
			count = db.delete(SuggestionDbHelper.TABLE_NAME, where, whereArgs);
			break;
		case BO_CDSAsug_id:
			// Path segments are the table segment and then the id, so index 1 is the id string
			// matched by #.
			String suggestionId = uri.getPathSegments().get(1);
	        // The id test and the caller's clause are joined so the caller can narrow but not
	        // widen the target: where "mark = 1" on id 7 becomes "_id=7 AND (mark = 1)", and the
	        // parentheses keep an OR inside the caller's clause from escaping the id test.
	        count = db.delete(
	        		SuggestionDbHelper.TABLE_NAME, 
	        		SuggestionColumns._ID + "=" + suggestionId 
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
					whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

        // Notifies on the URI that was passed, whether it names the table or a row.
        getContext().getContentResolver().notifyChange(uri, null);
        
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String contentType;
		
		switch (uriMatcher.match(uri)) {
		case BO_CDSAsug:
			// Directory type for the table URI and item type for a single row, following the
			// vnd.android.cursor convention.
			contentType = "vnd.android.cursor.dir/vnd.telbetro.mobile.CDSA.suggestion";
			break;
		case BO_CDSAsug_id:
			contentType = "vnd.android.cursor.item/vnd.telbetro.mobile.CDSA.suggestion";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		return contentType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Validate the requested uri
		if (uriMatcher.match(uri) != BO_CDSAsug) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		ContentValues values;
		if (initialValues != null) {
			// Copied so the defaults added below do not end up in the caller's object.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		
		// Make sure that the fields are all set
		if (values.containsKey(SuggestionColumns.COLUMN_MARK) == false) {
			// Each absent column gets a default, so every row inserted here has all six data
			// columns set.
			values.put(SuggestionColumns.COLUMN_MARK, 0);
		}
		if (values.containsKey(SuggestionColumns.COLUMN_SUGGESTION) == false) {
			values.put(SuggestionColumns.COLUMN_SUGGESTION, "");
		}
		if (values.containsKey(SuggestionColumns.COLUMN_LOCATION) == false) {
			values.put(SuggestionColumns.COLUMN_LOCATION, "");
		}
		if (values.containsKey(SuggestionColumns.COLUMN_NUM) == false) {
			values.put(SuggestionColumns.COLUMN_NUM, 1);
		}
		if (values.containsKey(SuggestionColumns.COLUMN_PARENTFLAG) == false) {
			// ~0 has every bit set, so the default parentflag is -1.
			values.put(SuggestionColumns.COLUMN_PARENTFLAG, ~0);
		}
		
		if (values.containsKey(SuggestionColumns.COLUMN_UPDATETIME) == false) {
			values.put(SuggestionColumns.COLUMN_UPDATETIME, System.currentTimeMillis());
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns the new rowid, or -1 on failure; with _id INTEGER PRIMARY
		// KEY that rowid is the _id.
		long rowId = db.insert(
				SuggestionDbHelper.TABLE_NAME, 
				SuggestionColumns.COLUMN_SUGGESTION, 
				values);
		// A -1 from a failed insert ends in SQLException rather than a returned URI.
		if (rowId > 0) {
			// The returned URI is SuggestionColumns.contentUri with the new row id appended.
			Uri insUri = ContentUris.withAppendedId(SuggestionColumns.contentUri, rowId);
			getContext().getContentResolver().notifyChange(insUri, null);
			return insUri;
		} else {
			throw new SQLException("Failed to insert row into " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		// Only constructs the helper; SQLiteOpenHelper opens or creates the file on the first
		// getReadableDatabase or getWritableDatabase call.
		dbHelper = new SuggestionDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		//全部建议
		case BO_CDSAsug:
			qb.setTables(SuggestionDbHelper.TABLE_NAME);
			qb.setProjectionMap(projectionMap);
			break;

		//某条建议
		case BO_CDSAsug_id:	
			qb.setTables(SuggestionDbHelper.TABLE_NAME);
			qb.setProjectionMap(projectionMap);
			// Restricts the query to the row id; the builder ANDs this with any selection the
			// caller passes to query.
			qb.appendWhere(SuggestionColumns._ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		String orderBy;
        // Without a caller order, rows come back by updatetime ascending, oldest first.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = SuggestionColumns.COLUMN_UPDATETIME;
        } else {
            orderBy = sortOrder;
        }
        
        //获取数据库Helper
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        //查询数据
        Cursor cursor = qb.query(
        		db, 
        		projection, 
        		where, 
        		whereArgs, 
        		null, 
        		null, 
        		orderBy);

        //通知ContentResolver和ContentObserver
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // The cursor was registered on the request URI, so notifyChange calls from the write
        // methods on that URI mark it changed.
        return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		// Make sure that the fields are all set
		if (values.containsKey(SuggestionColumns.COLUMN_UPDATETIME) == false) {
			// Unlike insert, this writes the timestamp into the caller's own ContentValues.
			values.put(SuggestionColumns.COLUMN_UPDATETIME, System.currentTimeMillis());
		}
		
		int count = 0;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		switch (uriMatcher.match(uri)) {
		case BO_CDSAsug:
			count = db.update(SuggestionDbHelper.TABLE_NAME, values, where, whereArgs);
			break;
		case BO_CDSAsug_id:
			String suggestionId = uri.getPathSegments().get(1);
			// Uses the same id-plus-caller clause as delete.
			count = db.update(
					SuggestionDbHelper.TABLE_NAME, 
					values, 
					SuggestionColumns._ID + "=" + suggestionId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
					whereArgs);			
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

}
