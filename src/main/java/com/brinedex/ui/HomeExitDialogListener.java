package com.brinedex.ui;

import android.content.DialogInterface;

import com.yxt.bean.AppState;

final class HomeExitDialogListener
implements android.content.DialogInterface.OnClickListener
{
final HomeActivity activity;

HomeExitDialogListener(HomeActivity homeactivity)
{
  super();
  activity = homeactivity;
}

@Override
public final void onClick(DialogInterface dialoginterface, int i)
{
// Resets the wait counter that HomeWaitTimerTask also uses, then finishes
// AppState.context.
activity.waitSeconds = 0;
AppState.context.finish();
}
}
