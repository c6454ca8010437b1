/*
 * On any message, shows the activity's frameBitmap in thumbView; the message content is ignored,
 * so each message works as a refresh signal.
 */
package com.brinedex.ui;

import android.os.Handler;
import android.os.Message;

final class PlayImageHandler extends Handler
{
  final PlayLoadTask task;

  PlayImageHandler(PlayLoadTask playloadtask)
  {
    super();
    task = playloadtask;
  }

  @Override
  public final void handleMessage(Message message)
  {
    task.activity.thumbView.setImageBitmap(task.activity.frameBitmap);
  }
}
