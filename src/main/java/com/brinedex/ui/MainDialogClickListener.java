package com.brinedex.ui;

import android.content.DialogInterface;

final class MainDialogClickListener
  implements android.content.DialogInterface.OnClickListener
{
  final MainActivity activity;

  MainDialogClickListener(MainActivity mainactivity)
  {
    super();
    activity = mainactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    // "是": the main screen finishes, and with it its tabs.
    activity.finish();
  }
}
