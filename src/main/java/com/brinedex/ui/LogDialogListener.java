/*
 * Dialog button handler that finishes LogActivity, so pressing the button leaves that screen.
 */
package com.brinedex.ui;

import android.content.DialogInterface;

final class LogDialogListener
  implements android.content.DialogInterface.OnClickListener
{
  final LogActivity activity;

  LogDialogListener(LogActivity logactivity)
  {
    super();
    activity = logactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    activity.finish();
  }
}
