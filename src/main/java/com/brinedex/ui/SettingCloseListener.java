/*
 * Close button for SettingActivity: the click finishes the activity held in its context field,
 * cast to Activity.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.view.View;

final class SettingCloseListener
  implements android.view.View.OnClickListener
{
  final SettingActivity activity;

  SettingCloseListener(SettingActivity settingactivity)
  {
    super();
    activity = settingactivity;
  }

  @Override
  public final void onClick(View view)
  {
    ((Activity)activity.context).finish();
  }
}
