/*
 * Dispatches taps on the More menu by row position. Rows 0, 2, 3 and 4 open ShowList,
 * VideoActivity, AboutActivity and UpdateWeiboToken, each with CLEAR_TOP, and row 1 clears the
 * cache. Any other position does nothing.
 */
package com.brinedex.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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
        playIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(playIntent);
        break;
    }
    case 1:
    	// clearCache runs on the calling UI thread between showing and dismissing the progress
    	// dialog, which is stored in the activity's field. The confirmation dialog is built only
    	// after clearCache returns.
    	activity.progressDialog = ProgressDialog.show(activity, "请稍等片刻", "缓存正在清理...", true);
    	MoreActivity.clearCache(activity);
    	activity.progressDialog.dismiss();
    	new AlertDialog.Builder(activity)
        .setTitle("温馨提示")
        .setMessage("缓存已清理完毕!")
        .setPositiveButton("确定",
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
