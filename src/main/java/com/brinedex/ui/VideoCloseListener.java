/*
 * Close button for VideoActivity: the click finishes the activity held in its context field, cast
 * to Activity.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.view.View;

final class VideoCloseListener
  implements android.view.View.OnClickListener
{
  final VideoActivity activity;

  VideoCloseListener(VideoActivity videoactivity)
  {
    super();
    activity = videoactivity;
  }

  @Override
  public final void onClick(View view)
  {
    ((Activity)activity.context).finish();
  }
}
