/*
 * Checks recorded-video browsing and playback under Robolectric. record() writes a .rec file by
 * drawing synthetic frames through Decoder while its static recording is on, and keeps the colour
 * of the last frame drawn. open() launches RecordPlayActivity with that file's path. The tests
 * cover the recordings list in VideoActivity, playback pace and final picture, the play/stop
 * toggle and leaving; tearDown stops any playback a test left running.
 */
package com.brinedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ListView;

import com.talmefen.util.Decoder;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordPlayActivityTest {

    /**
     * Pixel (0, 0) of the last frame record() drew, the reference for the picture shown when
     * playback ends.
     */
    private int lastColour;
    private RecordPlayActivity player;

    @After
    public void tearDown() {
        // player stays null in listShowsRecordingsAndTapOpensOne, which never opens a recording.
        if (player != null)
            player.player.stopPlaying();
    }

    /**
     * Records frames through the decoder, as live video does, apart ms apart, into the recordings
     * folder.
     */
    private File record(int frames, long apart) throws InterruptedException {
        // recordDir() is joined without a separator, so it must end with one; the name is fixed,
        // so every test writes the same file, and mkdirs creates the folder when missing.
        File file = new File(PlayActivity.recordDir() + "2024-5-1_8-0-0.rec");
        file.getParentFile().mkdirs();
        Decoder decoder = new Decoder();
        // 320x240 frames; playback later reads their centre pixel (160, 120).
        decoder.init(320, 240);
        // Recording is static on Decoder and captures every drawFrame call until stopRecording.
        Decoder.startRecording(file.getPath());
        for (int i = 0; i < frames; i++) {
            // No pause before the first frame, so n frames span (n - 1) * apart ms: 3 frames 500
            // ms apart take about 1000 ms.
            Thread.sleep(i > 0 ? apart : 0);
            // A start code, a 0x41 slice header, then the two low bytes of i, so each frame's
            // input differs.
            lastColour = decoder.drawFrame(new byte[] {0, 0, 1, 0x41, (byte) i, (byte) (i >> 8)}).getPixel(0, 0);
        }
        Decoder.stopRecording();
        return file;
    }

    private void open(File file) {
        player = Robolectric.buildActivity(RecordPlayActivity.class,
                new Intent().putExtra("path", file.getPath())).setup().get();
    }

    @Test
    public void listShowsRecordingsAndTapOpensOne() throws Exception {
        File file = record(3, 0);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = (ListView) video.findViewById(R.id.record_video_list);
        // One entry means the folder must hold only this recording.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(file.getName(), list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // Tapping starts RecordPlayActivity with the file's full path in the "path" extra.
        Intent intent = shadowOf(video).getNextStartedActivity();
        assertEquals(RecordPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("path"));
        video.findViewById(R.id.back).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void playbackKeepsTheRecordedPaceAndEndsOnTheLastFrame() throws Exception {
        open(record(3, 500));
        player.playButton.performClick();
        // At 200 ms the roughly 1000 ms of recorded frames cannot be over yet, so playback must
        // still be running.
        Thread.sleep(200);
        assertTrue(player.player.isPlaying());
        // Playback ended with a picture on screen, which should be the last frame.
        PlayActivityTest.await(() -> !player.player.isPlaying() && player.playerView.getDrawable() != null);
        // Idling delivers any image update still posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // (160, 120) is the centre of the 320x240 frame; each colour channel may differ from
        // lastColour by less than 12.
        int shown = ((BitmapDrawable) player.playerView.getDrawable()).getBitmap().getPixel(160, 120);
        // the JPEG copy on screen is close to the last frame's colour
        assertTrue(Math.abs(Color.red(shown) - Color.red(lastColour)) < 12);
        assertTrue(Math.abs(Color.green(shown) - Color.green(lastColour)) < 12);
        assertTrue(Math.abs(Color.blue(shown) - Color.blue(lastColour)) < 12);
    }

    @Test
    public void toggleStopsAndPlaysAgain() throws Exception {
        // A recording of 2000 frames, written with no pause between them.
        open(record(2000, 0));
        player.playButton.performClick();
        // Each click must flip the activity's playing flag and the player's state together.
        assertTrue(player.playing && player.player.isPlaying());
        player.playButton.performClick();
        assertFalse(player.playing || player.player.isPlaying());
        player.playButton.performClick();
        assertTrue(player.playing && player.player.isPlaying());
    }

    @Test
    public void closeStopsPlaybackAndLeaves() throws Exception {
        open(record(2000, 0));
        player.playButton.performClick();
        // Back while playing must stop the player as well as finish the activity.
        player.findViewById(R.id.back).performClick();
        assertFalse(player.player.isPlaying());
        assertTrue(player.isFinishing());
    }
}
