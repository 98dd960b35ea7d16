package engine;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import backend.Backend;

/** Another user's phone: it talks to the backend over plain HTTP, as a second device would. */
final class OtherPhone {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Backend backend;
    final String userId;
    final String token;
    String number;

    private OtherPhone(Backend backend, String userId, String token) {
        this.backend = backend;
        this.userId = userId;
        this.token = token;
    }

    /** A device of an account that is signed up already. */
    static OtherPhone of(Backend backend, String userId, String token) {
        return new OtherPhone(backend, userId, token);
    }

    /** Signs up with a user name and claims the free number the backend offers in an area code. */
    static OtherPhone withNumber(Backend backend, String userName, String areaCode) throws Exception {
        FormBody form = new FormBody.Builder().add("registerType", "1").add("userName", userName)
                .add("password", "secret12").add("deviceId", "d:i:" + userName).add("country", "US").build();
        String xml = call(new Request.Builder().url(backend.apiUrl() + "register").post(form).build());
        OtherPhone phone = new OtherPhone(backend, attr(xml, "userId"), attr(xml, "token"));
        Matcher m = Pattern.compile(">(\\+1\\d{10})<").matcher(phone.get("availablePhoneNumbers", "country", "US", "areaCode", areaCode));
        assertTrue(m.find());
        phone.number = m.group(1);
        phone.get("purchasePackage", "packageId", "freeNumber", "number", phone.number);
        return phone;
    }

    /** Sends a text from this phone's number. */
    void text(String to, String message) throws Exception {
        attr(get("newChatMessage", "sender", "n:" + number, "recipient", "e:" + to, "message", message), "messageId");
    }

    /** Calls a number from this phone's number; returns the call's id. */
    String call(String to) throws Exception {
        return attr(get("newCall", "sourceNumber", "n:" + number, "targetNumber", to), "callId");
    }

    /** Hangs up a call before it was answered. */
    void cancel(String callId) throws Exception {
        get("doCallAction", "callId", callId, "action", "cancel");
    }

    String get(String endpoint, String... params) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(backend.apiUrl()).newBuilder().addPathSegment(endpoint)
                .addQueryParameter("userId", userId).addQueryParameter("token", token);
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        return call(new Request.Builder().url(url.build()).build());
    }

    private static String call(Request request) throws Exception {
        try (okhttp3.Response r = HTTP.newCall(request).execute()) {
            return r.body().string();
        }
    }

    static String attr(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
        assertTrue(name + " in " + xml, m.find());
        return m.group(1);
    }
}
