/*
 * Stand-in for the game's native library (the cocos2d-x C++ scenes), which is not in this repo.
 * Only the natives that Java calls are here; each writes one line to stderr naming what the game
 * received.
 */
#include <jni.h>
#include <stdio.h>

static void received(JNIEnv *env, const char *what, jint number, jstring text)
{
	const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
	fprintf(stderr, "game received %s: %d %s\n", what, (int)number, chars ? chars : "");
	fflush(stderr);
	if (chars)
		(*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL Java_com_mellanex_popstar_utils_GalrovelJNI_sendMessage(JNIEnv *env, jclass cls, jint msg)
{
	received(env, "sendMessage", msg, NULL);
}

JNIEXPORT void JNICALL Java_com_mellanex_popstar_utils_GalrovelJNI_sendTime(JNIEnv *env, jclass cls, jint timeS, jstring timeStr)
{
	received(env, "sendTime", timeS, timeStr);
}

JNIEXPORT void JNICALL Java_com_talrerix_androidSdk_core_DbAndroid_nativeMessage(JNIEnv *env, jclass cls, jint type, jstring prms)
{
	received(env, "nativeMessage", type, prms);
}
