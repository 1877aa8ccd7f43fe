// Stand-in for the IM server, for tests: not product code.
// A WebSocket endpoint (okhttp3 mockwebserver) on 127.0.0.1: each binary frame is one
// RequestMessageModel; the reply keeps the request's traceId and traceType, code 200 when done.
// A connection names its user in the query (user=, ticket= a ticket the backend issued to that
// user); one without such a ticket is refused (401).
// State in memory: conversations (single, customer service, system) with their members, their
// messages (messageIndex from 1) and unread counts. Answers HEARTBEAT (0), CONVERSATION (1),
// QUERY_CHAT_LIST (2, 21), SEND_MSG (3, 19: stored, pushed (7) to the other member), read
// receipts (6, 17), CREATE_SINGLE_CONVERSATION (9: by ticket) and the customer-service
// conversation (20); anything else gets code 404. Contents of 1, 2, 3, 6, 7, 17, 19, 21 go out
// percent-encoded (a space as %20), as the app reads them.
// The conversation list (1) gives a user's conversations in the order they were opened.
// Test hooks: requests() = the frames received, as {traceType, content, user}; connections() = the
// users each accepted connection named, in order; connected(user); push(...) and pushSystem(...) push a message to
// a user; openSystem(...) opens a system conversation with no message yet; mute(on) stops the answers;
// drop(user) closes that user's connections.
package backend;

import com.belletor.kulaims.protobuf.RequestMessageProtobuf.RequestMessageModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ImServer {
    private static ImServer current;
    private final MockWebServer server = new MockWebServer();
    private final List<JsonObject> requests = new ArrayList<>();
    private final List<String> connections = new ArrayList<>();
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();          // user -> open sockets
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();       // id -> {id, type, systemSessionMark?, members{user: {nickname, avatar}}}
    private final Map<String, List<JsonObject>> messages = new HashMap<>();       // session id -> messages
    private final Map<String, Integer> unread = new HashMap<>();                  // session id + "/" + user -> count
    private boolean muted;
    private boolean refusing;                                                   // refuseSends

    public static synchronized ImServer start(int port) throws Exception {
        if (current == null) {
            ImServer im = new ImServer();
            im.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    HttpUrl url = request.getRequestUrl();
                    String user = url.queryParameter("user"), ticket = url.queryParameter("ticket");
                    if (ticket == null || user == null || !user.equals(BackendServer.ticketOwner(ticket))) {
                        return new MockResponse().setResponseCode(401);
                    }
                    return new MockResponse().withWebSocketUpgrade(im.new Connection(user));
                }
            });
            im.server.start(InetAddress.getByName("127.0.0.1"), port);
            current = im;
        }
        synchronized (current) {
            current.requests.clear();
            current.connections.clear();
            current.sessions.clear();
            current.messages.clear();
            current.unread.clear();
            current.muted = false;
            current.refusing = false;
        }
        return current;
    }

    public static List<JsonObject> requests() {
        synchronized (current) { return new ArrayList<>(current.requests); }
    }

    public static List<String> connections() {
        synchronized (current) { return new ArrayList<>(current.connections); }
    }

    /** Whether the user has an open connection. */
    public static boolean connected(String user) {
        synchronized (current) { return !current.sockets.getOrDefault(user, List.of()).isEmpty(); }
    }

    /** Pushes a text message from a user (a single conversation between the two) to a user. */
    public static void push(String toUser, String fromId, String fromNickname, String text) {
        JsonObject payload = new JsonObject();
        payload.addProperty("text", text);
        push(toUser, fromId, fromNickname, 1, payload.toString());
    }

    /** Pushes a message of a content type (4 video...) with its payload JSON, as push does a text. */
    public static void push(String toUser, String fromId, String fromNickname, int type, String payload) {
        synchronized (current) {
            JsonObject session = current.single(fromId, fromNickname, "", toUser, "", "");
            current.send(session, fromId, type, payload);
        }
    }

    /** While on, sends (3, 19) are refused: code 500, content the session with messageIndex 0. */
    public static void refuseSends(boolean on) {
        synchronized (current) { current.refusing = on; }
    }

    /** Pushes a system message (mark SYSTEM, ORDER...; payload a MessageData's JSON) to a user. */
    public static void pushSystem(String toUser, String mark, JsonObject messageData) {
        synchronized (current) {
            current.send(current.system(toUser, mark), "system", 6, messageData.toString());
        }
    }

    /** Opens a user's system conversation (mark SYSTEM, ORDER...) before its first message, as the server may list it. */
    public static void openSystem(String toUser, String mark) {
        synchronized (current) { current.system(toUser, mark); }
    }

    /** While muted, frames are received and recorded but not answered. */
    public static void mute(boolean on) {
        synchronized (current) { current.muted = on; }
    }

    /** Closes every connection of the user from the server side. */
    public static void drop(String user) {
        List<WebSocket> open;
        synchronized (current) { open = current.sockets.remove(user); }
        if (open != null) open.forEach(socket -> socket.close(1001, "dropped"));
    }

    private JsonObject session(String id, int type, String user, String nickname, String avatar) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("type", type);
        JsonObject members = new JsonObject();
        JsonObject member = new JsonObject();
        member.addProperty("nickname", nickname);
        member.addProperty("avatar", avatar);
        members.add(user, member);
        s.add("members", members);
        sessions.put(id, s);
        return s;
    }

    /** The system conversation of a user with a mark, made on first use. */
    private JsonObject system(String user, String mark) {
        String id = "sys-" + mark + "-" + user;
        JsonObject session = sessions.get(id);
        if (session == null) {
            session = session(id, 1, "system", "", "");
            session.addProperty("systemSessionMark", mark);
            session.getAsJsonObject("members").add(user, new JsonObject());
        }
        return session;
    }

    /** The single conversation of two users, made on first use. */
    private JsonObject single(String a, String aNickname, String aAvatar, String b, String bNickname, String bAvatar) {
        for (JsonObject s : sessions.values()) {
            Set<String> m = s.getAsJsonObject("members").keySet();
            if (s.get("type").getAsInt() == 1 && m.contains(a) && m.contains(b) && m.size() == 2) return s;
        }
        JsonObject s = session(UUID.randomUUID().toString(), 1, a, aNickname, aAvatar);
        JsonObject member = new JsonObject();
        member.addProperty("nickname", bNickname);
        member.addProperty("avatar", bAvatar);
        s.getAsJsonObject("members").add(b, member);
        return s;
    }

    /** Stores a message of a conversation and pushes it to its other members; returns it. */
    private JsonObject send(JsonObject session, String from, int type, String payload) {
        String id = session.get("id").getAsString();
        List<JsonObject> list = messages.computeIfAbsent(id, k -> new ArrayList<>());
        JsonObject sender = session.getAsJsonObject("members").getAsJsonObject(from);
        JsonObject m = new JsonObject();
        m.addProperty("id", UUID.randomUUID().toString());
        m.addProperty("sessionId", id);
        m.addProperty("messageIndex", list.size() + 1);
        m.addProperty("fromId", from);
        m.addProperty("fromNickname", sender == null ? "" : text(sender, "nickname"));
        m.addProperty("fromHeadImg", sender == null ? "" : text(sender, "avatar"));
        m.addProperty("type", type);
        m.addProperty("payload", payload);
        m.addProperty("createTimeStamp", System.currentTimeMillis());
        list.add(m);
        for (String user : session.getAsJsonObject("members").keySet()) {
            if (user.equals(from)) continue;
            unread.merge(id + "/" + user, 1, Integer::sum);
            JsonObject push = m.deepCopy();
            push.addProperty("toId", user);
            JsonObject s = new JsonObject();
            s.add("type", session.get("type"));
            if (session.has("systemSessionMark")) s.add("systemSessionMark", session.get("systemSessionMark"));
            push.add("session", s);
            RequestMessageModel out = frame(UUID.randomUUID().toString(), 7, 200, push.toString());
            for (WebSocket socket : sockets.getOrDefault(user, List.of())) socket.send(ByteString.of(out.toByteArray()));
        }
        return m;
    }

    /** The conversation list of a user: each with the other member as "from". */
    private JsonArray conversations(String user) {
        JsonArray out = new JsonArray();
        for (JsonObject s : sessions.values()) {
            JsonObject members = s.getAsJsonObject("members");
            if (!members.has(user)) continue;
            String id = s.get("id").getAsString();
            JsonObject vo = new JsonObject();
            vo.addProperty("id", id);
            vo.add("type", s.get("type"));
            if (s.has("systemSessionMark")) vo.add("systemSessionMark", s.get("systemSessionMark"));
            for (String other : members.keySet()) {
                if (other.equals(user) && members.size() > 1) continue;
                vo.addProperty("fromId", other);
                vo.addProperty("fromNickname", text(members.getAsJsonObject(other), "nickname"));
                vo.addProperty("fromAvatar", text(members.getAsJsonObject(other), "avatar"));
            }
            List<JsonObject> list = messages.getOrDefault(id, List.of());
            vo.addProperty("unreadCount", unread.getOrDefault(id + "/" + user, 0));
            if (!list.isEmpty()) {
                JsonObject last = list.get(list.size() - 1);
                vo.add("updateTimeStamp", last.get("createTimeStamp"));
                vo.add("lastMessage", last);
            }
            out.add(vo);
        }
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static RequestMessageModel frame(String traceId, int traceType, int code, String content) {
        RequestMessageModel out = new RequestMessageModel();
        out.magicNum = 6832;
        out.version = "1.0.0";
        out.serializeType = "proto";
        out.traceId = traceId;
        out.traceType = traceType;
        out.code = code;
        out.timestamp = System.currentTimeMillis();
        boolean encoded = Set.of(1, 2, 3, 6, 7, 17, 19, 21).contains(traceType);
        out.content = content == null ? "" : encoded ? URLEncoder.encode(content, StandardCharsets.UTF_8).replace("+", "%20") : content;
        out.contentLength = out.content.length();
        return out;
    }

    /** One accepted connection, of the user its ticket was issued to. */
    private final class Connection extends WebSocketListener {
        private final String user;

        Connection(String user) {
            this.user = user;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (ImServer.this) {
                connections.add(user);
                sockets.computeIfAbsent(user, k -> new ArrayList<>()).add(socket);
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            RequestMessageModel in = RequestMessageModel.parseFrom(bytes.toByteArray());
            JsonObject content = in.content.isEmpty() ? new JsonObject() : JsonParser.parseString(in.content).getAsJsonObject();
            RequestMessageModel out;
            synchronized (ImServer.this) {
                JsonObject record = new JsonObject();
                record.addProperty("traceType", in.traceType);
                record.add("content", content);
                record.addProperty("user", user);
                requests.add(record);
                if (muted) return;
                out = answer(in.traceType, content);
            }
            out.traceId = in.traceId;
            out.magicNum = in.magicNum;
            out.version = in.version;
            out.serializeType = in.serializeType;
            socket.send(ByteString.of(out.toByteArray()));
        }

        private RequestMessageModel answer(int traceType, JsonObject content) {
            String sessionId = content.has("sessionId") ? content.get("sessionId").getAsString()
                    : content.has("toSessionId") ? content.get("toSessionId").getAsString() : null;
            JsonObject session = sessionId == null ? null : sessions.get(sessionId);
            switch (traceType) {
                case 0:
                    return frame("", 0, 200, null);
                case 1:
                    JsonObject list = new JsonObject();
                    list.add("sessionVOS", conversations(user));
                    return frame("", 1, 200, list.toString());
                case 2:
                case 21:
                    if (session == null) break;
                    JsonArray chats = new JsonArray();
                    messages.getOrDefault(sessionId, List.of()).forEach(chats::add);
                    return frame("", traceType, 200, chats.toString());
                case 3:
                case 19:
                    if (refusing) {
                        JsonObject failed = new JsonObject();
                        failed.addProperty("sessionId", sessionId);
                        failed.addProperty("messageIndex", 0);
                        return frame("", traceType, 500, failed.toString());
                    }
                    if (session == null || !session.getAsJsonObject("members").has(user)) break;
                    JsonObject m = send(session, user, content.get("type").getAsInt(), content.get("payload").getAsString());
                    JsonObject sent = new JsonObject();
                    for (String key : new String[]{"sessionId", "messageIndex", "type", "payload", "createTimeStamp"}) sent.add(key, m.get(key));
                    return frame("", traceType, 200, sent.toString());
                case 6:
                case 17:
                    if (session == null) break;
                    unread.remove(sessionId + "/" + user);
                    JsonObject read = new JsonObject();
                    read.addProperty("sessionId", sessionId);
                    return frame("", traceType, 200, read.toString());
                case 9:
                    String ticket = content.has("ticket") ? content.get("ticket").getAsString() : null;
                    String owner = ticket == null ? null : BackendServer.ticketOwner(ticket);
                    if (owner == null) {
                        RequestMessageModel denied = frame("", 9, 401, null);
                        denied.message = "invalid ticket";
                        return denied;
                    }
                    JsonObject single = single(owner, "", "", content.get("toId").getAsString(),
                            text(content, "toNickname"), text(content, "toHeadImage"));
                    JsonObject created = new JsonObject();
                    created.add("id", single.get("id"));
                    for (String key : new String[]{"toId", "toHeadImage", "toNickname"}) created.add(key, content.get(key));
                    return frame("", 9, 200, created.toString());
                case 20:
                    JsonObject service = sessions.get("cs-" + user);
                    if (service == null) {
                        service = session("cs-" + user, 3, "service", "客服", "");
                        service.getAsJsonObject("members").add(user, new JsonObject());
                    }
                    JsonElement vo = null;
                    for (JsonElement e : conversations(user)) if (e.getAsJsonObject().get("id").equals(service.get("id"))) vo = e;
                    return frame("", 20, 200, String.valueOf(vo));
                default:
                    RequestMessageModel unknown = frame("", traceType, 404, null);
                    unknown.message = "unsupported traceType " + traceType;
                    return unknown;
            }
            RequestMessageModel refused = frame("", traceType, 403, null);
            refused.message = "no such conversation";
            return refused;
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
            onFailure(socket, null, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            synchronized (ImServer.this) {
                List<WebSocket> open = sockets.get(user);
                if (open != null) open.remove(socket);
            }
        }
    }
}
