/*
 * Reacts only to message code 4625, which HomeWaitTimerTask sends once its wait counter passes 30.
 * It dismisses the progress dialog and shows the dialog from the builder passed in.
 */
package com.brinedex.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class HomeTimeoutHandler extends Handler
{
  final HomeActivity activity;
  private final AlertDialog.Builder builder;

  HomeTimeoutHandler(HomeActivity homeactivity, AlertDialog.Builder builder1)
  {
    super();
    activity = homeactivity;
    builder = builder1;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (4625 == message.what)
    {
      activity.progressDialog.dismiss();
      builder.show();
    }
  }
}
