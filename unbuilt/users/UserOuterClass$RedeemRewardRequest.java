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

public final class UserOuterClass$RedeemRewardRequest extends GeneratedMessageLite<UserOuterClass$RedeemRewardRequest, UserOuterClass$RedeemRewardRequest.RedeemRewardRequestBuilder> implements MessageLiteOrBuilder {
    public static final int AD_ID_FIELD_NUMBER = 3;
    public static final int AUTH_TOKEN_FIELD_NUMBER = 2;
    public static final int CLIENT_ID_FIELD_NUMBER = 4;
    public static final int CURRENCY_FIELD_NUMBER = 6;
    private static final UserOuterClass$RedeemRewardRequest DEFAULT_INSTANCE = new UserOuterClass$RedeemRewardRequest();
    private static volatile Parser<UserOuterClass$RedeemRewardRequest> PARSER = null;
    public static final int REVENUE_FIELD_NUMBER = 5;
    public static final int USER_ID_FIELD_NUMBER = 1;
    private String adId_ = "";
    private String authToken_ = "";
    private String clientId_ = "";
    private int currency_;
    private float revenue_;
    private String userId_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(UserOuterClass$RedeemRewardRequest.class, DEFAULT_INSTANCE);
    }

    private UserOuterClass$RedeemRewardRequest() {
    }

    private void setUserId(String value) {
        value.getClass();
        this.userId_ = value;
    }

    private void clearUserId() {
        this.userId_ = getDefaultInstance().getUserId();
    }

    private void setUserIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.userId_ = value.toStringUtf8();
    }

    private void setAuthToken(String value) {
        value.getClass();
        this.authToken_ = value;
    }

    private void clearAuthToken() {
        this.authToken_ = getDefaultInstance().getAuthToken();
    }

    private void setAuthTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.authToken_ = value.toStringUtf8();
    }

    private void setAdId(String value) {
        value.getClass();
        this.adId_ = value;
    }

    private void clearAdId() {
        this.adId_ = getDefaultInstance().getAdId();
    }

    private void setAdIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.adId_ = value.toStringUtf8();
    }

    private void setClientId(String value) {
        value.getClass();
        this.clientId_ = value;
    }

    private void clearClientId() {
        this.clientId_ = getDefaultInstance().getClientId();
    }

    private void setClientIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.clientId_ = value.toStringUtf8();
    }

    private void setRevenue(float value) {
        this.revenue_ = value;
    }

    private void clearRevenue() {
        this.revenue_ = 0.0f;
    }

    private void setCurrency(Currency2 value) {
        this.currency_ = value.getNumber();
    }

    private void setCurrencyValue(int value) {
        this.currency_ = value;
    }

    private void clearCurrency() {
        this.currency_ = 0;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UserOuterClass$RedeemRewardRequest();
            case NEW_BUILDER:
                return new RedeemRewardRequestBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"userId_", "authToken_", "adId_", "clientId_", "revenue_", "currency_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005\u0001\u0006\f", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<UserOuterClass$RedeemRewardRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (UserOuterClass$RedeemRewardRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getUserId() {
        return this.userId_;
    }

    public ByteString getUserIdBytes() {
        return ByteString.copyFromUtf8(this.userId_);
    }

    public String getAuthToken() {
        return this.authToken_;
    }

    public ByteString getAuthTokenBytes() {
        return ByteString.copyFromUtf8(this.authToken_);
    }

    public String getAdId() {
        return this.adId_;
    }

    public ByteString getAdIdBytes() {
        return ByteString.copyFromUtf8(this.adId_);
    }

    public String getClientId() {
        return this.clientId_;
    }

    public ByteString getClientIdBytes() {
        return ByteString.copyFromUtf8(this.clientId_);
    }

    public float getRevenue() {
        return this.revenue_;
    }

    public int getCurrencyValue() {
        return this.currency_;
    }

    public Currency2 getCurrency() {
        Currency2 result = Currency2.fromNumber(this.currency_);
        return result == null ? Currency2.UNRECOGNIZED : result;
    }

    public static final class RedeemRewardRequestBuilder extends GeneratedMessageLite.Builder<UserOuterClass$RedeemRewardRequest, RedeemRewardRequestBuilder> implements MessageLiteOrBuilder {
        private RedeemRewardRequestBuilder() {
            super(UserOuterClass$RedeemRewardRequest.defaultInstance());
        }

        public RedeemRewardRequestBuilder setUserId(String value) {
            copyOnWrite();
            UserOuterClass$RedeemRewardRequest.applyUserId(this.instance, value);
            return this;
        }

        public RedeemRewardRequestBuilder setAuthToken(String value) {
            copyOnWrite();
            UserOuterClass$RedeemRewardRequest.applyAuthToken(this.instance, value);
            return this;
        }

        public RedeemRewardRequestBuilder setAdId(String value) {
            copyOnWrite();
            UserOuterClass$RedeemRewardRequest.applyAdId(this.instance, value);
            return this;
        }

        public RedeemRewardRequestBuilder setClientId(String value) {
            copyOnWrite();
            UserOuterClass$RedeemRewardRequest.applyClientId(this.instance, value);
            return this;
        }

        public RedeemRewardRequestBuilder setCurrency(Currency2 value) {
            copyOnWrite();
            UserOuterClass$RedeemRewardRequest.applyCurrency(this.instance, value);
            return this;
        }

        public RedeemRewardRequestBuilder setRevenue(float value) {
            copyOnWrite();
            UserOuterClass$RedeemRewardRequest.applyRevenue(this.instance, value);
            return this;
        }
    }

    public static UserOuterClass$RedeemRewardRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<UserOuterClass$RedeemRewardRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static RedeemRewardRequestBuilder newBuilder(UserOuterClass$RedeemRewardRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(ByteString data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(byte[] data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static UserOuterClass$RedeemRewardRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$RedeemRewardRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$RedeemRewardRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static RedeemRewardRequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    // Static accessors used by the builder to reach the private setters.
    static void applyAdId(UserOuterClass$RedeemRewardRequest request, String value) {
        request.setAdId(value);
    }

    static void applyAuthToken(UserOuterClass$RedeemRewardRequest request, String value) {
        request.setAuthToken(value);
    }

    static void applyClientId(UserOuterClass$RedeemRewardRequest request, String value) {
        request.setClientId(value);
    }

    static void applyCurrency(UserOuterClass$RedeemRewardRequest request, Currency2 value) {
        request.setCurrency(value);
    }

    static void applyRevenue(UserOuterClass$RedeemRewardRequest request, float value) {
        request.setRevenue(value);
    }

    static void applyUserId(UserOuterClass$RedeemRewardRequest request, String value) {
        request.setUserId(value);
    }

    static UserOuterClass$RedeemRewardRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
