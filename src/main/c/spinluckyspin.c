/*
 * The app's native methods. Each hands back the endpoint that ApiHelper appends to the server
 * address setting; the game server is reached at that address and tells requests apart by their
 * parameters, so every endpoint here is empty.
 */
#include <jni.h>

static jstring endpoint(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quanotia_spinluckyspingame_SpinLuckyWheelLoginActivity_getCheckLogin(JNIEnv *env, jobject self) {
    return endpoint(env);
}

JNIEXPORT jstring JNICALL
Java_com_quanotia_spinluckyspingame_spinluckywheelgame_Spin_1Game_1SpinWinTopLeaderBoardActivity_getLeaderBoard(JNIEnv *env, jobject self) {
    return endpoint(env);
}

JNIEXPORT jstring JNICALL
Java_com_quanotia_spinluckyspingame_spinluckywheelgame_Spin_1Game_1SpinWinFromSpinActivity_CallReqest(JNIEnv *env, jobject self) {
    return endpoint(env);
}

JNIEXPORT jstring JNICALL
Java_com_quanotia_spinluckyspingame_spinluckywheelgame_Spin_1Game_1SpinWinSpinWheelWinTenSpinActivity_CallReqest(JNIEnv *env, jobject self) {
    return endpoint(env);
}

JNIEXPORT jstring JNICALL
Java_com_quanotia_spinluckyspingame_spinluckywheelgame_Spin_1Game_1SpinWinWinFifteenSpinOrCoinActivity_CallReqest(JNIEnv *env, jobject self) {
    return endpoint(env);
}

JNIEXPORT jstring JNICALL
Java_com_quanotia_spinluckyspingame_spinluckywheelgame_Spin_1Game_1SpinWinWinTenSpinOrCoinActivity_CallReqest(JNIEnv *env, jobject self) {
    return endpoint(env);
}

JNIEXPORT jstring JNICALL
Java_com_quanotia_spinluckyspingame_spinluckywheelmyreport_SpinLuckyWheelCoinINDetails_SubmitRequest(JNIEnv *env, jobject self) {
    return endpoint(env);
}

JNIEXPORT jstring JNICALL
Java_com_quanotia_spinluckyspingame_spinluckywheelmyreport_SpinLuckyWheelCoinOutDetails_SubmitRequest(JNIEnv *env, jobject self) {
    return endpoint(env);
}
