/*
 * A dialog callback that ignores the result it gets: it always opens YunMapActivity with
 * bundle_no_city set to true, then finishes MainActivity.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity;

import android.content.Intent;

import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class MapRedirectCallback
  implements DialogCallback
{
  final MainActivity activity;

  MapRedirectCallback(MainActivity mainActivity)
  {
    activity = mainActivity;
  }

  @Override
  public final void onResult(int result)
  {
    Intent intent = new Intent(activity, YunMapActivity.class);
    intent.putExtra("bundle_no_city", true);
    activity.startActivity(intent);
    // Finishing after starting the map screen removes MainActivity from the back stack.
    activity.finish();
  }
}
