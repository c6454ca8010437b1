/*
 * Button handler for the error dialog built in HomeLoadTask.loadAreas when the map has no ROOT
 * area; a press finishes the home activity through its context.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class HomeLoadErrorListener
  implements android.content.DialogInterface.OnClickListener
{
  final HomeLoadTask owner;

  HomeLoadErrorListener(HomeLoadTask homeloadtask)
  {
    super();
    owner = homeloadtask;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    ((Activity)owner.activity.context).finish();
  }
}
