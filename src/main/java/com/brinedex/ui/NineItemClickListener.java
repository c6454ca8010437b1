/*
 * Passes the position of a tapped row in the NineActivity list to its openArea method; the view
 * and row id arguments are not used.
 */
package com.brinedex.ui;

import android.view.View;
import android.widget.AdapterView;

final class NineItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{
  final NineActivity activity;

  NineItemClickListener(NineActivity nineactivity)
  {
    super();
    activity = nineactivity;
  }

  @Override
  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    activity.openArea(i);
  }
}
