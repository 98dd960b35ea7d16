package signup;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.blockstore.Blockstore;
import com.google.android.gms.auth.blockstore.BlockstoreClient;
import com.google.android.gms.auth.blockstore.StoreBytesData;

import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** An account made on another device, by the requests that device's app sends to the backend. */
public final class Accounts {
    public final String userId, token;

    private Accounts(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    private static final OkHttpClient http = new OkHttpClient();

    /** Signs up with a user name and password (registerType 1, as the sign-up form sends it). */
    public static Accounts signUp(Backend backend, String userName, String password) {
        FormBody form = new FormBody.Builder().add("registerType", "1").add("userName", userName)
                .add("password", password).add("deviceId", "d:i:" + userName).add("country", "US").build();
        String xml = call(new Request.Builder().url(backend.apiUrl() + "register").post(form).build());
        return new Accounts(attr(xml, "userId"), attr(xml, "token"));
    }

    /** The PIN that device shows for logging in on another device. */
    public String pin(Backend backend) {
        return attr(get(backend, "getPin", "userId", userId, "token", token), "pin");
    }

    /** Claims the first free number of an area code. */
    public String claimFreeNumber(Backend backend, String areaCode) {
        Matcher m = Pattern.compile(">(\\+1\\d{10})<").matcher(get(backend, "availablePhoneNumbers",
                "userId", userId, "token", token, "country", "US", "areaCode", areaCode));
        assertTrue(m.find());
        get(backend, "purchasePackage", "userId", userId, "token", token, "packageId", "freeNumber", "number", m.group(1));
        return m.group(1);
    }

    /** The credentials the app keeps in the block store, which a new install on this device finds again. */
    public void keepInBlockStore() {
        BlockstoreClient store = Blockstore.getClient(RuntimeEnvironment.getApplication());
        store.storeBytes(new StoreBytesData.Builder().setKey("userId").setBytes(userId.getBytes()).build());
        store.storeBytes(new StoreBytesData.Builder().setKey("token").setBytes(token.getBytes()).build());
    }

    private static String get(Backend backend, String endpoint, String... params) {
        HttpUrl.Builder url = HttpUrl.get(backend.apiUrl()).newBuilder().addPathSegment(endpoint);
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        return call(new Request.Builder().url(url.build()).build());
    }

    private static String call(Request request) {
        try (okhttp3.Response r = http.newCall(request).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String attr(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
        assertTrue(name + " in " + xml, m.find());
        return m.group(1);
    }
}
