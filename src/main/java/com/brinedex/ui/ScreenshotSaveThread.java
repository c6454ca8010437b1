/*
 * Saves PlayActivity's current video frame as a JPEG file on a worker thread. The file name comes
 * from a Calendar set to DateUtils.currentDate, plus the millisecond part of the system clock, and
 * the file goes into activity.picDir.
 */
package com.brinedex.ui;

import android.graphics.Bitmap;

import com.brinedex.tools.DateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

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
    // Month is zero-based, hence the +1.
    int year = calendar.get(Calendar.YEAR);
    int month = 1 + calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);
    // currentDate() may drop the milliseconds, so they come from the clock.
    int millis = (int) (System.currentTimeMillis() % 1000L);
    // Parts are not zero-padded, so 9:05:07.250 ends in _9-5-7-250.
    String name = year + "-" + month + "-" + day + "_" + hour + "-" + minute + "-" + second + "-" + millis;
    // picDir is joined by plain string concatenation. When it ends with a separator the file lands
    // inside that folder; otherwise the name is appended to the folder's own name.
    File file = new File(activity.picDir + name + ".jpg");
    try
    {
      FileOutputStream fileoutputstream = new FileOutputStream(file);
      // compress writes JPEG at quality 50 straight into the file stream. A failure to open or
      // write the file is printed and ends the thread without a retry.
      if (activity.currentFrame.compress(Bitmap.CompressFormat.JPEG, 50, fileoutputstream))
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
