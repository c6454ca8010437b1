/*
 * Tap handler that HomeLoadTask.onPostExecute installs on the home list; it reaches the activity
 * through the task and opens the tapped area by position.
 */
package com.brinedex.ui;

import android.view.View;
import android.widget.AdapterView;

final class HomeItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{
  final HomeLoadTask owner;

  HomeItemClickListener(HomeLoadTask homeloadtask)
  {
    super();
    owner = homeloadtask;
  }

  @Override
  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    owner.activity.openArea(i);
  }
}
