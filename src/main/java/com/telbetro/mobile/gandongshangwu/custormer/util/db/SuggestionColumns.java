/*
 * Holds the authority, table URI and column names that the provider and its clients use to address
 * suggestion rows.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SuggestionColumns implements BaseColumns {
	public static final String CDSAAUTHOR = "com.telbetro.mobile.gandongshangwu.custormer.util.db.CDSASuggestionProvider";
	/**
	 * This URI matches the provider's table code; appending /id gives the single-row form.
	 */
	public static final Uri contentUri = Uri.parse("content://" + CDSAAUTHOR + "/telbetro_CDSAsuggestion");
	/**
	 * The suggestion text lives in a column named keyword.
	 */
	public static final String COLUMN_SUGGESTION = "keyword";
	public static final String COLUMN_LOCATION = "location";
	public static final String COLUMN_NUM = "num";
	public static final String COLUMN_PARENTFLAG = "parentflag";
	public static final String COLUMN_UPDATETIME = "updatetime";
	public static final String COLUMN_MARK = "mark";
	/**
	 * Lists all seven columns, the same set the provider's projection map allows.
	 */
	public static final String[] defaultProjection = { _ID, COLUMN_MARK,
		COLUMN_SUGGESTION, COLUMN_NUM, COLUMN_LOCATION,
		COLUMN_PARENTFLAG, COLUMN_UPDATETIME };
}
