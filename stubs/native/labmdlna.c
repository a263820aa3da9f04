/*
 * Stand-in for the native DLNA libraries behind com.zalmevik.multiscreen.dlna.DlnaInterface
 * (liblabmdlna.so / libprotocol_jni.so, not served by any registry). Only the natives the app calls.
 * It finds the TV stand-in through its description at 127.0.0.1:38400 (GET /desc.xml), keeps the
 * renderers it lists, and forwards push (POST /dlna/push) and play/pause/seek/... (POST /dlna/control)
 * to it. Each reply line "<op_type>\t<op_para>" goes back through DlnaInterface.RenderInfo; state
 * and discovery through DlnaInterface.MsgPost (codes are Callbackinterface.MsgType ordinals).
 * Plain C with POSIX sockets and threads.
 */
#define _DEFAULT_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <netinet/in.h>
#include <arpa/inet.h>

#define TV_HOST "127.0.0.1"
#define TV_PORT 38400
#define MAX_DEV 8
#define F_LEN 1024

enum { MSG_ONLINE = 0, MSG_OFFLINE = 1, MSG_STATUS_OK = 11, MSG_STATUS_BAD = 12 };

struct dev {
    char id[F_LEN];
    char name[F_LEN];
    char icon[F_LEN];
    char render[F_LEN * 2];
};

static JavaVM *g_vm;
static jclass g_cls;              /* global ref to DlnaInterface */
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
/* replies reach Java one at a time, as from the library's one event thread */
static pthread_mutex_t g_report = PTHREAD_MUTEX_INITIALIZER;
static struct dev g_devs[MAX_DEV];
static int g_ndev;
static volatile int g_gen;        /* bumped by closeProtocol: a running start worker gives up */

/* ---- upcalls ---- */

static void msg_post(JNIEnv *env, jclass cls, int code)
{
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "MsgPost",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V");
    if (m != NULL) {
        jstring e = (*env)->NewStringUTF(env, "");
        (*env)->CallStaticVoidMethod(env, cls, m, e, e, e, e, e, e, (jint) code);
        (*env)->DeleteLocalRef(env, e);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

static void render_info(JNIEnv *env, jclass cls, const char *id, const char *type, const char *para)
{
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "RenderInfo",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) {
        jstring a = (*env)->NewStringUTF(env, id);
        jstring b = (*env)->NewStringUTF(env, "dlna");
        jstring c = (*env)->NewStringUTF(env, type);
        jstring d = (*env)->NewStringUTF(env, para);
        pthread_mutex_lock(&g_report);
        (*env)->CallStaticVoidMethod(env, cls, m, a, b, c, d);
        pthread_mutex_unlock(&g_report);
        (*env)->DeleteLocalRef(env, a);
        (*env)->DeleteLocalRef(env, b);
        (*env)->DeleteLocalRef(env, c);
        (*env)->DeleteLocalRef(env, d);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

static void keep_class(JNIEnv *env, jclass cls)
{
    if (g_vm == NULL) {
        (*env)->GetJavaVM(env, &g_vm);
    }
    if (g_cls == NULL) {
        g_cls = (jclass) (*env)->NewGlobalRef(env, cls);
    }
}

/* ---- HTTP to the TV: one request per connection; returns the status, body in *body (malloc) ---- */

static int http(const char *method, const char *path, const char *headers, const char *data, char **body)
{
    struct sockaddr_in a;
    struct timeval tv = { 1, 0 };
    char *buf = NULL;
    size_t len = 0, cap = 0;
    int status = -1;
    int fd = socket(AF_INET, SOCK_STREAM, 0);

    *body = NULL;
    if (fd < 0) {
        return -1;
    }
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
    memset(&a, 0, sizeof a);
    a.sin_family = AF_INET;
    a.sin_port = htons(TV_PORT);
    inet_pton(AF_INET, TV_HOST, &a.sin_addr);
    if (connect(fd, (struct sockaddr *) &a, sizeof a) == 0) {
        size_t dlen = data ? strlen(data) : 0;
        size_t hlen = strlen(path) + strlen(headers) + 200;
        char *req = malloc(hlen + dlen);
        int n = snprintf(req, hlen, "%s %s HTTP/1.1\r\nHost: %s:%d\r\nConnection: close\r\n%sContent-Length: %lu\r\n\r\n",
                         method, path, TV_HOST, TV_PORT, headers, (unsigned long) dlen);
        if (dlen) {
            memcpy(req + n, data, dlen);
        }
        if (send(fd, req, n + dlen, 0) == (ssize_t) (n + dlen)) {
            for (;;) {
                ssize_t r;
                if (cap - len < 4096) {
                    cap = cap * 2 + 8192;
                    buf = realloc(buf, cap);
                }
                r = recv(fd, buf + len, cap - len - 1, 0);
                if (r <= 0) {
                    break;
                }
                len += r;
            }
        }
        free(req);
    }
    close(fd);
    if (buf != NULL) {
        char *sep;
        buf[len] = 0;
        sep = strstr(buf, "\r\n\r\n");
        if (sscanf(buf, "HTTP/%*s %d", &status) != 1) {
            status = -1;
        }
        if (sep != NULL) {
            *body = strdup(sep + 4);
        }
        free(buf);
    }
    return status;
}

/* text of the first <tag>...</tag> from p, unescaped, into out; returns the end or NULL */
static const char *xml_text(const char *p, const char *end, const char *tag, char *out, size_t n)
{
    char open[64], close_[64];
    const char *s, *e;
    size_t o = 0;

    snprintf(open, sizeof open, "<%s>", tag);
    snprintf(close_, sizeof close_, "</%s>", tag);
    out[0] = 0;
    s = strstr(p, open);
    if (s == NULL || s >= end) {
        return NULL;
    }
    s += strlen(open);
    e = strstr(s, close_);
    if (e == NULL || e > end) {
        return NULL;
    }
    while (s < e && o + 1 < n) {
        if (strncmp(s, "&amp;", 5) == 0) { out[o++] = '&'; s += 5; }
        else if (strncmp(s, "&lt;", 4) == 0) { out[o++] = '<'; s += 4; }
        else if (strncmp(s, "&gt;", 4) == 0) { out[o++] = '>'; s += 4; }
        else { out[o++] = *s++; }
    }
    out[o] = 0;
    return e + strlen(close_);
}

/* ---- start / close ---- */

static void *start_worker(void *arg)
{
    JNIEnv *env;
    int gen = (int) (long) arg;
    int i, code = MSG_STATUS_BAD;

    if ((*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    /* the app installs its callback right after starting the protocol: wait for it (up to 10 s) */
    jfieldID f = (*env)->GetStaticFieldID(env, g_cls, "cbInterface", "Lcom/zalmevik/multiscreen/dlna/Callbackinterface;");
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        f = NULL;
    }
    for (i = 0; f != NULL && i < 200 && gen == g_gen; i++) {
        jobject cb = (*env)->GetStaticObjectField(env, g_cls, f);
        if (cb != NULL) {
            (*env)->DeleteLocalRef(env, cb);
            code = MSG_STATUS_OK;
            break;
        }
        usleep(50 * 1000);
    }
    if (gen == g_gen) {
        msg_post(env, g_cls, code);
    }
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_zalmevik_multiscreen_dlna_DlnaInterface_setPackagePathName(JNIEnv *env, jclass cls, jstring path)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zalmevik_multiscreen_dlna_DlnaInterface_startProtocol(JNIEnv *env, jclass cls, jint type)
{
    pthread_t t;
    keep_class(env, cls);
    if (pthread_create(&t, NULL, start_worker, (void *) (long) g_gen) != 0) {
        return -1;
    }
    pthread_detach(t);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zalmevik_multiscreen_dlna_DlnaInterface_closeProtocol(JNIEnv *env, jclass cls, jint type)
{
    pthread_mutex_lock(&g_lock);
    g_gen++;
    g_ndev = 0;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* ---- discovery ---- */

JNIEXPORT jint JNICALL Java_com_zalmevik_multiscreen_dlna_DlnaInterface_searchDevices(JNIEnv *env, jclass cls, jint type, jint timeout)
{
    struct dev *found = calloc(MAX_DEV, sizeof(struct dev));
    char *body = NULL;
    int n = 0, i, j, online = 0, offline = 0;

    keep_class(env, cls);
    /* an SSDP search collects answers for its MX window (1 s) before it reports */
    sleep(1);
    if (http("GET", "/desc.xml", "", NULL, &body) == 200 && body != NULL) {
        const char *p = body;
        while (n < MAX_DEV) {
            const char *d = strstr(p, "<device>");
            const char *de = d ? strstr(d, "</device>") : NULL;
            if (de == NULL) {
                break;
            }
            if (xml_text(d, de, "UDN", found[n].id, F_LEN) != NULL) {
                xml_text(d, de, "friendlyName", found[n].name, F_LEN);
                xml_text(d, de, "iconURL", found[n].icon, F_LEN);
                xml_text(d, de, "renderInfo", found[n].render, sizeof found[n].render);
                n++;
            }
            p = de + 9;
        }
    }
    free(body);

    pthread_mutex_lock(&g_lock);
    for (i = 0; i < g_ndev; i++) {
        for (j = 0; j < n && strcmp(g_devs[i].id, found[j].id) != 0; j++) {
        }
        if (j == n) {
            offline = 1;
        }
    }
    memcpy(g_devs, found, sizeof(struct dev) * n);
    g_ndev = n;
    online = n > 0;
    pthread_mutex_unlock(&g_lock);
    free(found);

    if (online) {
        msg_post(env, cls, MSG_ONLINE);
    }
    if (offline) {
        msg_post(env, cls, MSG_OFFLINE);
    }
    return 0;
}

static void set_field(JNIEnv *env, jclass dc, jobject o, const char *name, const char *value)
{
    jfieldID f = (*env)->GetFieldID(env, dc, name, "Ljava/lang/String;");
    jstring s;
    if (f == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    s = (*env)->NewStringUTF(env, value);
    (*env)->SetObjectField(env, o, f, s);
    (*env)->DeleteLocalRef(env, s);
}

JNIEXPORT jobjectArray JNICALL Java_com_zalmevik_multiscreen_dlna_DlnaInterface_getLanDeviceList(JNIEnv *env, jclass cls, jint type)
{
    char ipinfo[64];
    jclass dc = (*env)->FindClass(env, "com/zalmevik/multiscreen/dlna/DeviceInfo");
    jmethodID ctor;
    jobjectArray arr;
    int i, n;

    if (dc == NULL) {
        return NULL;
    }
    ctor = (*env)->GetMethodID(env, dc, "<init>", "()V");
    snprintf(ipinfo, sizeof ipinfo, "http://%s:%d/desc.xml", TV_HOST, TV_PORT);
    pthread_mutex_lock(&g_lock);
    n = type == 1 ? g_ndev : 0;
    arr = (*env)->NewObjectArray(env, n, dc, NULL);
    for (i = 0; i < n && arr != NULL; i++) {
        jobject o = (*env)->NewObject(env, dc, ctor);
        set_field(env, dc, o, "dev_id", g_devs[i].id);
        set_field(env, dc, o, "dev_name", g_devs[i].name);
        set_field(env, dc, o, "dev_icon1", g_devs[i].icon);
        set_field(env, dc, o, "dev_ipinfo", ipinfo);
        set_field(env, dc, o, "dev_renderinfo", g_devs[i].render);
        (*env)->SetObjectArrayElement(env, arr, i, o);
        (*env)->DeleteLocalRef(env, o);
    }
    pthread_mutex_unlock(&g_lock);
    return arr;
}

/* ---- push and control ---- */

/* sends the request; on 200 every reply line "<type>\t<para>" is reported through RenderInfo */
static jint to_tv(JNIEnv *env, jclass cls, const char *path, const char *id, const char *headers, const char *data)
{
    char *body = NULL, *line, *save = NULL;
    int status = http("POST", path, headers, data, &body);

    if (status == 200 && body != NULL) {
        for (line = strtok_r(body, "\n", &save); line != NULL; line = strtok_r(NULL, "\n", &save)) {
            char *tab = strchr(line, '\t');
            size_t l = strlen(line);
            if (l > 0 && line[l - 1] == '\r') {
                line[l - 1] = 0;
            }
            if (tab != NULL) {
                *tab = 0;
                render_info(env, cls, id, line, tab + 1);
            }
        }
    }
    free(body);
    return status == 200 ? 0 : -1;
}

static char *jdup(JNIEnv *env, jstring s)
{
    const char *c;
    char *r;
    if (s == NULL) {
        return strdup("");
    }
    c = (*env)->GetStringUTFChars(env, s, NULL);
    r = strdup(c ? c : "");
    if (c) {
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return r;
}

JNIEXPORT jint JNICALL Java_com_zalmevik_multiscreen_dlna_DlnaInterface_setRenderStatus(JNIEnv *env, jclass cls,
        jstring user, jstring render, jstring action, jstring p1, jstring p2, jstring p3, jstring p4)
{
    char *id = jdup(env, user), *act = jdup(env, action), *para = jdup(env, p1);
    char *headers = malloc(strlen(id) + 32);
    char *data = malloc(strlen(act) + strlen(para) + 4);
    jint r;

    sprintf(headers, "X-Device: %s\r\n", id);
    sprintf(data, "%s\t%s\n", act, para);
    r = to_tv(env, cls, "/dlna/control", id, headers, data);
    free(id); free(act); free(para); free(headers); free(data);
    return r;
}

JNIEXPORT jint JNICALL Java_com_zalmevik_multiscreen_dlna_DlnaInterface_postResource(JNIEnv *env, jclass cls,
        jstring user, jstring device, jstring devType, jstring category, jstring resType, jstring url,
        jint dur, jstring ctrlType, jstring userName, jlong key)
{
    char *u = jdup(env, user), *id = jdup(env, device), *path = jdup(env, url);
    char *headers = malloc(strlen(u) + strlen(id) + 48);
    jint r;

    sprintf(headers, "X-Device: %s\r\nX-User: %s\r\n", id, u);
    r = to_tv(env, cls, "/dlna/push", id, headers, path);
    free(u); free(id); free(path); free(headers);
    return r;
}
