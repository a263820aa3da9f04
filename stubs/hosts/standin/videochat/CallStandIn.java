/*
 * Stand-in for the video-call server: call-api.service.example (invite, reconnect) and the session
 * host it hands out, call-session.example (ring, receive, talking, bye). Sessions live in memory.
 * It plays the other party of each call: a callee the app calls answers, is busy or never answers
 * (setParty), and incomingCall makes a caller that rings the app until it answers or declines. A callee
 * with no account registered on the contacts stand-in is refused as offline.
 * Invitations go to the callee's channel on the push-stream stand-in when one is set.
 */
package standin.videochat;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.HttpHosts;
import standin.push.PushCenterStandIn;
import standin.push.PushStreamStandIn;

/**
 * Registers one handler for both the invite host and the session host. handle picks invite,
 * reconnect, ring, receive, talking or bye by path under the class lock, and each of them works on
 * the static SESSIONS map keyed by global session id. For a call the app places, ring plays the
 * callee by its Party, which is ANSWER when none is set: ANSWER reaches TALKING on the caller's
 * second ring, BUSY ends the call on the first ring and NO_ANSWER ends it on the third. An
 * incomingCall session waits for the app's receive, or for a ring with is_busy=1 from anyone but
 * the caller. end stores the code that later ring and receive calls return, while talking answers
 * OTHER_LEFT instead. reset clears sessions, parties and the push stream but leaves nextSessionId
 * counting on.
 */
public final class CallStandIn {
    public static final String HOST = "call-api.service.example";
    public static final String SESSION_HOST = "call-session.example";

    public static final long OFFLINE = 100002;
    public static final long BUSY = 100003;
    public static final long IN_OTHER_CALL = 100004;
    public static final long NO_ANSWER = 100005;
    public static final long OTHER_LEFT = 100008;
    public static final long NO_SESSION = 100009;

    /** How a simulated callee behaves. */
    public enum Party { ANSWER, BUSY, NO_ANSWER }

    public enum State { RINGING, TALKING, ENDED }

    public static final class Session {
        public final String globalId = UUID.randomUUID().toString();
        public long sessionId;
        public long caller;
        public long callee;
        public long callerNumber;
        public int callType;
        public boolean calleeSimulated;
        public volatile State state = State.RINGING;
        public volatile long endCode;
        public volatile boolean byeReceived;
        int rings;
        String talkingKey = UUID.randomUUID().toString().replace("-", "");
        String callExtra = "{\"v\":1,\"c\":1}";
        String beCallExtra = "{\"v\":1,\"c\":1}";
        long callTime;
    }

    private static volatile PushStreamStandIn stream;
    private static final Map<Long, Party> PARTIES = new ConcurrentHashMap<>();
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static long nextSessionId = 1000;

    private CallStandIn() {
    }

    public static void start() throws IOException {
        HttpHosts.register(HOST, CallStandIn::handle);
        HttpHosts.register(SESSION_HOST, CallStandIn::handle);
    }

    public static synchronized void reset() {
        stream = null;
        PARTIES.clear();
        SESSIONS.clear();
    }

    public static void setParty(long customerId, Party party) {
        PARTIES.put(customerId, party);
    }

    public static Session session(String globalId) {
        return SESSIONS.get(globalId);
    }

    /** The last session that involves this customer. */
    public static synchronized Session sessionOf(long customerId) {
        Session last = null;
        for (Session s : SESSIONS.values()) {
            if ((s.caller == customerId || s.callee == customerId) && (last == null || s.sessionId > last.sessionId)) {
                last = s;
            }
        }
        return last;
    }

    /**
     * A simulated caller rings the app's account; returns the push message content the push
     * server delivers for it: {"content":"<invitation JSON>","msgChannelType":1}.
     */
    public static synchronized String incomingCall(long caller, long callerNumber, long callee, int callType) {
        Session s = newSession(caller, callee, callType);
        s.callerNumber = callerNumber;
        s.calleeSimulated = false;
        return invitation(s);
    }

    /** Invitations are also published to the callee's push channel on this push-stream server. */
    public static void setPushStream(PushStreamStandIn pushStream) {
        stream = pushStream;
    }

    private static String invitation(Session s) {
        JsonObject inv = new JsonObject();
        inv.addProperty("msg_version", 1);
        inv.addProperty("global_session_id", s.globalId);
        inv.addProperty("session_id", s.sessionId);
        inv.addProperty("url", SESSION_HOST);
        inv.addProperty("call_customer_id", s.caller);
        inv.addProperty("be_call_customer_id", s.callee);
        inv.addProperty("call_type", s.callType);
        inv.addProperty("is_meeting", 0);
        inv.addProperty("call_count", 1);
        inv.addProperty("meeting_id", "");
        inv.addProperty("call_customer_number", s.callerNumber);
        inv.addProperty("msg_time", System.currentTimeMillis());
        inv.addProperty("msg_expire_time", System.currentTimeMillis() + 60000);
        JsonObject content = new JsonObject();
        content.addProperty("content", inv.toString());
        content.addProperty("msgChannelType", 1);
        PushStreamStandIn pushStream = stream;
        if (pushStream != null) {
            JsonObject msg = new JsonObject();
            msg.addProperty("msgSeq", s.sessionId);
            msg.addProperty("msgTitle", "video call");
            msg.addProperty("msgContent", content.toString());
            msg.addProperty("msgType", 1);
            msg.addProperty("channel", PushCenterStandIn.channelOfCustomer(s.callee));
            pushStream.publishJson(PushCenterStandIn.channelOfCustomer(s.callee), msg.toString());
        }
        return content.toString();
    }

    private static Session newSession(long caller, long callee, int callType) {
        Session s = new Session();
        s.sessionId = ++nextSessionId;
        s.caller = caller;
        s.callee = callee;
        s.callType = callType;
        SESSIONS.put(s.globalId, s);
        return s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        JsonObject in = ContactsStandIn.parse(HttpHosts.body(ex));
        String path = ex.getRequestURI().getPath();
        JsonObject out;
        synchronized (CallStandIn.class) {
            switch (path) {
                case "/v1/invite": out = invite(in); break;
                case "/v1/reconnect": out = reconnect(in); break;
                case "/v1/ring": out = ring(in); break;
                case "/v1/receive": out = receive(in); break;
                case "/v1/talking": out = talking(in); break;
                case "/v1/bye": out = bye(in); break;
                default:
                    HttpHosts.reply(ex, 404, "text/plain", "no " + path);
                    return;
            }
        }
        HttpHosts.reply(ex, 200, "application/json", out.toString());
    }

    private static JsonObject invite(JsonObject in) {
        long caller = in.get("customer_id").getAsLong();
        long callee = in.get("be_call_customer_id").getAsLong();
        if (!ContactsStandIn.isCustomer(callee)) {
            return ContactsStandIn.error(OFFLINE, "no such customer");
        }
        for (Session s : SESSIONS.values()) {
            if (s.state != State.ENDED && (s.caller == callee || s.callee == callee)) {
                return ContactsStandIn.error(IN_OTHER_CALL, "in another call");
            }
        }
        Session s = newSession(caller, callee, ContactsStandIn.intOf(in, "call_type"));
        s.callerNumber = ContactsStandIn.longOf(in, "call_customer_number");
        s.calleeSimulated = true;
        if (in.has("call_extra")) {
            s.callExtra = ContactsStandIn.str(in, "call_extra");
        }
        invitation(s);
        JsonObject out = reply(s);
        out.addProperty("url", SESSION_HOST);
        out.addProperty("talking_key", s.talkingKey);
        return out;
    }

    private static JsonObject reconnect(JsonObject in) {
        Session s = SESSIONS.get(ContactsStandIn.str(in, "global_session_id"));
        if (s == null || s.state == State.ENDED) {
            return ContactsStandIn.error(NO_SESSION, "session not found");
        }
        s.sessionId = ++nextSessionId;
        JsonObject out = reply(s);
        out.addProperty("url", SESSION_HOST);
        out.addProperty("talking_key", s.talkingKey);
        return out;
    }

    private static JsonObject ring(JsonObject in) {
        Session s = SESSIONS.get(ContactsStandIn.str(in, "global_session_id"));
        if (s == null) {
            return ContactsStandIn.error(NO_SESSION, "session not found");
        }
        if (s.state == State.ENDED) {
            return ContactsStandIn.error(s.endCode, "session ended");
        }
        boolean fromCaller = in.get("customer_id").getAsLong() == s.caller;
        if (fromCaller) {
            if (s.calleeSimulated && s.state == State.RINGING) {
                Party party = PARTIES.getOrDefault(s.callee, Party.ANSWER);
                s.rings++;
                if (party == Party.BUSY) {
                    return end(s, BUSY);
                } else if (party == Party.NO_ANSWER && s.rings >= 3) {
                    return end(s, NO_ANSWER);
                } else if (party == Party.ANSWER && s.rings >= 2) {
                    s.state = State.TALKING;
                    s.callTime = System.currentTimeMillis();
                }
            }
        } else if (ContactsStandIn.intOf(in, "is_busy") == 1) {
            // only the callee's busy flag counts: it declines the call
            end(s, BUSY);
            return reply(s);
        }
        JsonObject out = reply(s);
        out.addProperty("ring_interval", 1000);
        out.addProperty("is_talking", s.state == State.TALKING ? 1 : 0);
        out.addProperty("call_type", s.callType);
        out.addProperty("call_time", s.callTime);
        out.addProperty("be_call_customer_id", s.callee);
        out.addProperty("be_call_device_type", 1);
        out.addProperty("be_call_device_id", "standin-" + s.callee);
        out.addProperty("call_extra", s.callExtra);
        out.addProperty("be_call_extra", s.beCallExtra);
        return out;
    }

    private static JsonObject receive(JsonObject in) {
        Session s = SESSIONS.get(ContactsStandIn.str(in, "global_session_id"));
        if (s == null) {
            return ContactsStandIn.error(NO_SESSION, "session not found");
        }
        if (s.state == State.ENDED) {
            return ContactsStandIn.error(s.endCode, "session ended");
        }
        if (ContactsStandIn.intOf(in, "is_ok") != 1) {
            end(s, BUSY);
            return reply(s);
        }
        s.state = State.TALKING;
        s.callType = ContactsStandIn.intOf(in, "call_type");
        s.callTime = System.currentTimeMillis();
        if (in.has("be_call_extra")) {
            s.beCallExtra = ContactsStandIn.str(in, "be_call_extra");
        }
        JsonObject out = reply(s);
        out.addProperty("talking_key", s.talkingKey);
        out.addProperty("call_time", s.callTime);
        out.addProperty("call_customer_id", s.caller);
        out.addProperty("call_device_type", 1);
        out.addProperty("call_device_id", "standin-" + s.caller);
        out.addProperty("call_extra", s.callExtra);
        return out;
    }

    private static JsonObject talking(JsonObject in) {
        Session s = SESSIONS.get(ContactsStandIn.str(in, "global_session_id"));
        if (s == null) {
            return ContactsStandIn.error(NO_SESSION, "session not found");
        }
        if (s.state == State.ENDED) {
            return ContactsStandIn.error(OTHER_LEFT, "the other side left");
        }
        JsonObject out = reply(s);
        out.addProperty("talking_interval", 25000);
        out.addProperty("call_extra", s.callExtra);
        out.addProperty("be_call_extra", s.beCallExtra);
        return out;
    }

    private static JsonObject bye(JsonObject in) {
        Session s = SESSIONS.get(ContactsStandIn.str(in, "global_session_id"));
        if (s == null) {
            return ContactsStandIn.error(NO_SESSION, "session not found");
        }
        s.byeReceived = true;
        if (s.state != State.ENDED) {
            end(s, OTHER_LEFT);
        }
        return reply(s);
    }

    private static JsonObject end(Session s, long code) {
        s.state = State.ENDED;
        s.endCode = code;
        return ContactsStandIn.error(code, "call ended");
    }

    private static JsonObject reply(Session s) {
        JsonObject out = ContactsStandIn.ok();
        out.addProperty("global_session_id", s.globalId);
        out.addProperty("session_id", s.sessionId);
        return out;
    }
}
