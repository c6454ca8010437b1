/*
 * Close button handler for the message content screen; it finishes the activity that
 * MsgContentActivity keeps in its context field.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.view.View;

final class MsgCloseListener
  implements android.view.View.OnClickListener
{
  final MsgContentActivity activity;

  MsgCloseListener(MsgContentActivity msgcontentactivity)
  {
    super();
    activity = msgcontentactivity;
  }

  @Override
  public final void onClick(View view)
  {
    ((Activity)activity.context).finish();
  }
}
