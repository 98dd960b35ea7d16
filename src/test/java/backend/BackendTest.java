/*
 * Starts a fresh Backend before each test and stops it after each one, then drives it the way the
 * app's clients do. HTTP form and query calls return XML that is read by regex, a push WebSocket
 * is registered per user, and a gRPC call is made with hand-encoded bytes. The helpers sign a user
 * up and claim a number, so a test starts from a user holding an id, a token and a number. The
 * tests check a text between two users with its push event and activity page, that a receipt
 * credits texts only with a recorded purchase and only once, and that a redeemed reward credits
 * the amount set.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.google.protobuf.CodedOutputStream;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.grpc.stub.ClientCalls;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The backend replacement answers as the app's clients expect, over HTTP, the push socket and gRPC. */
public class BackendTest {
    /**
     * Replaced before each test, so no user or balance carries over between tests.
     */
    private Backend backend;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void start() {
        backend = Backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Params are read as name/value pairs; an odd trailing element is dropped by the i + 1 bound,
     * so ("token", "t", "x") adds only token=t.
     */
    private String get(String endpoint, String... params) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(backend.apiUrl()).newBuilder().addPathSegment(endpoint);
        for (int i = 0; i + 1 < params.length; i += 2) url.addQueryParameter(params[i], params[i + 1]);
        // The status code is not checked; callers judge each answer by its body text.
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /**
     * Every user gets the same password and country US, with a deviceId built from the name; the
     * returned array holds the userId at index 0 and the token at index 1, as the other helpers
     * expect.
     */
    private String[] signUp(String name) throws Exception {
        FormBody form = new FormBody.Builder().add("registerType", "1").add("userName", name)
                .add("password", "secret1").add("deviceId", "d:i:" + name).add("country", "US").build();
        String xml;
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(backend.apiUrl() + "register").post(form).build()).execute()) {
            xml = r.body().string();
        }
        return new String[] {attr(xml, "userId"), attr(xml, "token")};
    }

    /**
     * Takes the first name="value" anywhere in the text, which also matches an attribute whose
     * name ends with the given one; a missing attribute fails the test and shows the whole answer.
     */
    private static String attr(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
        assertTrue(name + " in " + xml, m.find());
        return m.group(1);
    }

    /**
     * Takes the first "+1" plus ten digits found between tags in the list, buys it with packageId
     * freeNumber, and requires the answer to name it with the "n:" prefix.
     */
    private String claimNumber(String[] user, String areaCode) throws Exception {
        String list = get("availablePhoneNumbers", "token", user[1], "country", "US", "areaCode", areaCode);
        Matcher m = Pattern.compile(">(\\+1\\d{10})<").matcher(list);
        assertTrue(list, m.find());
        String answer = get("purchasePackage", "userId", user[0], "token", user[1], "packageId", "freeNumber", "number", m.group(1));
        assertTrue(answer, answer.contains("n:" + m.group(1)));
        return m.group(1);
    }

    @Test
    public void textReachesTheOtherNumbersOwnerWithAPushEvent() throws Exception {
        String[] alice = signUp("alice");
        String[] bob = signUp("bob");
        // Each user owns a number in a different area code, so the text goes from one number to
        // another.
        String aliceNumber = claimNumber(alice, "212");
        String bobNumber = claimNumber(bob, "415");

        BlockingQueue<String> pushed = new LinkedBlockingQueue<>();
        WebSocket socket = new WebSocketFactory().createSocket(backend.socketUrl(), 5000);
        // Every text frame is queued, so the test can wait for frames in order with a time limit.
        socket.addListener(new WebSocketAdapter() {
            @Override
            public void onTextMessage(WebSocket ws, String text) {
                pushed.add(text);
            }
        });
        socket.connect();
        socket.sendText("<Request><Register userId=\"" + bob[0] + "\" token=\"" + bob[1] + "\"></Register></Request>");
        // The first frame after registering must contain "Ping"; a poll that times out returns
        // null, and the call on it fails the test.
        assertTrue(pushed.poll(5, TimeUnit.SECONDS).contains("Ping"));

        // Sending one text must lower the sender's US balance by exactly one.
        int textsBefore = backend.texts(alice[0], "US");
        String sent = get("newChatMessage", "token", alice[1], "sender", "n:" + aliceNumber, "recipient", "e:" + bobNumber, "message", "Hello Bob");
        // Used only as an assertion that the answer carries a messageId.
        attr(sent, "messageId");
        assertEquals(textsBefore - 1, backend.texts(alice[0], "US"));

        // The next frame must be the message event, which shows the sender with "e:" and the
        // recipient with "n:", the reverse of the prefixes in the request.
        String event = pushed.poll(5, TimeUnit.SECONDS);
        assertTrue(event, event.contains("objectType=\"NewActivity\"") && event.contains("message=\"Hello Bob\"")
                && event.contains("from=\"e:" + aliceNumber + "\"") && event.contains("to=\"n:" + bobNumber + "\""));
        // The recipient's activity, read in ascending order from startTime 1, must hold the same
        // message.
        String page = get("getActivity", "userId", bob[0], "token", bob[1], "dir", "asc", "startTime", "1");
        assertTrue(page, page.contains("<ActivityInfo") && page.contains("Hello Bob"));
        socket.disconnect();
    }

    @Test
    public void onlyReceiptsTheBillingStandInIssuedAreCredited() throws Exception {
        String[] user = signUp("carol");
        String madeUp = "{\"orderId\":\"GPA.standin-x\",\"packageName\":\"com.renrino.textvault\",\"productId\":\"texts.100\",\"purchaseToken\":\"made-up\"}";
        // The purchaseToken in this receipt was never recorded, so the backend refuses it with
        // BILLING_ERROR.
        assertTrue(get("addReceipt", "userId", user[0], "token", user[1], "receiptData", madeUp).contains("BILLING_ERROR"));

        // Once this token is recorded for texts.100, the same receipt carrying that token is
        // accepted.
        BillingClient.recordTestPurchase("inapp", "texts.100", "tok-carol");
        String genuine = madeUp.replace("made-up", "tok-carol");
        int before = backend.texts(user[0], "US");
        assertTrue(get("addReceipt", "userId", user[0], "token", user[1], "receiptData", genuine).contains("<Receipt"));
        // The accepted receipt adds 100 texts to the US balance, and sending the same receipt
        // again is refused as having no new transactions.
        assertEquals(before + 100, backend.texts(user[0], "US"));
        assertTrue(get("addReceipt", "userId", user[0], "token", user[1], "receiptData", genuine).contains("RECEIPT_ERROR_NO_NEW_TRANSACTIONS"));
    }

    @Test
    public void redeemRewardCreditsTheAccount() throws Exception {
        String[] user = signUp("dave");
        // Only the first amount is checked, as the credits that a CREDITS redemption adds.
        backend.setRewardAmounts(7, 5, 3);
        // Records a reward for the user under the client id that field 4 of the request repeats.
        backend.rewardPostback(user[0], "client-1");
        // The request is written field by field with the protobuf wire encoding: strings in fields
        // 1 to 4 and an enum in field 6.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, user[0]);
        out.writeString(2, user[1]);
        out.writeString(3, "rewarded-main");
        out.writeString(4, "client-1");
        out.writeEnum(6, 0); // CREDITS
        // CodedOutputStream buffers its writes, so the byte array stays empty until flushed.
        out.flush();
        // Passes bytes through unchanged in both directions, so the call needs no generated
        // message classes; the response bytes are read whole and ignored.
        MethodDescriptor.Marshaller<byte[]> raw = new MethodDescriptor.Marshaller<byte[]>() {
            public java.io.InputStream stream(byte[] value) {
                return new ByteArrayInputStream(value);
            }

            public byte[] parse(java.io.InputStream stream) {
                try {
                    return stream.readAllBytes();
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        // The full method name must match the server's "service/method" path for the call to reach
        // RedeemReward.
        MethodDescriptor<byte[], byte[]> redeem = MethodDescriptor.<byte[], byte[]>newBuilder()
                .setType(MethodDescriptor.MethodType.UNARY).setFullMethodName("users.User/RedeemReward")
                .setRequestMarshaller(raw).setResponseMarshaller(raw).build();
        ManagedChannel channel = OkHttpChannelBuilder.forTarget(backend.grpcUrl().replace("grpc://", "")).usePlaintext().build();
        try {
            // A failed call throws here and fails the test.
            ClientCalls.blockingUnaryCall(channel, redeem, io.grpc.CallOptions.DEFAULT, bytes.toByteArray());
        } finally {
            // The channel is shut down even when the call throws.
            channel.shutdownNow();
        }
        // 7 is the first amount set above.
        assertEquals(7, backend.credits(user[0]));
    }
}
