/*
 * Plays a recorded file: while client.playing holds, it decodes the next frame into the decoder's
 * recordBitmap and posts that same bitmap to RecordPlayActivity.frameHandler, clearing playing and
 * stopping when recordFrame returns 0.
 */
package com.talmefen.util;

import android.os.Message;

import com.brinedex.ui.RecordPlayActivity;

final class DecodeThread extends Thread {
    private final RtspClient client;

    DecodeThread(RtspClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        while (client.playing) {
            if (client.decoder.recordFrame() == 0) {
                client.playing = false;
                return;
            }
            Message msg = new Message();
            msg.obj = client.decoder.recordBitmap;
            RecordPlayActivity.frameHandler.sendMessage(msg);
        }

    }
}
