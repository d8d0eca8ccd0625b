/*
 * Stand-in for the add-in's native half, libcom_1c_MobileHelperUI, which the host platform
 * loads and which hands external events on to the platform. This one holds the member that
 * the Java half calls, SendEvent, and does the platform's part of an event: it writes the
 * call object and the data it was given to standard error, one line an event.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_e1c_MobileHelperUIPackage_MobileHelperUIClass_SendEvent(
		JNIEnv *env, jclass cls, jlong callObject, jstring data)
{
	const char *text = (*env)->GetStringUTFChars(env, data, NULL);
	fprintf(stderr, "SendEvent to call object %lld: %s\n", (long long) callObject, text);
	fflush(stderr);
	(*env)->ReleaseStringUTFChars(env, data, text);
}
