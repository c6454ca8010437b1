/*
 * Shows each frame of a recording, delivered as a Bitmap in message.obj, in RecordPlayActivity's
 * playerView. The frame is encoded to JPEG at quality 50 and decoded back, so the view receives a
 * new Bitmap, not the one sent.
 */
package com.brinedex.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

final class RecordBitmapHandler extends Handler
{
  final RecordPlayActivity activity;

  RecordBitmapHandler(RecordPlayActivity recordplayactivity)
  {
    super();
    activity = recordplayactivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    Bitmap bitmap = (Bitmap)message.obj;
    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytearrayoutputstream);
    byte jpeg[] = bytearrayoutputstream.toByteArray();
    ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(jpeg);
    Bitmap copy = BitmapFactory.decodeStream(bytearrayinputstream);
    activity.playerView.setImageBitmap(copy);
  }
}
