/* Stand-in for the game's native library "game": each call logs its name (tag "game") and returns 0. */
#include <jni.h>

static jint say(JNIEnv *env, const char *call) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, call));
	return 0;
}

#define CALL(name) JNIEXPORT jint JNICALL \
	Java_com_weldetra_patinteropt_PatinteroPT_##name(JNIEnv *env, jobject self) { return say(env, #name); }

CALL(purchaseResponse1)
CALL(purchaseResponse2)
CALL(purchaseResponse3)
CALL(purchaseCancel)
