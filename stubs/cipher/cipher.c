/*
 * Stand-in for the native library "cipher" that nav/Nav loads (README, Stand-ins).
 * It holds no string of the product: the server root comes from the setting
 * "conversation.server" (a Java system property, else the environment variable
 * CONVERSATION_SERVER, else http://127.0.0.1:8089/), which points at the server stand-in on
 * this machine (stubs/server); the paths are that stand-in's own. The keys are empty:
 * MediaPaths.decode hands the stored text on as it is.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define NAV(name) Java_com_norrinia_conversation_nav_Nav_##name

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

static jstring root(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                            str(env, "conversation.server"));
    if (value != NULL) return value;
    const char *fromEnv = getenv("CONVERSATION_SERVER");
    return str(env, fromEnv != NULL ? fromEnv : "http://127.0.0.1:8089/");
}

JNIEXPORT jstring JNICALL NAV(rootSG)(JNIEnv *env, jobject self) { return root(env); }
JNIEXPORT jstring JNICALL NAV(rootNY)(JNIEnv *env, jobject self) { return root(env); }

JNIEXPORT jstring JNICALL NAV(versions)(JNIEnv *env, jobject self, jstring filename) {
    const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
    char path[512];
    snprintf(path, sizeof path, "versions/%s", name);
    (*env)->ReleaseStringUTFChars(env, filename, name);
    return str(env, path);
}

JNIEXPORT jstring JNICALL NAV(news)(JNIEnv *env, jobject self) { return str(env, "news.json"); }
JNIEXPORT jstring JNICALL NAV(videos)(JNIEnv *env, jobject self) { return str(env, "videos.json"); }
JNIEXPORT jstring JNICALL NAV(phrase)(JNIEnv *env, jobject self) { return str(env, "phrase/"); }
JNIEXPORT jstring JNICALL NAV(url)(JNIEnv *env, jobject self) { return str(env, "audio/"); }
JNIEXPORT jstring JNICALL NAV(k3y)(JNIEnv *env, jobject self) { return str(env, ""); }
JNIEXPORT jstring JNICALL NAV(phrs)(JNIEnv *env, jobject self) { return str(env, ""); }
JNIEXPORT jstring JNICALL NAV(k3yYoutupe)(JNIEnv *env, jobject self) { return str(env, ""); }
