package users;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UserOuterClass$AdRewardAmountsRequest extends
        GeneratedMessageLite<UserOuterClass$AdRewardAmountsRequest,
                UserOuterClass$AdRewardAmountsRequest.Builder> implements
        MessageLiteOrBuilder {
    private UserOuterClass$AdRewardAmountsRequest() {
        userId_ = "";
        authToken_ = "";
    }

    public static final int USER_ID_FIELD_NUMBER = 1;
    private String userId_;

    public static final int AUTH_TOKEN_FIELD_NUMBER = 2;
    private String authToken_;

    private static final UserOuterClass$AdRewardAmountsRequest DEFAULT_INSTANCE =
            new UserOuterClass$AdRewardAmountsRequest();
    private static volatile Parser<UserOuterClass$AdRewardAmountsRequest> PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(
                UserOuterClass$AdRewardAmountsRequest.class, DEFAULT_INSTANCE);
    }

    static void applyUserId(UserOuterClass$AdRewardAmountsRequest request, String value) {
        request.setUserId(value);
    }

    static void applyAuthToken(UserOuterClass$AdRewardAmountsRequest request, String value) {
        request.setAuthToken(value);
    }

    private void clearUserId() {
        userId_ = getDefaultInstance().getUserId();
    }

    public static UserOuterClass$AdRewardAmountsRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UserOuterClass$AdRewardAmountsRequest.Builder newBuilder() {
        return (UserOuterClass$AdRewardAmountsRequest.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public String getUserId() {
        return userId_;
    }

    public ByteString getUserIdBytes() {
        return ByteString.copyFromUtf8(userId_);
    }

    static UserOuterClass$AdRewardAmountsRequest getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * <code>string user_id = 1;</code>
     */
    private void setUserId(String value) {
        value.getClass();

        userId_ = value;
    }

    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * <code>string user_id = 1;</code>
     */
    private void setUserIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        userId_ = value.toStringUtf8();
    }

    public String getAuthToken() {
        return authToken_;
    }

    public ByteString getAuthTokenBytes() {
        return ByteString.copyFromUtf8(authToken_);
    }

    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * <pre>
     * the user's auth token
     * </pre>
     *
     * <code>string auth_token = 2;</code>
     */
    private void setAuthToken(String value) {
        value.getClass();

        authToken_ = value;
    }

    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * <pre>
     * the user's auth token
     * </pre>
     *
     * <code>string auth_token = 2;</code>
     */
    private void setAuthTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        authToken_ = value.toStringUtf8();
    }

    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private void clearAuthToken() {
        authToken_ = getDefaultInstance().getAuthToken();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<UserOuterClass$AdRewardAmountsRequest,
                    UserOuterClass$AdRewardAmountsRequest.Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(UserOuterClass$AdRewardAmountsRequest.getDefaultInstanceForBuilder());
        }

        public Builder setUserId(String value) {
            copyOnWrite();
            UserOuterClass$AdRewardAmountsRequest.applyUserId(instance, value);
            return this;
        }

        public Builder setAuthToken(String value) {
            copyOnWrite();
            UserOuterClass$AdRewardAmountsRequest.applyAuthToken(instance, value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new UserOuterClass$AdRewardAmountsRequest();
            }
            case NEW_BUILDER: {
                return new UserOuterClass$AdRewardAmountsRequest.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "userId_",
                        "authToken_"
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002"
                                + "\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<UserOuterClass$AdRewardAmountsRequest> parser =
                        PARSER;
                if (parser == null) {
                    synchronized (UserOuterClass$AdRewardAmountsRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * @param data A byte array with the raw bytes in the encoded version of the message type.
     * @throws InvalidProtocolBufferException if {@code data} is not a valid
     *     encoded message.
     */
    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$AdRewardAmountsRequest.Builder newBuilder(
            UserOuterClass$AdRewardAmountsRequest prototype) {
        return (UserOuterClass$AdRewardAmountsRequest.Builder) DEFAULT_INSTANCE
                .createBuilder(prototype);
    }

    /**
     * @param data The encoded bytes of the message type.
     * @throws InvalidProtocolBufferException if {@code data} is not a valid
     *     encoded message.
     */
    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$AdRewardAmountsRequest parseDelimitedFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$AdRewardAmountsRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * @param data The encoded bytes of the message type.
     * @throws InvalidProtocolBufferException if {@code data} is not a valid
     *     encoded message.
     */
    public static UserOuterClass$AdRewardAmountsRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<UserOuterClass$AdRewardAmountsRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
