/*
 * Handles the back button of an area list by moving one level up the area tree in
 * AppState.areaMap. It looks up the current area by the activity's areaId. It then either closes
 * the list or reopens AreaListActivity on the parent area, passing the parent's name and id and
 * the same userId.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yxt.bean.Area;
import com.yxt.bean.AppState;

final class AreaBackListener
  implements android.view.View.OnClickListener
{
  final AreaListActivity activity;

  AreaBackListener(AreaListActivity arealistactivity)
  {
    super();
    activity = arealistactivity;
  }

  @Override
  public final void onClick(View view)
  {
    // Nothing happens when the current id is not a key in the map.
    Area area = (Area)AppState.areaMap.get(activity.areaId);
    if (area != null)
    {
      Area parent = (Area)AppState.areaMap.get(area.getParentId());
      // parent is the root or not in the map: leave the list, otherwise open the parent area
      if (parent == null || "ROOT".equals(parent.getId()))
      {
        ((Activity)activity.context).finish();
      } else
      {
        Intent intent = new Intent(activity.getApplicationContext(), AreaListActivity.class);
        // CLEAR_TOP removes any activities above an existing AreaListActivity in the task instead
        // of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AreaName", parent.getName());
        intent.putExtra("AreaId", parent.getId());
        intent.putExtra("userId", activity.userId);
        activity.startActivity(intent);
      }
    }
  }
}
