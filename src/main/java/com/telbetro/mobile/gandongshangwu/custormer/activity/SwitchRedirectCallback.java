/*
 * A dialog callback that acts on only one result, -5. For that result it opens YunMapActivity with
 * bundle_no_city set to true and finishes MainActivity; any other result returns without effect.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity;

import android.content.Intent;

import com.telbetro.mobile.gandongshangwu.custormer.activity.map.YunMapActivity;
import com.telbetro.mobile.gandongshangwu.custormer.util.DialogCallback;

final class SwitchRedirectCallback
  implements DialogCallback
{
  final MainActivity activity;

  SwitchRedirectCallback(MainActivity mainActivity)
  {
    activity = mainActivity;
  }

  @Override
  public final void onResult(int result)
  {
    switch(result)
    {
    default:
      return;
    // Unlike MapRedirectCallback, which redirects on any result, this is the only result that
    // leads anywhere.
    case -5: 
      Intent intent = new Intent(activity, YunMapActivity.class);
      intent.putExtra("bundle_no_city", true);
      activity.startActivity(intent);
      activity.finish();
      return;
    }
  }
}
