/*
 * libMxOS: the operating system services of com.hp.mx.utilities.osinterfaces.MxOS on Linux
 * (users, process, environment, syslog, file mode and owner, start-up status).
 */
#include <jni.h>

#include <errno.h>
#include <pwd.h>
#include <stddef.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <sys/un.h>
#include <syslog.h>
#include <unistd.h>

#define OS_PKG "com/hp/mx/utilities/osinterfaces/"

/* MxFileIOException error codes */
#define CHMOD_ERROR 2
#define CHOWN_ERROR 3

static void throwNew(JNIEnv *env, const char *className, const char *message)
{
    jclass cls = (*env)->FindClass(env, className);
    if (cls != NULL)
        (*env)->ThrowNew(env, cls, message);
}

static void throwNumber(JNIEnv *env, const char *className, long value)
{
    char text[32];
    snprintf(text, sizeof text, "%ld", value);
    throwNew(env, className, text);
}

/* A failed chmod or chown: SecurityException when access is denied, else MxFileIOException. */
static void throwFileError(JNIEnv *env, int errorCode, int err, jstring path, const char *cpath)
{
    if (err == EPERM || err == EACCES) {
        char text[4200];
        snprintf(text, sizeof text, "%s: %s", cpath, strerror(err));
        throwNew(env, "java/lang/SecurityException", text);
        return;
    }
    jclass cls = (*env)->FindClass(env, "com/hp/mx/exceptions/MxFileIOException");
    if (cls == NULL)
        return;
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(IILjava/lang/String;)V");
    if (ctor == NULL)
        return;
    jobject ex = (*env)->NewObject(env, cls, ctor, (jint) errorCode, (jint) err, path);
    if (ex != NULL)
        (*env)->Throw(env, (jthrowable) ex);
}

/*
 * Looks a user up by name (name != NULL) or by uid. Returns 0 when found, with *buf to free;
 * otherwise an errno value (ENOENT when there is no such user).
 */
static int lookupUser(const char *name, uid_t uid, struct passwd *pw, char **buf)
{
    size_t size = 1024;
    struct passwd *result = NULL;
    int rc;

    for (;;) {
        *buf = malloc(size);
        if (*buf == NULL)
            return ENOMEM;
        rc = name != NULL ? getpwnam_r(name, pw, *buf, size, &result)
                          : getpwuid_r(uid, pw, *buf, size, &result);
        if (rc != ERANGE)
            break;
        free(*buf);
        size *= 2;
    }
    if (rc == 0 && result == NULL)
        rc = ENOENT;
    if (rc != 0) {
        free(*buf);
        *buf = NULL;
    }
    return rc;
}

/* The name of a uid, or NULL with MxOSUndefinedUIDException thrown. */
static jstring nameOf(JNIEnv *env, uid_t uid)
{
    struct passwd pw;
    char *buf;
    if (lookupUser(NULL, uid, &pw, &buf) != 0) {
        throwNumber(env, OS_PKG "MxOSUndefinedUIDException", (long) uid);
        return NULL;
    }
    jstring name = (*env)->NewStringUTF(env, pw.pw_name);
    free(buf);
    return name;
}

JNIEXPORT void JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_initialize(JNIEnv *env, jclass cls)
{
    openlog(NULL, LOG_PID, LOG_DAEMON);
}

JNIEXPORT jint JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_getCurrentUID(JNIEnv *env, jclass cls)
{
    return (jint) getuid();
}

JNIEXPORT jint JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_getUID(JNIEnv *env, jclass cls, jstring userName)
{
    if (userName == NULL) {
        throwNew(env, "java/lang/NullPointerException", "userName");
        return -1;
    }
    const char *name = (*env)->GetStringUTFChars(env, userName, NULL);
    if (name == NULL)
        return -1;
    struct passwd pw;
    char *buf;
    jint uid = -1;
    if (lookupUser(name, 0, &pw, &buf) == 0) {
        uid = (jint) pw.pw_uid;
        free(buf);
    } else {
        throwNew(env, OS_PKG "MxOSUndefinedUserNameException", name);
    }
    (*env)->ReleaseStringUTFChars(env, userName, name);
    return uid;
}

JNIEXPORT jstring JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_getCurrentLoginName(JNIEnv *env, jclass cls)
{
    return nameOf(env, getuid());
}

JNIEXPORT jstring JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_getName(JNIEnv *env, jclass cls, jint uid)
{
    return nameOf(env, (uid_t) uid);
}

JNIEXPORT jint JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_getPID(JNIEnv *env, jclass cls)
{
    return (jint) getpid();
}

/*
 * Java strings cannot be filled in, so this only checks that the user and its gecos field exist:
 * MxOSUndefinedUIDException or MxOSUndefinedGecoFieldException (both with the uid) when not.
 */
JNIEXPORT void JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_getOSUserData(JNIEnv *env, jclass cls,
        jint uid, jstring name, jstring geco, jstring homedir)
{
    struct passwd pw;
    char *buf;
    if (lookupUser(NULL, (uid_t) uid, &pw, &buf) != 0) {
        throwNumber(env, OS_PKG "MxOSUndefinedUIDException", (long) uid);
        return;
    }
    if (pw.pw_gecos == NULL || pw.pw_gecos[0] == '\0')
        throwNumber(env, OS_PKG "MxOSUndefinedGecoFieldException", (long) uid);
    free(buf);
}

JNIEXPORT jstring JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_getEnv(JNIEnv *env, jclass cls, jstring variable)
{
    if (variable == NULL) {
        throwNew(env, "java/lang/NullPointerException", "variable");
        return NULL;
    }
    const char *name = (*env)->GetStringUTFChars(env, variable, NULL);
    if (name == NULL)
        return NULL;
    const char *value = getenv(name);
    (*env)->ReleaseStringUTFChars(env, variable, name);
    return value != NULL ? (*env)->NewStringUTF(env, value) : NULL;
}

JNIEXPORT jint JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_syslog(JNIEnv *env, jclass cls, jint logType, jstring message)
{
    if (message == NULL) {
        throwNew(env, "java/lang/NullPointerException", "message");
        return -1;
    }
    const char *text = (*env)->GetStringUTFChars(env, message, NULL);
    if (text == NULL)
        return -1;
    syslog(logType, "%s", text);
    (*env)->ReleaseStringUTFChars(env, message, text);
    return 0;
}

/* inherit only applies to Windows access lists. */
JNIEXPORT void JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_chmod(JNIEnv *env, jclass cls,
        jstring path, jint mode, jboolean inherit)
{
    if (path == NULL) {
        throwNew(env, "java/lang/NullPointerException", "path");
        return;
    }
    const char *cpath = (*env)->GetStringUTFChars(env, path, NULL);
    if (cpath == NULL)
        return;
    if (chmod(cpath, (mode_t) mode) != 0)
        throwFileError(env, CHMOD_ERROR, errno, path, cpath);
    (*env)->ReleaseStringUTFChars(env, path, cpath);
}

/* An owner or group of -1 is left unchanged. */
JNIEXPORT void JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_chown(JNIEnv *env, jclass cls,
        jstring path, jint owner, jint group)
{
    if (path == NULL) {
        throwNew(env, "java/lang/NullPointerException", "path");
        return;
    }
    const char *cpath = (*env)->GetStringUTFChars(env, path, NULL);
    if (cpath == NULL)
        return;
    if (chown(cpath, (uid_t) owner, (gid_t) group) != 0)
        throwFileError(env, CHOWN_ERROR, errno, path, cpath);
    (*env)->ReleaseStringUTFChars(env, path, cpath);
}

/*
 * Reports the status code to the service manager that started this process, when it asked for
 * notifications (NOTIFY_SOCKET); otherwise there is no one to report to.
 */
JNIEXPORT void JNICALL Java_com_hp_mx_utilities_osinterfaces_MxOS_updateStatus(JNIEnv *env, jclass cls, jint statusCode)
{
    const char *socketName = getenv("NOTIFY_SOCKET");
    if (socketName == NULL || (socketName[0] != '/' && socketName[0] != '@'))
        return;

    struct sockaddr_un addr;
    size_t length = strlen(socketName);
    if (length >= sizeof addr.sun_path)
        return;
    memset(&addr, 0, sizeof addr);
    addr.sun_family = AF_UNIX;
    memcpy(addr.sun_path, socketName, length);
    if (addr.sun_path[0] == '@')
        addr.sun_path[0] = '\0';

    int fd = socket(AF_UNIX, SOCK_DGRAM | SOCK_CLOEXEC, 0);
    if (fd < 0)
        return;
    char text[32];
    int n = snprintf(text, sizeof text, "STATUS=%d", (int) statusCode);
    sendto(fd, text, (size_t) n, MSG_NOSIGNAL, (struct sockaddr *) &addr,
           (socklen_t) (offsetof(struct sockaddr_un, sun_path) + length));
    close(fd);
}
