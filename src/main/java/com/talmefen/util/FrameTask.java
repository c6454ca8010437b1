/*
 * Runs on a Timer thread, taking one frame per tick from frameQueue, decoding it and posting the
 * bitmap to PlayActivity.sharedHandler, while tuning the tick period to the queue depth.
 */
package com.talmefen.util;

import android.graphics.Bitmap;
import android.os.Message;

import com.brinedex.ui.PlayActivity;

import java.util.Timer;
import java.util.TimerTask;

final class FrameTask extends TimerTask {
    private final RtspClient client;

    FrameTask(RtspClient client) {
        this.client = client;
    }

    @Override
    public final void run() {

        if (!client.frameQueue.isEmpty()) {
            if (client.adjustCounter > 0)
                client.adjustCounter--;

            int size = client.frameQueue.size();
            // At 30 or more queued frames the period shrinks by 8% (125 gives 115) and the next
            // change waits 10 ticks; at 15 or fewer it grows by 8% (125 gives 135) and waits 25.
            if (size >= 30 && client.adjustCounter == 0) {
                client.timerPeriod = client.timerPeriod * 92 / 100;
                client.adjustCounter = 10;
            } else if (size <= 15 && client.adjustCounter == 0) {
                client.timerPeriod = client.timerPeriod * 108 / 100;
                client.adjustCounter = 25;
            }
            // A Timer cannot change a scheduled period, so the old timer is cancelled and a new
            // task scheduled; this run still finishes and shows its frame.
            if (client.lastPeriod != client.timerPeriod) {
                client.lastPeriod = client.timerPeriod;
                if (client.timer != null)
                    client.timer.cancel();
                client.timer = new Timer();
                client.timer.schedule(new FrameTask(client), client.timerPeriod,
                		client.timerPeriod);
            }
            byte[] frame = (byte[]) client.frameQueue.poll();
            Bitmap bitmap = client.decoder.drawFrame(frame);
            Message msg = new Message();
            msg.obj = bitmap;
            PlayActivity.sharedHandler.sendMessage(msg);
        }

    }

}
