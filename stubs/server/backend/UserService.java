// Part of the backend replacement (see Backend): the gRPC service users.User (GetAds,
// GetAdRewardAmounts, RedeemReward) the app's app/grpc client calls, served by grpc-okhttp's
// server transport. The messages are read and written in the protobuf wire format by field number
// (users/UserOuterClass): requests carry userId = 1 and authToken = 2; RedeemRewardRequest also
// adId = 3, clientId = 4, revenue = 5, currency = 6 (Currency2: CREDITS 0, MINUTES 1, TEXTS 2).
package backend;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import io.grpc.InsecureServerCredentials;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.okhttp.OkHttpServerBuilder;
import io.grpc.stub.ServerCalls;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

final class UserService {
    private static final int CREDITS = 0, MINUTES = 1, TEXTS = 2;
    private static final String REWARDED_AD = "rewarded-main";
    /** Native ad placements, by users.TabType number. */
    private static final String[] PLACEMENTS = {"messages", "contacts", "recents", "home", "phone", "number-purchase", "chat-message"};

    private final Backend backend;
    private Server server;

    UserService(Backend backend) {
        this.backend = backend;
    }

    void start() throws IOException {
        ServerServiceDefinition service = ServerServiceDefinition.builder("users.User")
                .addMethod(method("GetAds"), ServerCalls.asyncUnaryCall(unary(this::getAds)))
                .addMethod(method("GetAdRewardAmounts"), ServerCalls.asyncUnaryCall(unary(this::getAdRewardAmounts)))
                .addMethod(method("RedeemReward"), ServerCalls.asyncUnaryCall(unary(this::redeemReward)))
                .build();
        server = OkHttpServerBuilder.forPort(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0),
                InsecureServerCredentials.create()).addService(service).build().start();
    }

    void stop() {
        if (server != null) server.shutdownNow();
    }

    int port() {
        return server.getPort();
    }

    private static MethodDescriptor<byte[], byte[]> method(String name) {
        MethodDescriptor.Marshaller<byte[]> bytes = new MethodDescriptor.Marshaller<byte[]>() {
            @Override
            public InputStream stream(byte[] value) {
                return new ByteArrayInputStream(value);
            }

            @Override
            public byte[] parse(InputStream stream) {
                try {
                    return Req.readAll(stream);
                } catch (IOException e) {
                    throw Status.INTERNAL.withCause(e).asRuntimeException();
                }
            }
        };
        return MethodDescriptor.<byte[], byte[]>newBuilder().setType(MethodDescriptor.MethodType.UNARY)
                .setFullMethodName(MethodDescriptor.generateFullMethodName("users.User", name))
                .setRequestMarshaller(bytes).setResponseMarshaller(bytes).build();
    }

    private static ServerCalls.UnaryMethod<byte[], byte[]> unary(Function<Map<Integer, Object>, byte[]> handler) {
        return (request, observer) -> {
            try {
                observer.onNext(handler.apply(parse(request)));
                observer.onCompleted();
            } catch (io.grpc.StatusRuntimeException e) {
                observer.onError(e);
            } catch (RuntimeException e) {
                observer.onError(Status.INTERNAL.withDescription(String.valueOf(e)).asRuntimeException());
            }
        };
    }

    /** The scalar fields of a request: strings as String, varints as Long, 32-bit values as Integer bits. */
    private static Map<Integer, Object> parse(byte[] data) {
        Map<Integer, Object> fields = new HashMap<>();
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                int field = WireFormat.getTagFieldNumber(tag);
                switch (WireFormat.getTagWireType(tag)) {
                    case WireFormat.WIRETYPE_VARINT: fields.put(field, in.readInt64()); break;
                    case WireFormat.WIRETYPE_LENGTH_DELIMITED: fields.put(field, in.readStringRequireUtf8()); break;
                    case WireFormat.WIRETYPE_FIXED32: fields.put(field, in.readFixed32()); break;
                    default: in.skipField(tag);
                }
            }
        } catch (IOException e) {
            throw Status.INVALID_ARGUMENT.withDescription("Unreadable request").asRuntimeException();
        }
        return fields;
    }

    private State.Account account(Map<Integer, Object> req) {
        String userId = String.valueOf(req.getOrDefault(1, ""));
        String token = String.valueOf(req.getOrDefault(2, ""));
        State.Account a = userId.equals(backend.state.tokens.get(token)) ? backend.state.accounts.get(userId) : null;
        if (a == null) throw Status.UNAUTHENTICATED.withDescription("Please log in again.").asRuntimeException();
        return a;
    }

    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] message(Writer w) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            w.write(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** users.Ad: provider 1, ad_type 2, ad_id 3, ad_platform 4, reward 5, currency 6, placement 7. */
    private static byte[] ad(int type, String id, int reward, int currency, int placement) {
        return message(out -> {
            out.writeEnum(1, 0); // AdProvider.APPLOVIN
            out.writeEnum(2, type);
            out.writeString(3, id);
            out.writeEnum(4, 0); // AdPlatform.ANDROID
            out.writeUInt32(5, reward);
            out.writeEnum(6, currency);
            out.writeEnum(7, placement);
        });
    }

    private byte[] getAds(Map<Integer, Object> req) {
        synchronized (backend.state) {
            // An active ad-free pass leaves the native placements out.
            boolean adFree = account(req).hideAdsUntil > System.currentTimeMillis();
            int reward = backend.state.settings.rewardCredits;
            return message(out -> {
                for (int i = 0; i < PLACEMENTS.length && !adFree; i++) out.writeByteArray(1, ad(1, "native-" + PLACEMENTS[i], 0, CREDITS, i));
                if (backend.state.settings.rewardedAds) out.writeByteArray(2, ad(0, REWARDED_AD, reward, CREDITS, 0));
            });
        }
    }

    /** Maps credits 1, texts 2, minutes 3: reward amount by ad id, from the server's settings. */
    private byte[] getAdRewardAmounts(Map<Integer, Object> req) {
        synchronized (backend.state) {
            account(req);
            State.Settings s = backend.state.settings;
            return message(out -> {
                int[] amounts = {s.rewardCredits, s.rewardTexts, s.rewardMinutes};
                for (int field = 1; field <= 3; field++) {
                    int amount = amounts[field - 1];
                    out.writeByteArray(field, message(e -> {
                        e.writeString(1, REWARDED_AD);
                        e.writeInt32(2, amount);
                    }));
                }
            });
        }
    }

    /** Credits the account the reward of its currency, once per clientId the ad network confirmed. */
    private byte[] redeemReward(Map<Integer, Object> req) {
        synchronized (backend.state) {
            State.Account a = account(req);
            String adId = String.valueOf(req.getOrDefault(3, ""));
            String clientId = String.valueOf(req.getOrDefault(4, ""));
            int currency = ((Long) req.getOrDefault(6, 0L)).intValue();
            if (!adId.equals(REWARDED_AD)) throw Status.NOT_FOUND.withDescription("No such ad").asRuntimeException();
            if (!a.rewardPostbacks.contains(clientId)) {
                throw Status.FAILED_PRECONDITION.withDescription("The ad network has not confirmed this reward").asRuntimeException();
            }
            if (!a.redeemedRewards.add(clientId)) {
                throw Status.ALREADY_EXISTS.withDescription("This reward was redeemed already").asRuntimeException();
            }
            State.Settings s = backend.state.settings;
            State.Pool pool = a.pool(a.country);
            int amount, balance;
            if (currency == TEXTS) {
                amount = s.rewardTexts;
                balance = pool.texts += amount;
            } else if (currency == MINUTES) {
                amount = s.rewardMinutes;
                balance = pool.minutes += amount;
            } else {
                amount = s.rewardCredits;
                balance = a.credits += amount;
            }
            java.util.List<Xml> acts = Endpoints.consumables(a.country, currency == TEXTS ? amount : 0, currency == MINUTES ? amount : 0);
            acts.add(0, new Xml("CreditHistory").attr("activityId", "ac:" + backend.state.next())
                    .attr("newCreditAmount", currency == CREDITS ? amount : 0).attr("timeStamp", System.currentTimeMillis()));
            backend.deliver(a, acts.toArray(new Xml[0]));
            return message(out -> {
                out.writeEnum(1, currency);
                out.writeInt32(2, amount);
                out.writeInt32(3, balance);
            });
        }
    }
}
