/*
 * Serves as the negative button of a MainActivity dialog. It dismisses only the dialog and never
 * touches the activity it holds.
 */
package com.brinedex.ui;

import android.content.DialogInterface;

final class MainDialogCancelListener
  implements android.content.DialogInterface.OnClickListener
{
  final MainActivity activity;

  MainDialogCancelListener(MainActivity mainactivity)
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
