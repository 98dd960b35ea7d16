// Part of the backend replacement (see Backend): the push websocket the app's PhonerSocket keeps
// open. The app registers with <Request><Register userId token/></Request> and pings every 10 s
// with <Ping></Ping>; the server answers each ping with <Ping/> (the app closes the socket after
// 60 s without one) and sends <Response><Event objectType=... objectId=...>…</Event></Response>
// when the user's state changes.
package backend;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class PushServer extends WebSocketServer {
    private static final Pattern USER = Pattern.compile("userId=\"([^\"]*)\"");
    private static final Pattern TOKEN = Pattern.compile("token=\"([^\"]*)\"");

    private final Backend backend;
    private final Map<String, Set<WebSocket>> byUser = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    PushServer(Backend backend, InetSocketAddress address) {
        super(address);
        this.backend = backend;
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("push socket did not start");
    }

    void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void send(String userId, String message) {
        Set<WebSocket> set = byUser.get(userId);
        if (set == null) return;
        for (WebSocket ws : set) {
            if (ws.isOpen()) ws.send(message);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if (message.contains("<Register")) {
            Matcher u = USER.matcher(message);
            Matcher t = TOKEN.matcher(message);
            String userId = u.find() ? u.group(1) : "";
            String token = t.find() ? t.group(1) : "";
            boolean valid;
            synchronized (backend.state) {
                valid = userId.equals(backend.state.tokens.get(token));
            }
            if (!valid) {
                // An unknown user is told to drop the connection, as the app's PhonerSocket expects.
                conn.send("<Disconnect/>");
                conn.close();
                return;
            }
            conn.setAttachment(userId);
            byUser.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(conn);
            conn.send("<Ping/>");
        } else if (message.contains("<Ping")) {
            conn.send("<Ping/>");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String userId = conn.getAttachment();
        if (userId != null) {
            Set<WebSocket> set = byUser.get(userId);
            if (set != null) set.remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
