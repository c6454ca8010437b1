/*
 * Handles the status messages from PlayProgressTask, which carry what 1. On timeout it cancels
 * refreshTimer, shows a toast saying the connection timed out and closes the player. On loaded it
 * only cancels the timer. While loading is still in progress, everything keeps running.
 */
package com.brinedex.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PlayTimeoutHandler extends Handler
{
  final PlayActivity activity;

  PlayTimeoutHandler(PlayActivity playactivity)
  {
    super();
    activity = playactivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (1 == message.what)
    {
      // the loading dialog stays while the video is still loading (3)
      if (3 != ((Integer)message.obj).intValue())
        activity.loadingDialog.dismiss();
      if (1 == ((Integer)message.obj).intValue())
      {
        activity.refreshTimer.cancel();
        Toast.makeText(activity.context, "请求连接超时！可能是由于网络状况不佳,请重新连接!", Toast.LENGTH_SHORT).show();
        activity.finish();
      } else
      if (2 == ((Integer)message.obj).intValue())
      {
        activity.refreshTimer.cancel();
      }
    }
  }
}
