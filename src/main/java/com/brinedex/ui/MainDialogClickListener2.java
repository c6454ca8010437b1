package com.brinedex.ui;

import android.content.DialogInterface;

final class MainDialogClickListener2
  implements android.content.DialogInterface.OnClickListener
{
  final MainActivity activity;

  MainDialogClickListener2(MainActivity mainactivity)
  {
    super();
    activity = mainactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    // "否": only the dialog closes.
    dialoginterface.dismiss();
  }
}
