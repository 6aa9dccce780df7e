package com.telbetro.mobile.gandongshangwu.custormer.util.db;

/**
 * Holds no members.
 */
public final class SuggestionDbUtil {
}
