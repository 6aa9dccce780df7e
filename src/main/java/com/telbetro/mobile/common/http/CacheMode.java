package com.telbetro.mobile.common.http;

/**
 * 缓存方式
 */
public enum CacheMode {
	/** Never answer from a cache. */
	NOCACHE
}
