/*
 * Stand-in for the game's native engine (libgameDSO), which is not part of this project and is not
 * rebuilt. It implements only the natives that the Java side calls, and logs each call with its
 * arguments through android.util.Log (tag "gameDSO") so that a run shows what reached the engine.
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>

#define JNI_GAME(name) Java_com_rentevo_cartoonwars_two_JNINatives_##name

static void engineLog(JNIEnv *env, const char *format, ...)
{
	char text[512];
	va_list args;
	va_start(args, format);
	vsnprintf(text, sizeof(text), format, args);
	va_end(args);

	jclass logClass = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, logClass, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "gameDSO");
	jstring message = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, logClass, info, tag, message);
	(*env)->DeleteLocalRef(env, message);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, logClass);
}

/* A Java string's characters for logging; a null string is logged as "null". */
static const char *chars(JNIEnv *env, jstring text)
{
	return text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
}

static void releaseChars(JNIEnv *env, jstring text, const char *utf)
{
	if (text)
		(*env)->ReleaseStringUTFChars(env, text, utf);
}

JNIEXPORT void JNICALL JNI_GAME(nativeLoadAssetMgr)(JNIEnv *env, jclass cls, jobject assetManager)
{
	engineLog(env, "nativeLoadAssetMgr(%s)", assetManager ? "AssetManager" : "null");
}

JNIEXPORT void JNICALL JNI_GAME(nativeOnEvent)(JNIEnv *env, jclass cls, jint event)
{
	engineLog(env, "nativeOnEvent(%d)", event);
}

JNIEXPORT void JNICALL JNI_GAME(nativeOnBuyAndroid)(JNIEnv *env, jclass cls, jint amount, jint priceIdx, jint showAdUrl,
		jstring itemName, jstring itemCode)
{
	const char *name = chars(env, itemName);
	const char *code = chars(env, itemCode);
	engineLog(env, "nativeOnBuyAndroid(%d, %d, %d, %s, %s)", amount, priceIdx, showAdUrl, name, code);
	releaseChars(env, itemName, name);
	releaseChars(env, itemCode, code);
}

JNIEXPORT void JNICALL JNI_GAME(nativeRentevoCPIAward)(JNIEnv *env, jclass cls, jint value, jint itemType)
{
	engineLog(env, "nativeRentevoCPIAward(%d, %d)", value, itemType);
}

JNIEXPORT void JNICALL JNI_GAME(nativeOnAccelerormeter)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	engineLog(env, "nativeOnAccelerormeter(%.2f, %.2f, %.2f)", x, y, z);
}

JNIEXPORT jstring JNICALL JNI_GAME(NativeGetPublicKey)(JNIEnv *env, jclass cls)
{
	engineLog(env, "NativeGetPublicKey()");
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL JNI_GAME(nativeOnTstorePreDeposit)(JNIEnv *env, jclass cls, jint itemCode, jint quantity)
{
	engineLog(env, "nativeOnTstorePreDeposit(%d, %d)", itemCode, quantity);
}

JNIEXPORT void JNICALL JNI_GAME(nativeGoogleInAppBillingResult)(JNIEnv *env, jclass cls, jint responseCode,
		jstring purchaseData, jstring dataSignature)
{
	const char *data = chars(env, purchaseData);
	const char *signature = chars(env, dataSignature);
	engineLog(env, "nativeGoogleInAppBillingResult(%d, %s, %s)", responseCode, data, signature);
	releaseChars(env, purchaseData, data);
	releaseChars(env, dataSignature, signature);
}

JNIEXPORT void JNICALL JNI_GAME(nativeOnDestory)(JNIEnv *env, jclass cls)
{
	engineLog(env, "nativeOnDestory()");
}

JNIEXPORT void JNICALL JNI_GAME(nativeOnPause)(JNIEnv *env, jclass cls)
{
	engineLog(env, "nativeOnPause()");
}

JNIEXPORT void JNICALL JNI_GAME(nativeOnResume)(JNIEnv *env, jclass cls)
{
	engineLog(env, "nativeOnResume()");
}

JNIEXPORT void JNICALL JNI_GAME(nativeOnTouch)(JNIEnv *env, jclass cls, jint action, jfloat x, jfloat y, jint id)
{
	engineLog(env, "nativeOnTouch(%d, %.1f, %.1f, %d)", action, x, y, id);
}

JNIEXPORT void JNICALL JNI_GAME(nativeInit__II)(JNIEnv *env, jclass cls, jint width, jint height)
{
	engineLog(env, "nativeInit(%d, %d)", width, height);
}

JNIEXPORT void JNICALL JNI_GAME(nativeResize)(JNIEnv *env, jclass cls, jint width, jint height)
{
	engineLog(env, "nativeResize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL JNI_GAME(nativeUpdate)(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_rentevo_nexus2_Natives_handleCletEvent(JNIEnv *env, jclass cls, jint eventType,
		jint p1, jint p2, jint p3)
{
	engineLog(env, "handleCletEvent(%d, %d, %d, %d)", eventType, p1, p2, p3);
}
