/*
 * libmpeg4 stand-in: a plain replacement for the device's native video codec behind
 * com.talmefen.util.Decoder. It decodes nothing: each frame paints the whole bitmap one colour
 * computed from the frame's bytes. A recording is the raw frames, each prefixed with its length
 * (4 bytes, big-endian); playback reads them back and paints them the same way.
 */
#include <jni.h>
#include <stdio.h>
#include <pthread.h>

static int frame_width, frame_height;
static FILE *record_out = NULL;
static FILE *record_in = NULL;
static pthread_mutex_t record_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_mutex_t play_lock = PTHREAD_MUTEX_INITIALIZER;

/* FNV-1a over the frame, folded into an opaque ARGB colour. */
static jint frame_colour(const unsigned char *data, int length) {
    unsigned int h = 2166136261u;
    int i;
    for (i = 0; i < length; i++)
        h = (h ^ data[i]) * 16777619u;
    return (jint) (0xFF000000u | ((h ^ (h >> 24)) & 0x00FFFFFFu));
}

static void erase(JNIEnv *env, jobject bitmap, jint colour) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID m = (*env)->GetMethodID(env, cls, "eraseColor", "(I)V");
    if (m != NULL)
        (*env)->CallVoidMethod(env, bitmap, m, colour);
}

JNIEXPORT void JNICALL Java_com_talmefen_util_Decoder_openFile(JNIEnv *env, jclass cls,
        jint method, jint width, jint height) {
    frame_width = width;
    frame_height = height;
}

JNIEXPORT jint JNICALL Java_com_talmefen_util_Decoder_drawFrameAt(JNIEnv *env, jclass cls,
        jobject bitmap, jbyteArray data, jint length) {
    jsize size = (*env)->GetArrayLength(env, data);
    jbyte *bytes;
    if (length < 0 || length > size)
        length = size;
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL)
        return 0;
    pthread_mutex_lock(&record_lock);
    if (record_out != NULL) {
        unsigned char head[4] = { length >> 24, length >> 16, length >> 8, length };
        fwrite(head, 1, 4, record_out);
        fwrite(bytes, 1, length, record_out);
        fflush(record_out);
    }
    pthread_mutex_unlock(&record_lock);
    jint colour = frame_colour((const unsigned char *) bytes, length);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    erase(env, bitmap, colour);
    return 1;
}

JNIEXPORT void JNICALL Java_com_talmefen_util_Decoder_startRecord(JNIEnv *env, jclass cls,
        jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    pthread_mutex_lock(&record_lock);
    if (record_out != NULL)
        fclose(record_out);
    record_out = fopen(name, "wb");
    pthread_mutex_unlock(&record_lock);
    (*env)->ReleaseStringUTFChars(env, path, name);
}

JNIEXPORT void JNICALL Java_com_talmefen_util_Decoder_stopRecord(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&record_lock);
    if (record_out != NULL)
        fclose(record_out);
    record_out = NULL;
    pthread_mutex_unlock(&record_lock);
}

JNIEXPORT jint JNICALL Java_com_talmefen_util_Decoder_openRecordVideoFile(JNIEnv *env, jclass cls,
        jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    jint result;
    pthread_mutex_lock(&play_lock);
    if (record_in != NULL)
        fclose(record_in);
    record_in = fopen(name, "rb");
    result = record_in != NULL ? 0 : -1;
    pthread_mutex_unlock(&play_lock);
    (*env)->ReleaseStringUTFChars(env, path, name);
    return result;
}

/* Reads the next frame of the open recording and paints it: 1, or 0 at its end. */
JNIEXPORT jint JNICALL Java_com_talmefen_util_Decoder_recordDrawFrame(JNIEnv *env, jclass cls,
        jobject bitmap) {
    static unsigned char buffer[200000];
    unsigned char head[4];
    unsigned int length;
    jint colour = 0;
    pthread_mutex_lock(&play_lock);
    if (record_in != NULL) {
        if (fread(head, 1, 4, record_in) == 4) {
            length = ((unsigned int) head[0] << 24) | (head[1] << 16) | (head[2] << 8) | head[3];
            if (length <= sizeof buffer && fread(buffer, 1, length, record_in) == length)
                colour = frame_colour(buffer, (int) length);
        }
        if (colour == 0) {
            fclose(record_in);
            record_in = NULL;
        }
    }
    pthread_mutex_unlock(&play_lock);
    if (colour == 0)
        return 0;
    erase(env, bitmap, colour);
    return 1;
}
