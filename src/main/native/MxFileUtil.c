/*
 * libMxFileUtil: the library that the task agent (com.hp.mx.dtf.MxDTFImpl) loads when it starts.
 * No class of this source declares a native method for it: the agent's file mode changes go
 * through MxOS (libMxOS), and MxFileBlockReader / MxFileInfo are plain Java. So it holds only the
 * load hook, which names the JNI version it is built for.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_8;
}
