package com.brinedex.ui;

import android.view.View;

import java.util.Timer;

/**
 * The refresh button: shows the loading dialog and fetches the notices again.
 */
final class UpdateClickListener
  implements android.view.View.OnClickListener
{
  final MessageActivity activity;

  UpdateClickListener(MessageActivity messageactivity)
  {
    super();
    activity = messageactivity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.timer.cancel();
    activity.loadingDialog.show();
    activity.timer = new Timer();
    activity.timer.schedule(new MessageTimerTask(activity, new UpdateHandler(activity)), 0, 1000);
  }
}
