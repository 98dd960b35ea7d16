package users;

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

public final class UserOuterClass$RedeemRewardResponse extends GeneratedMessageLite<UserOuterClass$RedeemRewardResponse, UserOuterClass$RedeemRewardResponse.RedeemRewardResponseBuilder> implements MessageLiteOrBuilder {
    public static final int AMOUNT_FIELD_NUMBER = 2;
    public static final int CURRENCY_FIELD_NUMBER = 1;
    private static final UserOuterClass$RedeemRewardResponse DEFAULT_INSTANCE;
    private static volatile Parser<UserOuterClass$RedeemRewardResponse> PARSER = null;
    public static final int UPDATED_BALANCE_FIELD_NUMBER = 3;
    private int amount_;
    private int currency_;
    private int updatedBalance_;

    private UserOuterClass$RedeemRewardResponse() {
    }

    static UserOuterClass$RedeemRewardResponse getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    private void clearAmount() {
        this.amount_ = 0;
    }

    private void clearCurrency() {
        this.currency_ = 0;
    }

    private void clearUpdatedBalance() {
        this.updatedBalance_ = 0;
    }

    public static UserOuterClass$RedeemRewardResponse getDefaultInstance() {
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

    private void setUpdatedBalance(int updatedBalance) {
        this.updatedBalance_ = updatedBalance;
    }

    public int getAmount() {
        return this.amount_;
    }

    public int getCurrencyValue() {
        return this.currency_;
    }

    public int getUpdatedBalance() {
        return this.updatedBalance_;
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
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
                return new UserOuterClass$RedeemRewardResponse();
            case NEW_BUILDER:
                return new RedeemRewardResponseBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"currency_", "amount_", "updatedBalance_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\u0004\u0003\u0004", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<UserOuterClass$RedeemRewardResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (UserOuterClass$RedeemRewardResponse.class) {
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

    public static final class RedeemRewardResponseBuilder extends GeneratedMessageLite.Builder<UserOuterClass$RedeemRewardResponse, RedeemRewardResponseBuilder> implements MessageLiteOrBuilder {
        private RedeemRewardResponseBuilder() {
            super(UserOuterClass$RedeemRewardResponse.getDefaultInstanceForBuilder());
        }
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static UserOuterClass$RedeemRewardResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static RedeemRewardResponseBuilder newBuilder() {
        return (RedeemRewardResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static UserOuterClass$RedeemRewardResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static RedeemRewardResponseBuilder newBuilder(UserOuterClass$RedeemRewardResponse userOuterClass$RedeemRewardResponse) {
        return (RedeemRewardResponseBuilder) DEFAULT_INSTANCE.createBuilder(userOuterClass$RedeemRewardResponse);
    }

    public static UserOuterClass$RedeemRewardResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Parser<UserOuterClass$RedeemRewardResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        UserOuterClass$RedeemRewardResponse userOuterClass$RedeemRewardResponse = new UserOuterClass$RedeemRewardResponse();
        DEFAULT_INSTANCE = userOuterClass$RedeemRewardResponse;
        GeneratedMessageLite.registerDefaultInstance(UserOuterClass$RedeemRewardResponse.class, userOuterClass$RedeemRewardResponse);
    }
}
