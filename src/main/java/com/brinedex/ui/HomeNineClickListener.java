/*
 * Opens NineActivity at the top of the area tree. Both the name and the id extras are the literal
 * ROOT, the key HomeLoadTask uses to find the root area, and the current userId goes along.
 */
package com.brinedex.ui;

import android.content.Intent;
import android.view.View;

final class HomeNineClickListener
  implements android.view.View.OnClickListener
{
  final HomeActivity activity;

  HomeNineClickListener(HomeActivity homeactivity)
  {
    super();
    activity = homeactivity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(activity, NineActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("AreaName", "ROOT");
    intent.putExtra("AreaId", "ROOT");
    intent.putExtra("userId", activity.userId);
    activity.startActivity(intent);
  }
}
