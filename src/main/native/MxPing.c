/*
 * libMxPing: the ICMP echo (ping) of com.hp.mx.core.protocol.icmp.IcmpEcho on Linux, over IPv4
 * or IPv6. It uses an unprivileged ping socket where the system allows one
 * (net.ipv4.ping_group_range), else a raw socket (root).
 */
#include <jni.h>

#include <errno.h>
#include <limits.h>
#include <netdb.h>
#include <netinet/in.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/types.h>
#include <time.h>
#include <unistd.h>

#define ICMP_ECHO_REQUEST 8
#define ICMP_ECHO_REPLY 0
#define ICMP6_ECHO_REQUEST 128
#define ICMP6_ECHO_REPLY 129
#define PACKET_SIZE 64

static volatile int debugLevel = 0;
static unsigned int callCount = 0;

#define DEBUG(level, ...) \
    do { \
        if (debugLevel >= (level)) { \
            fprintf(stderr, "MxPing: " __VA_ARGS__); \
            fputc('\n', stderr); \
        } \
    } while (0)

static long nowMs(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

/* The Internet checksum (RFC 1071). */
static unsigned short checksum(const unsigned char *data, size_t length)
{
    unsigned long sum = 0;
    size_t i;
    for (i = 0; i + 1 < length; i += 2)
        sum += (unsigned long) ((data[i] << 8) | data[i + 1]);
    if (length & 1)
        sum += (unsigned long) (data[length - 1] << 8);
    while (sum >> 16)
        sum = (sum & 0xffff) + (sum >> 16);
    return (unsigned short) ~sum;
}

static int sameHost(const struct sockaddr_storage *a, const struct sockaddr_storage *b, int family)
{
    if (family == AF_INET)
        return ((const struct sockaddr_in *) a)->sin_addr.s_addr == ((const struct sockaddr_in *) b)->sin_addr.s_addr;
    return memcmp(&((const struct sockaddr_in6 *) a)->sin6_addr, &((const struct sockaddr_in6 *) b)->sin6_addr,
                  sizeof(struct in6_addr)) == 0;
}

/*
 * Whether buf is the echo reply with this id and sequence. An IPv4 raw socket hands over the IP
 * header too; a ping socket only gets its own replies, with an id the kernel chose.
 */
static int isReply(const unsigned char *buf, ssize_t length, int family, int raw,
                   unsigned short id, unsigned short seq)
{
    if (family == AF_INET && raw) {
        if (length < 20)
            return 0;
        ssize_t headerLength = (buf[0] & 0x0f) * 4;
        buf += headerLength;
        length -= headerLength;
    }
    if (length < 8)
        return 0;
    if (buf[0] != (family == AF_INET ? ICMP_ECHO_REPLY : ICMP6_ECHO_REPLY))
        return 0;
    if (raw && ((buf[4] << 8) | buf[5]) != id)
        return 0;
    return ((buf[6] << 8) | buf[7]) == seq;
}

/* Waits up to waitMs for the reply; 1 when it came. */
static int awaitReply(int fd, int family, int raw, const struct sockaddr_storage *target,
                      unsigned short id, unsigned short seq, long waitMs)
{
    unsigned char reply[2048];
    long deadline = nowMs() + waitMs;
    for (;;) {
        long left = deadline - nowMs();
        if (left < 0)
            left = 0;
        struct pollfd p = { fd, POLLIN, 0 };
        int n = poll(&p, 1, left > INT_MAX ? INT_MAX : (int) left);
        if (n < 0 && errno == EINTR)
            continue;
        if (n <= 0)
            return 0;
        struct sockaddr_storage from;
        socklen_t fromLength = sizeof from;
        ssize_t length = recvfrom(fd, reply, sizeof reply, 0, (struct sockaddr *) &from, &fromLength);
        if (length < 0) {
            DEBUG(2, "receive failed: %s", strerror(errno));
            if (errno != EINTR && errno != EAGAIN)
                return 0;
        } else if (from.ss_family == family && sameHost(&from, target, family)
                   && isReply(reply, length, family, raw, id, seq)) {
            return 1;
        }
        if (left == 0)
            return 0;
    }
}

/*
 * Pings deviceStr (an address or host name): one echo request, and nRetryCount more while none
 * is answered, each waiting nTimeOut seconds for its reply. Returns 0 when one was answered, 1
 * when none was, -1 when the address cannot be resolved or nothing can be sent.
 */
JNIEXPORT jint JNICALL Java_com_hp_mx_core_protocol_icmp_IcmpEcho_sendPing(JNIEnv *env, jobject self,
        jstring deviceStr, jint nRetryCount, jint nTimeOut)
{
    if (deviceStr == NULL)
        return -1;
    const char *device = (*env)->GetStringUTFChars(env, deviceStr, NULL);
    if (device == NULL)
        return -1;

    struct addrinfo hints, *found;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_DGRAM;
    int rc = getaddrinfo(device, NULL, &hints, &found);
    if (rc != 0) {
        DEBUG(1, "cannot resolve %s: %s", device, gai_strerror(rc));
        (*env)->ReleaseStringUTFChars(env, deviceStr, device);
        return -1;
    }
    struct sockaddr_storage target;
    socklen_t targetLength = found->ai_addrlen;
    int family = found->ai_family;
    memcpy(&target, found->ai_addr, targetLength);
    freeaddrinfo(found);

    int protocol = family == AF_INET ? IPPROTO_ICMP : IPPROTO_ICMPV6;
    int raw = 0;
    int fd = socket(family, SOCK_DGRAM | SOCK_CLOEXEC, protocol);
    if (fd < 0) {
        raw = 1;
        fd = socket(family, SOCK_RAW | SOCK_CLOEXEC, protocol);
    }
    if (fd < 0) {
        DEBUG(1, "cannot open an ICMP socket for %s: %s", device, strerror(errno));
        (*env)->ReleaseStringUTFChars(env, deviceStr, device);
        return -1;
    }

    unsigned short id = (unsigned short) ((getpid() << 6) + __sync_fetch_and_add(&callCount, 1));
    long waitMs = nTimeOut > 0 ? nTimeOut * 1000L : 0;
    int attempts = nRetryCount > 0 ? nRetryCount + 1 : 1;
    int status = 1;
    int attempt;
    for (attempt = 1; attempt <= attempts; attempt++) {
        unsigned char packet[PACKET_SIZE];
        unsigned short seq = (unsigned short) attempt;
        size_t i;
        memset(packet, 0, sizeof packet);
        packet[0] = family == AF_INET ? ICMP_ECHO_REQUEST : ICMP6_ECHO_REQUEST;
        packet[4] = (unsigned char) (id >> 8);
        packet[5] = (unsigned char) id;
        packet[6] = (unsigned char) (seq >> 8);
        packet[7] = (unsigned char) seq;
        for (i = 8; i < sizeof packet; i++)
            packet[i] = (unsigned char) i;
        if (family == AF_INET) {
            /* ICMPv6 checksums are the kernel's */
            unsigned short sum = checksum(packet, sizeof packet);
            packet[2] = (unsigned char) (sum >> 8);
            packet[3] = (unsigned char) sum;
        }
        if (sendto(fd, packet, sizeof packet, 0, (struct sockaddr *) &target, targetLength) < 0) {
            DEBUG(1, "cannot send to %s: %s", device, strerror(errno));
            status = -1;
            continue;
        }
        if (awaitReply(fd, family, raw, &target, id, seq, waitMs)) {
            DEBUG(3, "%s answered echo %d", device, attempt);
            status = 0;
            break;
        }
        DEBUG(2, "no answer from %s to echo %d", device, attempt);
        status = 1;
    }
    close(fd);
    (*env)->ReleaseStringUTFChars(env, deviceStr, device);
    return status;
}

/* Sets the level of the messages written to standard error (0: none); returns the former one. */
JNIEXPORT jint JNICALL Java_com_hp_mx_core_protocol_icmp_IcmpEcho_setDebug(JNIEnv *env, jobject self, jint dbglvl)
{
    int former = debugLevel;
    debugLevel = dbglvl;
    return former;
}
