/* Stand-in for the game's native engine, which is not here: each entry point that
   AndroidToolsForNative declares writes one line to stderr naming itself and its argument. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_ixleria_english_winter_AndroidToolsForNative_nativePlayMovieEnd(JNIEnv *env, jclass cls) {
    fprintf(stderr, "engine: nativePlayMovieEnd()\n");
}

JNIEXPORT void JNICALL Java_com_ixleria_english_winter_AndroidToolsForNative_nativeCloseApp(JNIEnv *env, jclass cls) {
    fprintf(stderr, "engine: nativeCloseApp()\n");
}

JNIEXPORT void JNICALL Java_com_ixleria_english_winter_AndroidToolsForNative_nativeCancleCloseApp(JNIEnv *env, jclass cls) {
    fprintf(stderr, "engine: nativeCancleCloseApp()\n");
}

JNIEXPORT void JNICALL Java_com_ixleria_english_winter_AndroidToolsForNative_native360OrderBack(JNIEnv *env, jclass cls, jint status) {
    fprintf(stderr, "engine: native360OrderBack(%d)\n", (int) status);
}
