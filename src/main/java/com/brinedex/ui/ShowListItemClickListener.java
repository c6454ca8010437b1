/*
 * Opens a web page through ACTION_VIEW for a tapped row of ShowList. Each row from 0 to 6 sends
 * the same address, so the seven cases behave alike; taps on other positions do nothing.
 */
package com.brinedex.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class ShowListItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{
  final ShowList activity;

  ShowListItemClickListener(ShowList showlist)
  {
    super();
    activity = showlist;
  }

  @Override
  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    switch (i){
    case 0: {
    	// startActivity is called on the activity, so no NEW_TASK flag is needed. It throws
    	// ActivityNotFoundException if no installed app handles the view intent.
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.wo.com.cn/")));
    	break;
    }
    case 1: {
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.wo.com.cn/")));
    	break;
    }
    case 2: {
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.wo.com.cn/")));
    	break;
    }
    case 3: {
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.wo.com.cn/")));
    	break;
    }
    case 4: {
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.wo.com.cn/")));
    	break;
    }
    case 5: {
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.wo.com.cn/")));
    	break;
    }
    case 6: {
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.wo.com.cn/")));
    	break;
    }
    }

  }
}
