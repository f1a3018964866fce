/* Stand-in for the Unicom shield's native code (libunicomshield.so): implements MyApplication's
 * native onCreate by calling on to the onCreate of its superclass, UnicomApplicationWrapper. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_meltevia_qngs_MyApplication_onCreate(JNIEnv *env, jobject self)
{
    jclass wrapper = (*env)->GetSuperclass(env, (*env)->GetObjectClass(env, self));
    jmethodID onCreate = (*env)->GetMethodID(env, wrapper, "onCreate", "()V");
    (*env)->CallNonvirtualVoidMethod(env, self, wrapper, onCreate);
}
