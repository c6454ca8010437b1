package com.brinedex.ui;

import android.app.Activity;
import android.view.View;

/**
 * Close button that finishes the Activity held in AboutActivity's context field.
 */
final class AboutCloseListener
  implements android.view.View.OnClickListener
{
  final AboutActivity activity;

  AboutCloseListener(AboutActivity aboutactivity)
  {
    super();
    activity = aboutactivity;
  }

  @Override
  public final void onClick(View view)
  {
    ((Activity)activity.context).finish();
  }
}
