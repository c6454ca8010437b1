/*
 * libmpeg4 stand-in: a plain replacement for the device's native video codec behind
 * com.talmefen.util.Decoder. It decodes nothing: each frame paints the whole bitmap one colour
 * computed from the frame's bytes. A recording is the raw frames, each prefixed with the time it
 * was drawn (milliseconds since startRecord) and its length (4 bytes each, big-endian); playback
 * reads them back and paints each the same way once its time has passed since
 * openRecordVideoFile, so a recording plays at the pace it was recorded.
 */
#include <jni.h>
#include <stdio.h>
#include <pthread.h>
#include <time.h>

static int frame_width, frame_height;
static long long record_start, play_start;
static FILE *record_out = NULL;
static FILE *record_in = NULL;
static pthread_mutex_t record_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_mutex_t play_lock = PTHREAD_MUTEX_INITIALIZER;

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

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
        unsigned int at = (unsigned int) (now_ms() - record_start);
        unsigned char head[8] = { at >> 24, at >> 16, at >> 8, at,
                length >> 24, length >> 16, length >> 8, length };
        fwrite(head, 1, 8, record_out);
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
    record_start = now_ms();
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
    play_start = now_ms();
    pthread_mutex_unlock(&play_lock);
    (*env)->ReleaseStringUTFChars(env, path, name);
    return result;
}

/* Reads the next frame of the open recording, waits for its time and paints it: 1, or 0 at its
 * end. */
JNIEXPORT jint JNICALL Java_com_talmefen_util_Decoder_recordDrawFrame(JNIEnv *env, jclass cls,
        jobject bitmap) {
    static unsigned char buffer[200000];
    unsigned char head[8];
    unsigned int length;
    long long wait = 0;
    jint colour = 0;
    pthread_mutex_lock(&play_lock);
    if (record_in != NULL) {
        if (fread(head, 1, 8, record_in) == 8) {
            wait = play_start - now_ms()
                    + (((unsigned int) head[0] << 24) | (head[1] << 16) | (head[2] << 8) | head[3]);
            length = ((unsigned int) head[4] << 24) | (head[5] << 16) | (head[6] << 8) | head[7];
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
    if (wait > 0) {
        struct timespec t = { wait / 1000, (wait % 1000) * 1000000 };
        nanosleep(&t, NULL);
    }
    erase(env, bitmap, colour);
    return 1;
}
