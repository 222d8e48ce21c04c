/*
 * Stand-in for the native signer library libhalobearproposalcode (not available here), loaded by
 * library.encode.PelteBexProposalCode. Its native method returns the string it is given.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_library_encode_PelteBexProposalCode_sencode(JNIEnv *env, jobject self, jstring data) {
    return data;
}
