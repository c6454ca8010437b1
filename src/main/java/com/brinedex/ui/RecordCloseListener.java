/*
 * Closes the recording player. If the player is still playing, it stops and tears it down first;
 * either way it then finishes the activity held in the context field.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.view.View;

final class RecordCloseListener
  implements android.view.View.OnClickListener
{
  final RecordPlayActivity activity;

  RecordCloseListener(RecordPlayActivity recordplayactivity)
  {
    super();
    activity = recordplayactivity;
  }

  @Override
  public final void onClick(View view)
  {
    if (activity.player.isPlaying())
    {
      activity.player.stopPlaying();
      activity.player.teardown();
    }
    ((Activity)activity.context).finish();
  }
}
