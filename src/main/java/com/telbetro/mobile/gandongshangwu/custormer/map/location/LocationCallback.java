/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.telbetro.mobile.gandongshangwu.custormer.map.location;

public interface LocationCallback {
}
