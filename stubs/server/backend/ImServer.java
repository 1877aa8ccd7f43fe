// Stand-in for the IM server, for tests: not product code.
// A WebSocket endpoint (okhttp3 mockwebserver) on 127.0.0.1: each binary frame is one
// RequestMessageModel; the reply keeps the request's traceId and traceType, code 200 when done.
// Answers HEARTBEAT (0) and CREATE_SINGLE_CONVERSATION (9: the ticket must be one the backend
// issued; content {id, toId, toHeadImage, toNickname}); anything else gets code 404.
// Test hook: requests() = the frames received, as {traceType, content}.
package backend;

import com.belletor.kulaims.protobuf.RequestMessageProtobuf.RequestMessageModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ImServer extends WebSocketListener {
    private static ImServer current;
    private final MockWebServer server = new MockWebServer();
    private final List<JsonObject> requests = new ArrayList<>();

    public static synchronized ImServer start(int port) throws Exception {
        if (current == null) {
            ImServer im = new ImServer();
            im.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().withWebSocketUpgrade(im);
                }
            });
            im.server.start(InetAddress.getByName("127.0.0.1"), port);
            current = im;
        }
        synchronized (current) { current.requests.clear(); }
        return current;
    }

    public static List<JsonObject> requests() {
        synchronized (current) { return new ArrayList<>(current.requests); }
    }

    @Override
    public void onMessage(WebSocket socket, ByteString bytes) {
        RequestMessageModel in = RequestMessageModel.parseFrom(bytes.toByteArray());
        JsonObject content = in.content.isEmpty() ? new JsonObject() : JsonParser.parseString(in.content).getAsJsonObject();
        JsonObject record = new JsonObject();
        record.addProperty("traceType", in.traceType);
        record.add("content", content);
        synchronized (this) { requests.add(record); }

        RequestMessageModel out = new RequestMessageModel();
        out.magicNum = in.magicNum;
        out.version = in.version;
        out.serializeType = in.serializeType;
        out.traceId = in.traceId;
        out.traceType = in.traceType;
        out.timestamp = System.currentTimeMillis();
        out.code = 200;
        if (in.traceType == 9) {
            String ticket = content.has("ticket") ? content.get("ticket").getAsString() : null;
            if (ticket == null || BackendServer.ticketOwner(ticket) == null) {
                out.code = 401;
                out.message = "invalid ticket";
            } else {
                JsonObject session = new JsonObject();
                session.addProperty("id", UUID.randomUUID().toString());
                for (String key : new String[]{"toId", "toHeadImage", "toNickname"}) session.add(key, content.get(key));
                out.content = session.toString();
            }
        } else if (in.traceType != 0) {
            out.code = 404;
            out.message = "unsupported traceType " + in.traceType;
        }
        out.contentLength = out.content.length();
        socket.send(ByteString.of(out.toByteArray()));
    }

    @Override
    public void onFailure(WebSocket socket, Throwable t, Response response) {
    }
}
