/*
 * Timer task that reports PlayActivity's load state to messageHandler as a message with what 1 and
 * a status code in obj, counting each run in retryCount.
 */
package com.brinedex.ui;

import android.os.Message;

import java.util.TimerTask;

final class PlayProgressTask extends TimerTask
{
  final PlayActivity activity;

  PlayProgressTask(PlayActivity playactivity)
  {
    super();
    activity = playactivity;
  }

  @Override
  public final void run()
  {
    Message message = new Message();
    message.what = 1;
    // 1 = timed out, 2 = loaded, 3 = still waiting
    if (activity.retryCount > 10)
    {
      message.obj = Integer.valueOf(1);
    } else
    {
      if (activity.loaded)
      {
        message.obj = Integer.valueOf(2);
      } else
      {
        message.obj = Integer.valueOf(3);
      }
    }
    activity.messageHandler.sendMessage(message);
    // The count goes up after sending. Starting from 0, the first timeout code goes out on the
    // twelfth run, when retryCount is 11.
    activity.retryCount++;
  }
}
