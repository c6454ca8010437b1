/*
 * Wraps the native mpeg4 library for two paths: live frames go through init and then drawFrame
 * into a bitmap of the stream size, and recorded playback goes through openRecordFile and then
 * recordFrame into a 320x240 recordBitmap. The native methods are static and receive no Decoder,
 * so recording and any native state are not tied to one instance.
 */
package com.talmefen.util;

import android.graphics.Bitmap;

public class Decoder {
    int width, height;
    Bitmap bitmap = null;
    Bitmap recordBitmap = null;

    static {
        System.loadLibrary("mpeg4");
    }

    private static native int recordDrawFrame(Bitmap bitmap);

    private static native int openRecordVideoFile(String s);

    private static native int drawFrameAt(Bitmap bitmap, byte[] data, int offset);

    private static native void startRecord(String localPath);

    private static native void stopRecord();

    private static native void openFile(int method, int width, int height);

    public final void openRecordFile(String filename) {
        recordBitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        openRecordVideoFile(filename);

    }

    public static void stopRecording(){
    	stopRecord();
    }

    public static void startRecording(String localPath){
    	startRecord(localPath);
    }
    
    public final int recordFrame() {
        return recordDrawFrame(recordBitmap);
    }

    /**
     * Must run before drawFrame, which otherwise passes a null bitmap.
     */
    public final void init(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.height = height;
        this.width = width;

        openFile(2, width, height);
    }

    /**
     * Returns the same bitmap on every call, so each frame overwrites the one before.
     */
    public final Bitmap drawFrame(byte[] buffer) {

        drawFrameAt(bitmap, buffer, buffer.length);

        return bitmap;
    }
}
