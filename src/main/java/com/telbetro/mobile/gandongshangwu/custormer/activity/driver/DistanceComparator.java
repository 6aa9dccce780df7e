/*
 * Orders DriverInfo objects by ascending getDistanceByMap(), returning -1, 0 or 1.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.driver;

import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;

import java.util.Comparator;

public final class DistanceComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    DriverInfo firstDriver = (DriverInfo)first;
    DriverInfo secondDriver = (DriverInfo)second;
    // Comparing with < and > avoids the int truncation that subtracting would cause: for example,
    // 0.3 and 0.8 km would give 0, but here they give -1.
    int result = 0;
    if (firstDriver.getDistanceByMap() < secondDriver.getDistanceByMap())
      result = -1;
    else if (firstDriver.getDistanceByMap() > secondDriver.getDistanceByMap())
      result = 1;
    return result;
  }
}
