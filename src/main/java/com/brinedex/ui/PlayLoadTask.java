/*
 * Opens the video stream in the background through PlayActivity.openStream. Then, on the UI
 * thread, it marks the activity loaded, dismisses the loading dialog and installs the two frame
 * handlers.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.os.AsyncTask;

public final class PlayLoadTask extends AsyncTask
{
  final PlayActivity activity;

  public PlayLoadTask(PlayActivity playactivity)
  {
    super();
    activity = playactivity;
  }

  /**
   * Returns TRUE on both paths; when the stream fails to open, it clears the active flag and
   * finishes the activity first.
   */
  private Boolean loadVideo()
  {
    if(!PlayActivity.openStream(activity))
    {
      activity.active = false;
      ((Activity)activity.context).finish();
    }
    return Boolean.TRUE;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return loadVideo();
  }

  @Override
  protected final void onPostExecute(Object obj)
  {
	if (((Boolean)obj).booleanValue())
    {
      activity.loaded = true;
      activity.loadingDialog.dismiss();
      PlayActivity.sharedHandler = new PlayBitmapHandler(this);
      activity.handler = new PlayImageHandler(this);
    }
  }
}
