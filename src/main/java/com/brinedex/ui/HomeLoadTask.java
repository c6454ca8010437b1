/*
 * Loads the home screen's list of top-level areas in the background and binds it to the list view.
 * doInBackground polls every 10 ms until AppState.areaTreeBuilt is set. If activity.areaIds is
 * still empty, it then takes the child ids of the ROOT area. onPostExecute runs on the UI thread:
 * it sizes listItems, fills the adapter data through HomeActivity's static helpers, installs the
 * adapter and click listener, and then dismisses the progress dialog.
 */
package com.brinedex.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.yxt.bean.Area;
import com.yxt.bean.AppState;

import java.util.ArrayList;

final class HomeLoadTask extends AsyncTask
{
  final HomeActivity activity;

  HomeLoadTask(HomeActivity homeactivity)
  {
    super();
    activity = homeactivity;
  }

  private ArrayList loadAreas()
  {
    // wait until the area data has been loaded
    while (!AppState.areaTreeBuilt) { 
      
      try {
		Thread.sleep(10L);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
    
    }
    // Child ids are fetched only once; an areaIds list that is already filled is returned as it
    // is.
    if (activity.areaIds.size() == 0)
    {
      Area area = (Area)AppState.areaMap.get("ROOT");
      if (area == null)            
      {
        AlertDialog alertdialog = new AlertDialog.Builder(activity.context).create();
        alertdialog.setMessage(activity.context.getString(R.string.strict_error_1));
        alertdialog.setButton("确定", new HomeLoadErrorListener(this));
      }
      activity.areaIds = area.getChildIds();
    }
    return activity.areaIds;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return loadAreas();
  }

  @Override
  protected final void onPostExecute(Object obj)
  {
    if (activity.areaIds.size() != 0)
    {
      activity.listItems = new String[activity.areaIds.size()];
    }
    HomeActivity.loadAreaList(activity);
    HomeActivity.fillListData(activity);
    // The adapter maps each item's text and leftImage keys to the row layout's text and image
    // views.
    activity.adapter = new SimpleAdapter(activity.context.getApplicationContext(), activity.items, R.layout.camera_list_item, new String[] {
      "text", "leftImage"
    }, new int[] {
      R.id.camera_list_item_text, R.id.camera_list_item_leftimage
    });
    activity.listView.setAdapter(activity.adapter);
    activity.listView.setOnItemClickListener(new HomeItemClickListener(this));
    activity.progressDialog.dismiss();
    super.onPostExecute(obj);
  }
}
