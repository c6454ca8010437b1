package com.brinedex.ui;

import android.graphics.Bitmap;

import com.brinedex.tools.DateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Saves currentFrame into picDir off the UI thread, under a name built from the current time.
 */
final class ScreenshotSaveThread extends Thread
{
  final PlayActivity activity;

  ScreenshotSaveThread(PlayActivity playactivity)
  {
    super();
    activity = playactivity;
  }

  @Override
  public final void run()
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(DateUtils.currentDate());
    // Calendar fields 1, 2, 5, 11, 12 and 13 are year, month, day, hour of day, minute and second.
    // Month is zero-based, hence the +1.
    int i = calendar.get(1);
    int j = 1 + calendar.get(2);
    int k = calendar.get(5);
    int l = calendar.get(11);
    int i1 = calendar.get(12);
    int j1 = calendar.get(13);
    // currentDate() may drop the milliseconds, so they come from the clock.
    int k1 = (int) (System.currentTimeMillis() % 1000L);
    // Parts are not zero-padded, so 9:05:07.250 ends in _9-5-7-250.
    String s = String.valueOf(String.valueOf(i)) + "-" + String.valueOf(j) + "-" + String.valueOf(k) + "_" + String.valueOf(l) + "-" + String.valueOf(i1) + "-" + String.valueOf(j1) + "-" + String.valueOf(k1);
    // picDir is prefixed with no separator added, so it must end with one.
    File file = new File((new StringBuilder(String.valueOf(activity.picDir))).append(s).append(".jpg").toString());
    try
    {
      FileOutputStream fileoutputstream = new FileOutputStream(file);
      if (activity.currentFrame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 50, fileoutputstream))
      {
        fileoutputstream.flush();
        fileoutputstream.close();
      }
    }
    catch(FileNotFoundException filenotfoundexception)
    {
      filenotfoundexception.printStackTrace();
      return;
    }
    catch(IOException ioexception)
    {
      ioexception.printStackTrace();
      return;
    }
  }
}
