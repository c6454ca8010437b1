/*
 * Forwards a tap on a row of the area list to AreaListActivity.onAreaClick with the row position;
 * the view and row id are not used.
 */
package com.brinedex.ui;

import android.view.View;
import android.widget.AdapterView;

final class AreaItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{
  final AreaListActivity activity;

  AreaItemClickListener(AreaListActivity arealistactivity)
  {
    super();
    activity = arealistactivity;
  }

  @Override
  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    activity.onAreaClick(i);
  }
}
