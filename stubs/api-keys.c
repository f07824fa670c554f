/*
 * Stand-in for the app's native library "api-keys". It holds no value of its own: each native
 * method returns the Java system property "api-keys.<method>" (for example api-keys.api), or
 * null when that property is unset. The settings point the app at this machine (README).
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name));
}

#define NATIVE(cls, method) \
    JNIEXPORT jstring JNICALL Java_com_valrara_app_##cls##_##method(JNIEnv *env, jobject self) { \
        return setting(env, "api-keys." #method); \
    }

NATIVE(ChallengesActivity, api)
NATIVE(HistoryActivity, person)
NATIVE(HomeActivity, person)
NATIVE(HomeActivity, api)
NATIVE(HomeActivity, daily)
NATIVE(InputreferActivity, person)
NATIVE(InputreferActivity, api)
NATIVE(InviteActivity, person)
NATIVE(LoginActivity, person)
NATIVE(LoginActivity, api)
NATIVE(RedeemActivity, person)
NATIVE(RedeemActivity, daily)
NATIVE(RedeemGPActivity, person)
NATIVE(RedeemGPActivity, all)
NATIVE(RedeemGPActivity, api)
NATIVE(RedeemPaytmActivity, person)
NATIVE(RedeemPaytmActivity, api)
NATIVE(SplashActivity, alldata)
NATIVE(TaskDetailActivity, api)
NATIVE(TaskDetailActivity, person)
NATIVE(TranscationActivity, person)
