/*
 * Close button for ShowList: the click finishes the activity held in its context field.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.view.View;

final class ShowListCloseListener
  implements android.view.View.OnClickListener
{
  final ShowList activity;

  ShowListCloseListener(ShowList showlist)
  {
    super();
    activity = showlist;
  }

  @Override
  public final void onClick(View view)
  {
    ((Activity)activity.context).finish();
  }
}
