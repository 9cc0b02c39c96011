/*
 * Stand-in for the native speed-test client library rs-speedtest-client-jni (an Android .so that
 * cannot be had here), its C half: every native method of com.qualafen.speedtest.Test that the
 * code calls is handed on to the static method of the same name and signature in
 * com.qualafen.speedtest.SpeedtestClient (stubs/java), which does the work. The Maven build
 * compiles it with the machine's gcc into target/native/librs-speedtest-client-jni.so.
 */
#include <jni.h>

#define TEST(name) Java_com_qualafen_speedtest_Test_##name
#define NODE "Lcom/qualafen/speedtest/Node;"
#define RESULT "Lcom/qualafen/speedtest/Result;"
#define SPEED "Lcom/qualafen/speedtest/Speed;"

/*
 * The Java half's static method; FindClass uses the class loader of Test, so the Java half is
 * the one beside it. NULL with a pending exception when it is missing.
 */
static jmethodID method(JNIEnv *env, jclass *client, const char *name, const char *signature) {
    *client = (*env)->FindClass(env, "com/qualafen/speedtest/SpeedtestClient");
    return *client == NULL ? NULL : (*env)->GetStaticMethodID(env, *client, name, signature);
}

#define FORWARD(type, kind, name, signature, params, ...) \
    JNIEXPORT type JNICALL TEST(name) params { \
        jclass client; \
        jmethodID m = method(env, &client, #name, signature); \
        return m == NULL ? (type) 0 : (*env)->CallStatic##kind##Method(env, client, m, __VA_ARGS__); \
    }

#define FORWARD_VOID(name, signature, params, ...) \
    JNIEXPORT void JNICALL TEST(name) params { \
        jclass client; \
        jmethodID m = method(env, &client, #name, signature); \
        if (m != NULL) { \
            (*env)->CallStaticVoidMethod(env, client, m, __VA_ARGS__); \
        } \
    }

JNIEXPORT jlong JNICALL TEST(create)(JNIEnv *env, jobject self) {
    jclass client;
    jmethodID m = method(env, &client, "create", "()J");
    return m == NULL ? 0 : (*env)->CallStaticLongMethod(env, client, m);
}

FORWARD(jboolean, Boolean, addNode, "(J" NODE ")Z", (JNIEnv *env, jobject self, jlong handle, jobject node), handle, node)
FORWARD(jobject, Object, download, "(J)" RESULT, (JNIEnv *env, jobject self, jlong handle), handle)
FORWARD(jobject, Object, upload, "(J)" RESULT, (JNIEnv *env, jobject self, jlong handle), handle)
FORWARD_VOID(destroy, "(J)V", (JNIEnv *env, jobject self, jlong handle), handle)
FORWARD_VOID(stop, "(J)V", (JNIEnv *env, jobject self, jlong handle), handle)
FORWARD_VOID(onDownloadSpeed, "(J" SPEED ")V", (JNIEnv *env, jobject self, jlong handle, jobject speed), handle, speed)
FORWARD_VOID(onUploadSpeed, "(J" SPEED ")V", (JNIEnv *env, jobject self, jlong handle, jobject speed), handle, speed)
FORWARD_VOID(setDownloadDuration, "(JJ)V", (JNIEnv *env, jobject self, jlong handle, jlong value), handle, value)
FORWARD_VOID(setUploadDuration, "(JJ)V", (JNIEnv *env, jobject self, jlong handle, jlong value), handle, value)
FORWARD_VOID(setNodeConnectCount, "(JJ)V", (JNIEnv *env, jobject self, jlong handle, jlong value), handle, value)
FORWARD_VOID(setNodeCount, "(JJ)V", (JNIEnv *env, jobject self, jlong handle, jlong value), handle, value)
