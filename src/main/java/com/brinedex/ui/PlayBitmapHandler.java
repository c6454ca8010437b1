/*
 * Shows each video frame, delivered as a Bitmap in message.obj, in PlayActivity's videoView.
 * PlayLoadTask creates it in onPostExecute with the default constructor, so it handles messages on
 * the UI thread's looper, and stores it in PlayActivity.sharedHandler.
 */
package com.brinedex.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class PlayBitmapHandler extends Handler
{
  final PlayLoadTask task;

  PlayBitmapHandler(PlayLoadTask playloadtask)
  {
    super();
    task = playloadtask;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // The frame as received is kept in currentFrame, which ScreenshotSaveThread writes to disk.
    // The view gets a separate Bitmap, encoded to JPEG at quality 50 and decoded back.
    task.activity.currentFrame = (Bitmap)message.obj;
    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
    task.activity.currentFrame.compress(Bitmap.CompressFormat.JPEG, 50, bytearrayoutputstream);
    byte jpeg[] = bytearrayoutputstream.toByteArray();
    ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(jpeg);
    Bitmap bitmap = BitmapFactory.decodeStream(bytearrayinputstream);
    task.activity.videoView.setImageBitmap(bitmap);
    try
    {
      bytearrayoutputstream.flush();
      bytearrayoutputstream.close();
      bytearrayinputstream.close();
      return;
    }
    catch(IOException ioexception)
    {
      ioexception.printStackTrace();
      return;
    }
  }
}
