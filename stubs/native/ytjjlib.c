/*
 * Stand-in for the app's native library "ytjjlib" (not in the first commit), which holds the install check
 * WelcomeActivity.isVerify. The real check can't be had here, so this stand-in always refuses: it never answers "1",
 * and the launcher shows the app's own "wrong program" message and closes.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_evsazo_bcfa_view_activity_WelcomeActivity_isVerify(JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, "0");
}
