// The backend replacement. The app's own backend (the HTTP API that api/sim's clients call and
// that answers in the <Response> XML PhonerObject parses, the push websocket PhonerSocket connects
// to, the push messages it sends to the token the app registers, and the gRPC service users.User)
// can't be had here, so this small working server stands in for it on 127.0.0.1, on ports of its
// choosing. It answers only the endpoints the app calls,
// keeps its state in memory (State) and computes every answer from the requests it got.
//
// Start: Backend b = Backend.start(); b.apiUrl(), b.socketUrl(), b.grpcUrl(); b.stop().
// The app is pointed at it through the server-URL override the code reads (the "server_url"
// experiment, see serverUrlOverride()) and GrpcRegistry.setConfig for gRPC; see the README.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    final State state = new State();
    final Endpoints endpoints;
    private final HttpServer http;
    private final PushServer push;
    private final UserService grpc;
    private final Map<String, List<Map<String, String>>> pushed = new HashMap<>(); // device token -> data messages
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-http");
        t.setDaemon(true);
        return t;
    });

    private Backend() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        push = new PushServer(this, new InetSocketAddress(loopback, 0));
        grpc = new UserService(this);
        endpoints = new Endpoints(this);
    }

    /** Starts the three listeners on free loopback ports and returns once they accept. */
    public static Backend start() {
        try {
            Backend b = new Backend();
            b.http.start();
            b.push.startAndWait();
            b.grpc.start();
            return b;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("The backend replacement could not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        push.shutdown();
        grpc.stop();
        pool.shutdownNow();
    }

    /** Base URL of the HTTP API (the UrlPair.api value). */
    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** URL of the push websocket (the UrlPair.websocket value). */
    public String socketUrl() {
        return "ws://127.0.0.1:" + push.getPort() + "/";
    }

    /** URL of the gRPC service users.User (the GrpcServerUrlConfig.production value). */
    public String grpcUrl() {
        return "grpc://127.0.0.1:" + grpc.port();
    }

    /**
     * The payload of the "server_url" experiment (ServerUrlExperiment): a ServerUrlConfig whose
     * production pair names this server. With the variant "override" the engine configures
     * ApiClients with it.
     */
    public String serverUrlOverride() {
        return "{\"production\":{\"api\":\"" + apiUrl() + "\",\"websocket\":\"" + socketUrl() + "\"}}";
    }

    // Server-side settings a test may change.
    public void setSignupPools(int texts, int minutes, int credits) {
        synchronized (state) {
            state.settings.signupTexts = texts;
            state.settings.signupMinutes = minutes;
            state.settings.signupCredits = credits;
        }
    }

    /** The free top-up: how many texts it gives, and how long after the last one the next is due. */
    public void setTopup(int texts, long intervalMs) {
        synchronized (state) {
            state.settings.topupTexts = texts;
            state.settings.topupIntervalMs = intervalMs;
        }
    }

    /** Whether a subscription needs a verified phone number first. */
    public void setSubscriptionNeedsVerifiedPhone(boolean needed) {
        synchronized (state) {
            state.settings.subscriptionNeedsVerifiedPhone = needed;
        }
    }

    /** A number expiring within this many days gets the promotional offer on the monthly plan. */
    public void setPromoOfferDays(int days) {
        synchronized (state) {
            state.settings.promoOfferDays = days;
        }
    }

    public void setRewardAmounts(int credits, int texts, int minutes) {
        synchronized (state) {
            state.settings.rewardCredits = credits;
            state.settings.rewardTexts = texts;
            state.settings.rewardMinutes = minutes;
        }
    }

    /** Whether GetAds offers the rewarded ad, which the app offers a user out of texts or minutes. */
    public void setRewardedAds(boolean offered) {
        synchronized (state) {
            state.settings.rewardedAds = offered;
        }
    }

    /** The server refuses eSIM plans for this device id (the "du:…" esdid the app sends). */
    public void refuseEsimDevice(String esdid) {
        synchronized (state) {
            state.settings.esimRefusedDevices.add(esdid);
        }
    }

    /** The payment platform reports a user's data-plan checkouts paid. */
    public void completeDataPlanCheckouts(String userId) {
        synchronized (state) {
            endpoints.completeCheckouts(state.accounts.get(userId));
        }
    }

    /** The network reports data used on a device's eSIM. */
    public void useData(String userId, String esdid, long bytes) {
        synchronized (state) {
            endpoints.useData(state.accounts.get(userId), esdid, bytes);
        }
    }

    /**
     * The review of an identity bundle, as the real backend's staff does it: status 3 approves it,
     * 4 rejects it with the reason the user sees. The user's sockets are told.
     */
    public void reviewBundle(String userId, String bundleId, int status, String errorMessage) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            Xml b = a.bundles.get(bundleId);
            b.attr("status", status).attr("errorMessage", errorMessage);
            event(a, "BundleStatusChanged", bundleId, String.valueOf(status));
            push(a, "title", "BundleStatusChanged", "message", status == 3 ? "Your documents were approved."
                    : "Your documents were not approved: " + errorMessage, "bundleId", bundleId);
        }
    }

    /**
     * The server's daily job: each user whose number expires within the given days gets a push
     * warning of it.
     */
    public void warnExpiringNumbers(int days) {
        synchronized (state) {
            long now = System.currentTimeMillis();
            for (State.Number n : state.numbers.values()) {
                State.Account a = state.accounts.get(n.owner);
                if (a == null || n.expires <= now || n.expires > now + days * 86_400_000L) continue;
                long left = (n.expires - now + 86_399_999L) / 86_400_000L;
                push(a, "title", "NumberExpirationWarning", "message", "Your number " + n.e164 + " expires in " + left + " days.",
                        "number", "n:" + n.e164);
            }
        }
    }

    /**
     * The ad network's server-to-server reward callback: a user watched a rewarded ad that carried
     * customData. The reward may then be redeemed (RedeemReward with clientId customData), and the
     * user's sockets get AdRewardAvailable with customData as its text. The ad stand-in has no
     * server of its own, so a test calls this in its place.
     */
    public void rewardPostback(String userId, String customData) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            if (a == null) throw new IllegalArgumentException("No user " + userId);
            a.rewardPostbacks.add(customData);
            event(a, "AdRewardAvailable", "rewarded-main", customData);
        }
    }

    /** US numbers acquired from now on need business texting registration. */
    public void setA2pRequired(boolean required) {
        synchronized (state) {
            state.settings.a2pRequired = required;
        }
    }

    // Read-outs for tests.
    /** An account setting (updateUserInfo's settingName other than user name and password), or null. */
    public String userSetting(String userId, String name) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null ? null : a.settings.get(name);
        }
    }

    /** The business profile (userCreateProfile's fields) of a user, or null. */
    public java.util.Map<String, String> profile(String userId) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null || a.profile == null ? null : new java.util.LinkedHashMap<>(a.profile.attrs);
        }
    }

    /** The campaign OTP sent for a number being registered, as the SMS would carry it. */
    public String campaignOtp(String userId, String number) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null ? null : a.campaignOtps.get(State.e164(number));
        }
    }

    public String userIdOf(String userName) {
        synchronized (state) {
            for (State.Account a : state.accounts.values()) if (a.userName.equals(userName)) return a.userId;
            return null;
        }
    }

    /** How many password-recovery e-mails the server sent for an account. */
    public int recoveryRequests(String userId) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null ? 0 : a.recoveryRequests;
        }
    }

    public String ownerOf(String number) {
        synchronized (state) {
            State.Number n = state.numbers.get(State.e164(number));
            return n == null ? null : n.owner;
        }
    }

    /** A setting of an owned number (updateNumberInfo's settingName), or null when the number is not owned. */
    public String numberSetting(String number, String name) {
        synchronized (state) {
            State.Number n = state.numbers.get(State.e164(number));
            return n == null ? null : n.settings.get(name);
        }
    }

    /** The voicemail greeting a number's owner uploaded (its media bytes), or null. */
    public byte[] greeting(String number) {
        synchronized (state) {
            String key = numberSetting(number, "voiceMailGreeting");
            return key == null ? null : state.media.get(key);
        }
    }

    /** The code a phone verification (addEndPoint, then validate) expects, as the SMS would carry it. */
    public String pendingAuthCode(String userId, String endpoint) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null ? null : a.authCodes.get("p:" + State.e164(endpoint));
        }
    }

    /** The identity bundles the server holds for a user, as XML text (with their end user and documents). */
    public List<String> bundles(String userId) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            List<String> list = new java.util.ArrayList<>();
            if (a != null) for (Xml x : a.bundles.values()) list.add(x.toString());
            return list;
        }
    }

    public int texts(String userId, String country) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null ? 0 : a.pool(country).texts;
        }
    }

    public int minutes(String userId, String country) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null ? 0 : a.pool(country).minutes;
        }
    }

    /** The store product of the user's subscription and the number on its slot ("" when none), or null. */
    public String[] subscription(String userId) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            if (a == null || a.subscription == null) return null;
            return new String[] {a.subscription.attrs.get("subscriptionProductId"), a.subscription.attrs.get("subscriptionNumber")};
        }
    }

    public long adFreeUntil(String userId) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null ? 0 : a.hideAdsUntil;
        }
    }

    public int credits(String userId) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null ? 0 : a.credits;
        }
    }

    /** The push token the user's device registered (setNotificationKey); "" before it did. */
    public String deviceTokenOf(String userId) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            return a == null ? "" : a.notificationKey;
        }
    }

    /** A call's state: "ringing" until answered, "answered", then "ended"; null for no such call. */
    public String callStatus(String callId) {
        synchronized (state) {
            State.Call c = state.calls.get(callId);
            return c == null ? null : c.ended > 0 ? "ended" : c.answered > 0 ? "answered" : "ringing";
        }
    }

    /** The activities the server holds for a user, as XML text, oldest first. */
    public List<String> activities(String userId) {
        synchronized (state) {
            State.Account a = state.accounts.get(userId);
            List<String> list = new java.util.ArrayList<>();
            if (a != null) for (Xml x : a.activities) list.add(x.toString());
            return list;
        }
    }


    /** Stores activities for a user and pushes them on the user's sockets. */
    void deliver(State.Account a, Xml... activities) {
        Xml batch = new Xml("Activities");
        for (Xml x : activities) {
            x.attr("activityKey", state.next());
            a.activities.add(x);
            batch.add(x.copy());
        }
        push.send(a.userId, Xml.response(new Xml("Event").attr("objectType", "NewActivity")
                .add(new Xml("Response").add(batch))));
    }

    /** A push event the app's PhonerSocket dispatches by objectType. */
    void event(State.Account a, String objectType, String objectId, String text) {
        push.send(a.userId, Xml.response(new Xml("Event").attr("objectType", objectType)
                .attr("objectId", objectId).text(text)));
    }

    /**
     * The push messages sent to a device token (the one the app registered with
     * setNotificationKey), oldest first: the data of each, as the messaging service delivers it.
     */
    public List<Map<String, String>> pushes(String deviceToken) {
        synchronized (state) {
            return new ArrayList<>(pushed.getOrDefault(deviceToken, List.of()));
        }
    }

    /** A push message (key, value, …) to the account's device; none before it registered a token. */
    void push(State.Account a, String... data) {
        if (a.notificationKey.isEmpty()) return;
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < data.length; i += 2) m.put(data[i], data[i + 1]);
        pushed.computeIfAbsent(a.notificationKey, k -> new ArrayList<>()).add(m);
    }

    /** A push's "message" value: a query whose values are hex-encoded UTF-8 where the app decodes them. */
    static String hex(String value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = Req.readAll(ex.getRequestBody());
        if (Boolean.getBoolean("backend.trace")) System.out.println("HTTP " + endpoint + " " + ex.getRequestURI().getRawQuery());
        Req req = new Req(endpoint, ex.getRequestURI().getRawQuery(),
                ex.getRequestHeaders().getFirst("Content-Type"), body);
        int status = 200;
        byte[] out;
        String type = "text/xml; charset=utf-8";
        try {
            Object answer;
            synchronized (state) {
                answer = endpoints.answer(req);
            }
            if (answer instanceof String && ((String) answer).startsWith("{")) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "application/octet-stream";
            } else if (answer == null) {
                status = 404;
                out = Xml.error("ERROR", "Unknown endpoint " + endpoint).getBytes(StandardCharsets.UTF_8);
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Req.Fail f) {
            // NOT_FOUND is a plain 404 (a media download with no such media), every other failure an Error answer.
            if (f.code.equals("NOT_FOUND")) status = 404;
            out = Xml.error(f.code, f.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            out = Xml.error("SERVER_ERROR", String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // One request per connection: the app's client doesn't retry a request sent on a pooled
        // connection that this server has meanwhile closed for idling.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
