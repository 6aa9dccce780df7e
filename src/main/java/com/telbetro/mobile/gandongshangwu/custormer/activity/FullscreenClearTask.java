/*
 * A Runnable that takes MainActivity's window out of fullscreen by dropping the fullscreen bit
 * through the layout attributes and then clearing the no-limits layout flag.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity;

import android.view.WindowManager;

final class FullscreenClearTask
  implements Runnable
{
  final MainActivity activity;

  FullscreenClearTask(MainActivity mainActivity)
  {
    activity = mainActivity;
  }

  @Override
  public final void run()
  {
    // clear FLAG_FULLSCREEN, then FLAG_LAYOUT_NO_LIMITS
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    // ANDing with the complement turns off only the fullscreen bit, and every other flag in params
    // keeps its value.
    params.flags = ~WindowManager.LayoutParams.FLAG_FULLSCREEN & params.flags;
    activity.getWindow().setAttributes(params);
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }
}
