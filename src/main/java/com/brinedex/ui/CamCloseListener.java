/*
 * Close button for the camera list: the click finishes the activity that CAMListActivity holds in
 * its context field, cast to Activity.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.view.View;

final class CamCloseListener
  implements android.view.View.OnClickListener
{
  final CAMListActivity activity;

  CamCloseListener(CAMListActivity camlistactivity)
  {
    super();
    activity = camlistactivity;
  }

  @Override
  public final void onClick(View view)
  {
    ((Activity)activity.context).finish();
  }
}
