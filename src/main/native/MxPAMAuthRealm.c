/*
 * libMxPAMAuthRealm: sign-in of com.hp.mx.security.UnixLoginManager through PAM, with the user's
 * OS groups. The PAM service is "mx": /etc/pam.d/mx when there is one, else /etc/pam.d/other.
 */
#include <jni.h>

#include <errno.h>
#include <grp.h>
#include <pwd.h>
#include <security/pam_appl.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>

#define SERVICE_NAME "mx"

struct credentials {
    const char *user;
    const char *password;
};

/* Answers PAM's prompts: the password to hidden ones, the user name to shown ones. */
static int converse(int count, const struct pam_message **messages, struct pam_response **responses, void *data)
{
    const struct credentials *credentials = data;
    struct pam_response *answers;
    int i;

    if (count <= 0)
        return PAM_CONV_ERR;
    answers = calloc((size_t) count, sizeof *answers);
    if (answers == NULL)
        return PAM_BUF_ERR;
    for (i = 0; i < count; i++) {
        const char *answer = NULL;
        switch (messages[i]->msg_style) {
        case PAM_PROMPT_ECHO_OFF:
            answer = credentials->password;
            break;
        case PAM_PROMPT_ECHO_ON:
            answer = credentials->user;
            break;
        case PAM_ERROR_MSG:
        case PAM_TEXT_INFO:
            continue;
        default:
            break;
        }
        if (answer == NULL || (answers[i].resp = strdup(answer)) == NULL) {
            for (i = 0; i < count; i++) {
                if (answers[i].resp != NULL) {
                    memset(answers[i].resp, 0, strlen(answers[i].resp));
                    free(answers[i].resp);
                }
            }
            free(answers);
            return answer == NULL ? PAM_CONV_ERR : PAM_BUF_ERR;
        }
    }
    *responses = answers;
    return PAM_SUCCESS;
}

/* The UTF-8 bytes of a Java string, NUL-terminated, to free; NULL with an exception pending. */
static char *utf8(JNIEnv *env, jstring text)
{
    char *result = NULL;
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    if (stringClass == NULL)
        return NULL;
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = getBytes != NULL ? (*env)->NewStringUTF(env, "UTF-8") : NULL;
    jbyteArray bytes = charset != NULL
        ? (jbyteArray) (*env)->CallObjectMethod(env, text, getBytes, charset) : NULL;
    if (bytes != NULL) {
        jsize length = (*env)->GetArrayLength(env, bytes);
        result = malloc((size_t) length + 1);
        if (result != NULL) {
            (*env)->GetByteArrayRegion(env, bytes, 0, length, (jbyte *) result);
            result[length] = '\0';
        }
        /* the copy in the Java array is overwritten too, as it may hold the password */
        jbyte *elements = (*env)->GetByteArrayElements(env, bytes, NULL);
        if (elements != NULL) {
            memset(elements, 0, (size_t) length);
            (*env)->ReleaseByteArrayElements(env, bytes, elements, 0);
        }
        (*env)->DeleteLocalRef(env, bytes);
        if (result == NULL) {
            jclass oom = (*env)->FindClass(env, "java/lang/OutOfMemoryError");
            if (oom != NULL)
                (*env)->ThrowNew(env, oom, "MxPAMAuthRealm");
        }
    }
    if (charset != NULL)
        (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, stringClass);
    return result;
}

/* Grows *buf (of *size bytes) for a getpw / getgr call that failed with ERANGE. */
static int grow(char **buf, size_t *size)
{
    char *bigger = realloc(*buf, *size * 2);
    if (bigger == NULL)
        return 0;
    *buf = bigger;
    *size *= 2;
    return 1;
}

/* Marks each OSGroupMember whose group the user belongs to (primary or supplementary group). */
static void markGroups(JNIEnv *env, const char *user, jobjectArray groups)
{
    size_t size = 4096;
    char *buf = malloc(size);
    struct passwd pw, *pwFound = NULL;
    int rc;

    if (buf == NULL)
        return;
    while ((rc = getpwnam_r(user, &pw, buf, size, &pwFound)) == ERANGE && grow(&buf, &size))
        ;
    if (rc != 0 || pwFound == NULL) {
        free(buf);
        return;
    }
    gid_t primary = pw.pw_gid;

    int count = 32;
    gid_t *gids = NULL;
    for (;;) {
        gid_t *more = realloc(gids, (size_t) count * sizeof *gids);
        if (more == NULL) {
            free(gids);
            free(buf);
            return;
        }
        gids = more;
        int wanted = count;
        if (getgrouplist(user, primary, gids, &wanted) >= 0) {
            count = wanted;
            break;
        }
        count = wanted > count ? wanted : count * 2;
    }

    jclass memberClass = (*env)->FindClass(env, "com/hp/mx/security/OSGroupMember");
    jmethodID getGroupName = memberClass != NULL
        ? (*env)->GetMethodID(env, memberClass, "getGroupName", "()Ljava/lang/String;") : NULL;
    jmethodID setIsMember = memberClass != NULL
        ? (*env)->GetMethodID(env, memberClass, "setIsMember", "()V") : NULL;
    jsize members = (*env)->GetArrayLength(env, groups);
    int g;
    for (g = 0; g < count && getGroupName != NULL && setIsMember != NULL; g++) {
        struct group gr, *grFound = NULL;
        while ((rc = getgrgid_r(gids[g], &gr, buf, size, &grFound)) == ERANGE && grow(&buf, &size))
            ;
        if (rc != 0 || grFound == NULL)
            continue;
        jsize m;
        for (m = 0; m < members; m++) {
            jobject member = (*env)->GetObjectArrayElement(env, groups, m);
            if (member == NULL)
                continue;
            jstring name = (jstring) (*env)->CallObjectMethod(env, member, getGroupName);
            if (name != NULL && !(*env)->ExceptionCheck(env)) {
                char *cname = utf8(env, name);
                if (cname != NULL) {
                    if (strcmp(cname, gr.gr_name) == 0)
                        (*env)->CallVoidMethod(env, member, setIsMember);
                    free(cname);
                }
                (*env)->DeleteLocalRef(env, name);
            }
            (*env)->DeleteLocalRef(env, member);
            if ((*env)->ExceptionCheck(env)) {
                free(gids);
                free(buf);
                return;
            }
        }
    }
    free(gids);
    free(buf);
}

/*
 * Authenticates user with password and checks the account (pam_authenticate, pam_acct_mgmt).
 * Returns 0 (PAM_SUCCESS) when both pass, after marking in OSResultGroups (may be null) the
 * groups the user belongs to; otherwise the failing PAM status.
 */
JNIEXPORT jint JNICALL Java_com_hp_mx_security_UnixLoginManager_OSNativeAuthentication(JNIEnv *env, jclass cls,
        jstring user, jstring password, jobjectArray OSResultGroups)
{
    if (user == NULL || password == NULL) {
        jclass npe = (*env)->FindClass(env, "java/lang/NullPointerException");
        if (npe != NULL)
            (*env)->ThrowNew(env, npe, user == NULL ? "user" : "password");
        return PAM_AUTH_ERR;
    }
    char *cuser = utf8(env, user);
    if (cuser == NULL)
        return PAM_BUF_ERR;
    char *cpassword = utf8(env, password);
    if (cpassword == NULL) {
        free(cuser);
        return PAM_BUF_ERR;
    }

    struct credentials credentials = { cuser, cpassword };
    struct pam_conv conversation = { converse, &credentials };
    pam_handle_t *handle = NULL;
    int rc = pam_start(SERVICE_NAME, cuser, &conversation, &handle);
    if (rc == PAM_SUCCESS)
        rc = pam_authenticate(handle, PAM_SILENT | PAM_DISALLOW_NULL_AUTHTOK);
    if (rc == PAM_SUCCESS)
        rc = pam_acct_mgmt(handle, PAM_SILENT | PAM_DISALLOW_NULL_AUTHTOK);
    if (rc == PAM_SUCCESS && OSResultGroups != NULL) {
        /* the modules may have mapped the name */
        const void *pamUser = NULL;
        if (pam_get_item(handle, PAM_USER, &pamUser) != PAM_SUCCESS || pamUser == NULL)
            pamUser = cuser;
        markGroups(env, (const char *) pamUser, OSResultGroups);
    }
    if (handle != NULL)
        pam_end(handle, rc);

    memset(cpassword, 0, strlen(cpassword));
    free(cpassword);
    free(cuser);
    return rc;
}
