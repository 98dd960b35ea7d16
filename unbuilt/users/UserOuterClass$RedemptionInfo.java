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

public final class UserOuterClass$RedemptionInfo extends GeneratedMessageLite<UserOuterClass$RedemptionInfo, UserOuterClass$RedemptionInfo.RedemptionInfoBuilder> implements MessageLiteOrBuilder {
    public static final int AMOUNT_FIELD_NUMBER = 2;
    public static final int CURRENCY_FIELD_NUMBER = 3;
    private static final UserOuterClass$RedemptionInfo DEFAULT_INSTANCE;
    private static volatile Parser<UserOuterClass$RedemptionInfo> PARSER = null;
    public static final int REDEEMED_FIELD_NUMBER = 5;
    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    public static final int TOKEN_FIELD_NUMBER = 1;
    private int amount_;
    private int currency_;
    private boolean redeemed_;
    private long timestamp_;
    private String token_ = "";

    private UserOuterClass$RedemptionInfo() {
    }

    static UserOuterClass$RedemptionInfo getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    private void clearAmount() {
        this.amount_ = 0;
    }

    private void clearCurrency() {
        this.currency_ = 0;
    }

    private void clearRedeemed() {
        this.redeemed_ = false;
    }

    private void clearTimestamp() {
        this.timestamp_ = 0L;
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    public static UserOuterClass$RedemptionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void setAmount(int amount) {
        this.amount_ = amount;
    }

    private void setCurrency(Currency2 currency) {
        this.currency_ = currency.getNumber();
    }

    private void setCurrencyValue(int value) {
        this.currency_ = value;
    }

    private void setRedeemed(boolean redeemed) {
        this.redeemed_ = redeemed;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp_ = timestamp;
    }

    private void setToken(String token) {
        token.getClass();
        this.token_ = token;
    }

    private void setTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.token_ = byteString.toStringUtf8();
    }

    public int getAmount() {
        return this.amount_;
    }

    public int getCurrencyValue() {
        return this.currency_;
    }

    public boolean getRedeemed() {
        return this.redeemed_;
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    public String getToken() {
        return this.token_;
    }

    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    public static UserOuterClass$RedemptionInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    // Unknown wire values map to UNRECOGNIZED
    public Currency2 getCurrency() {
        Currency2 currency2ForNumber = Currency2.forNumber(this.currency_);
        return currency2ForNumber == null ? Currency2.UNRECOGNIZED : currency2ForNumber;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new UserOuterClass$RedemptionInfo();
            case NEW_BUILDER:
                return new RedemptionInfoBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"token_", "amount_", "currency_", "timestamp_", "redeemed_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u000b\u0003\f\u0004\u0003\u0005\u0007", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<UserOuterClass$RedemptionInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (UserOuterClass$RedemptionInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultParser<>(DEFAULT_INSTANCE);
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

    public static final class RedemptionInfoBuilder extends GeneratedMessageLite.Builder<UserOuterClass$RedemptionInfo, RedemptionInfoBuilder> implements MessageLiteOrBuilder {
        private RedemptionInfoBuilder() {
            super(UserOuterClass$RedemptionInfo.getDefaultInstanceForBuilder());
        }
    }

    public static UserOuterClass$RedemptionInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static UserOuterClass$RedemptionInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static UserOuterClass$RedemptionInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static UserOuterClass$RedemptionInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static UserOuterClass$RedemptionInfo parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static UserOuterClass$RedemptionInfo parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static UserOuterClass$RedemptionInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static UserOuterClass$RedemptionInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static UserOuterClass$RedemptionInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static RedemptionInfoBuilder newBuilder() {
        return (RedemptionInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static UserOuterClass$RedemptionInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static RedemptionInfoBuilder newBuilder(UserOuterClass$RedemptionInfo userOuterClass$RedemptionInfo) {
        return (RedemptionInfoBuilder) DEFAULT_INSTANCE.createBuilder(userOuterClass$RedemptionInfo);
    }

    public static UserOuterClass$RedemptionInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Parser<UserOuterClass$RedemptionInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        UserOuterClass$RedemptionInfo userOuterClass$RedemptionInfo = new UserOuterClass$RedemptionInfo();
        DEFAULT_INSTANCE = userOuterClass$RedemptionInfo;
        GeneratedMessageLite.registerDefaultInstance(UserOuterClass$RedemptionInfo.class, userOuterClass$RedemptionInfo);
    }
}
