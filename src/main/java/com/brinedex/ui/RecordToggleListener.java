/*
 * Play and pause button for one recorded file. The activity's playing flag decides whether a click
 * stops the player or starts it on the file given at construction, and the button image switches
 * to match.
 */
package com.brinedex.ui;

import android.view.View;

import java.io.File;
import java.io.IOException;

final class RecordToggleListener
  implements android.view.View.OnClickListener
{
  final RecordPlayActivity activity;
  private final File file;

  RecordToggleListener(RecordPlayActivity recordplayactivity, File file1)
  {
    super();
    activity = recordplayactivity;
    file = file1;
  }

  @Override
  public final void onClick(View view)
  {
    // When the flag is set but the player has already stopped, the click changes nothing.
    if (activity.playing)
    {
      if (activity.player.isPlaying())
      {
        activity.player.stopPlaying();
        activity.playButton.setBackgroundResource(R.drawable.playpic);
        activity.playing = false;
      }
    } else
    {
      try
      {
        activity.player.play(file.getCanonicalPath());
      }
      catch(IOException ioexception)
      {
        ioexception.printStackTrace();
      }
      activity.playButton.setBackgroundResource(R.drawable.pausepic);
      activity.playing = true;
    }
  }
}
