/*
 * Stand-in for the native signer library libhalobearcodes (not available here), loaded by
 * library.encode.PelteBexCodeS. Its native method sencode_w (the one PelteBexCodeS calls) returns
 * the string it is given, so a request's X-Http-Request-Halo-Sign header carries the MD5 hex
 * digest unchanged.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_library_encode_PelteBexCodeS_sencode_1w(JNIEnv *env, jobject self, jstring data) {
    return data;
}
