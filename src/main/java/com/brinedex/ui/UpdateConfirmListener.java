package com.brinedex.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateConfirmListener
  implements android.content.DialogInterface.OnClickListener
{
  final LogActivity activity;

  UpdateConfirmListener(LogActivity logactivity)
  {
    super();
    activity = logactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    // Opens the store page for the new version and closes the splash.
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.wo.com.cn/")));
    activity.finish();
  }
}
