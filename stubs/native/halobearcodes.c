/*
 * Stand-in for the native signer library libhalobearcodes (not available here), loaded by
 * library.encode.PelteBexCodeS. Its native methods return the string they are given, so a
 * request's X-Http-Request-Halo-Sign header carries the MD5 hex digest unchanged.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_library_encode_PelteBexCodeS_sencode(JNIEnv *env, jobject self, jstring data) {
    return data;
}

JNIEXPORT jstring JNICALL
Java_library_encode_PelteBexCodeS_sencode_1w(JNIEnv *env, jobject self, jstring data) {
    return data;
}
