/*
 * Orders DriverInfo objects by ascending work status by subtracting the two values.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.driver;

import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;

import java.util.Comparator;

public final class WorkStatusComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    // For example, statuses 1 and 3 give -2, so status 1 sorts first.
    return ((DriverInfo)first).getWorkStatus() - ((DriverInfo)second).getWorkStatus();
  }
}
