package com.brinedex.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class NetworkSettingsListener
  implements android.content.DialogInterface.OnClickListener
{
  final LogActivity activity;

  NetworkSettingsListener(LogActivity logactivity)
  {
    super();
    activity = logactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    // Opens the system's wireless settings; back on the splash, onResume logs in again.
    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
  }
}
