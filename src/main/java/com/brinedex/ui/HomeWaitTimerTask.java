package com.brinedex.ui;

import android.os.Message;
import android.util.Log;

import com.yxt.bean.AppState;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each tick checks whether the AppState data has arrived. Once the counter passes 30, it reports a
 * timeout to the activity.
 */
final class HomeWaitTimerTask extends TimerTask
{
  final HomeActivity activity;
  private final Timer timer;

  HomeWaitTimerTask(HomeActivity homeactivity, Timer timer1)
  {
    super();
    activity = homeactivity;
    timer = timer1;
  }

  @Override
  public final void run()
  {
    // HomeExitDialogListener also resets this counter.
    activity.waitSeconds++;
    Log.v("---------------------time-------------------", String.valueOf(activity.waitSeconds));
    // Both areaMap and cameraMap must be set. Success cancels only this task.
    if (AppState.areaMap != null && AppState.cameraMap != null)
    {
      activity.waitSeconds = 0;
      cancel();
      Log.v("---------------------time-------------------", activity.waitSeconds + "正常加载");
    } else
    if (activity.waitSeconds > 30)
    {
      // data did not arrive in time: notify the activity and stop the timer
      cancel();
      Message message = new Message();
      message.what = 4625;
      activity.handler.sendMessage(message);
      // The timeout path also cancels the whole Timer, not just this task.
      timer.cancel();
      Log.v("---------------------time-------------------", activity.waitSeconds + "取消计时器");
    }
  }
}
