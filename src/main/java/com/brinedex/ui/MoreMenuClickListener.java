package com.brinedex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps in the more-menu list. The position picks the action, and any position other than 0
 * to 4 does nothing.
 */
final class MoreMenuClickListener implements AdapterView.OnItemClickListener
{
  final MoreActivity activity;

  MoreMenuClickListener(MoreActivity moreactivity)
  {
    super();
    activity = moreactivity;
  }

  @Override
  public final void onItemClick(AdapterView adapterview, View view, int i, long l)
  {
    switch (i){
    case 0: { 
        Intent playIntent = new Intent(activity, ShowList.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task and closes
        // the activities above it.
        playIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(playIntent);
        break;
    }
    case 1:
    	// Everything here runs on the UI thread, so the dialog is dismissed as soon as the call
    	// between returns.
    	activity.progressDialog = ProgressDialog.show(activity, "\u8bf7\u7a0d\u7b49\u7247\u523b", "\u7f13\u5b58\u6b63\u5728\u6e05\u7406...", true);
    	MoreActivity.clearCache(activity);
    	activity.progressDialog.dismiss();
    	new AlertDialog.Builder(activity)
        .setTitle("\u6e29\u99a8\u63d0\u793a")
        .setMessage("\u7f13\u5b58\u5df2\u6e05\u7406\u5b8c\u6bd5!")
        .setPositiveButton("\u786e\u5b9a",
           new CacheClearDialogListener(this))
           .show();
        break;
    	
    case 2:
    	{
    	        Intent videoIntent = new Intent(activity, VideoActivity.class);
    	        videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        activity.startActivity(videoIntent);
    	        break;
    	    }
    	
    case 3: { 
        Intent playIntent = new Intent(activity, AboutActivity.class);
        playIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(playIntent);
        break;
    }
    case 4: {
        Intent playIntent = new Intent(activity, UpdateWeiboToken.class);
        playIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(playIntent);
        break;
        }
    }

}
}
