/*
 * Close button for NineActivity: the click finishes the activity held in its context field, cast
 * to Activity.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.view.View;

final class NineCloseListener
  implements android.view.View.OnClickListener
{
  final NineActivity activity;

  NineCloseListener(NineActivity nineactivity)
  {
    super();
    activity = nineactivity;
  }

  @Override
  public final void onClick(View view)
  {
    ((Activity)activity.context).finish();
  }
}
