package users;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UserOuterClass$Ad extends
        GeneratedMessageLite<UserOuterClass$Ad, UserOuterClass$Ad.Builder> implements
        RewardMessageOrBuilder {
    private UserOuterClass$Ad() {
        adId_ = "";
    }

    public static final int PROVIDER_FIELD_NUMBER = 1;
    private int provider_;

    public static final int AD_TYPE_FIELD_NUMBER = 2;
    private int adType_;

    public static final int AD_ID_FIELD_NUMBER = 3;
    private String adId_;

    public static final int AD_PLATFORM_FIELD_NUMBER = 4;
    private int adPlatform_;

    public static final int REWARD_FIELD_NUMBER = 5;
    private int reward_;

    public static final int CURRENCY_FIELD_NUMBER = 6;
    private int currency_;

    public static final int PLACEMENT_FIELD_NUMBER = 7;
    private int placement_;
    // Bit 0 records whether placement has been set.
    private int bitField0_;

    private static final UserOuterClass$Ad DEFAULT_INSTANCE = new UserOuterClass$Ad();
    private static volatile Parser<UserOuterClass$Ad> PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(UserOuterClass$Ad.class, DEFAULT_INSTANCE);
    }

    private void clearPlacement() {
        bitField0_ &= ~1;
        placement_ = 0;
    }

    public static UserOuterClass$Ad.Builder newBuilder() {
        return (UserOuterClass$Ad.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static UserOuterClass$Ad parseDelimitedFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$Ad parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void setAdId(String value) {
        value.getClass();

        adId_ = value;
    }

    private void setAdIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        adId_ = value.toStringUtf8();
    }

    private void setPlacement(AdPlacement value) {
        placement_ = value.getNumber();
        bitField0_ |= 1;
    }

    public static UserOuterClass$Ad getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Default instance handed to the builder's constructor.
    static UserOuterClass$Ad getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<UserOuterClass$Ad, UserOuterClass$Ad.Builder> implements
            RewardMessageOrBuilder {
        private Builder() {
            super(UserOuterClass$Ad.getDefaultInstanceForBuilder());
        }
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new UserOuterClass$Ad();
            }
            case NEW_BUILDER: {
                return new UserOuterClass$Ad.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "provider_",
                        "adType_",
                        "adId_",
                        "adPlatform_",
                        "reward_",
                        "currency_",
                        "placement_"
                };
                String info =
                        "\u0000\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0000\u0001\f\u0002"
                                + "\f\u0003\u0208\u0004\f\u0005\u000b\u0006\f\u0007\u100c\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<UserOuterClass$Ad> parser =
                        PARSER;
                if (parser == null) {
                    synchronized (UserOuterClass$Ad.class) {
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

    public AdPlatform getAdPlatform() {
        AdPlatform result = AdPlatform.forNumber(adPlatform_);
        return result == null ? AdPlatform.UNRECOGNIZED : result;
    }

    public AdType getAdType() {
        AdType result = AdType.forNumber(adType_);
        return result == null ? AdType.UNRECOGNIZED : result;
    }

    public Currency getCurrency() {
        Currency result = Currency.forNumber(currency_);
        return result == null ? Currency.UNRECOGNIZED : result;
    }

    public AdPlacement getPlacement() {
        AdPlacement result = AdPlacement.forNumber(placement_);
        return result == null ? AdPlacement.UNRECOGNIZED : result;
    }

    public AdProvider getProvider() {
        AdProvider result = AdProvider.forNumber(provider_);
        return result == null ? AdProvider.UNRECOGNIZED : result;
    }

    public static UserOuterClass$Ad.Builder newBuilder(
            UserOuterClass$Ad prototype) {
        return (UserOuterClass$Ad.Builder) DEFAULT_INSTANCE
                .createBuilder(prototype);
    }

    public static UserOuterClass$Ad parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserOuterClass$Ad parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserOuterClass$Ad parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$Ad parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserOuterClass$Ad parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$Ad parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserOuterClass$Ad parseFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$Ad parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserOuterClass$Ad parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$Ad parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private void clearAdId() {
        adId_ = getDefaultInstance().getAdId();
    }

    private void clearAdPlatform() {
        adPlatform_ = 0;
    }

    private void clearAdType() {
        adType_ = 0;
    }

    private void clearCurrency() {
        currency_ = 0;
    }

    private void clearProvider() {
        provider_ = 0;
    }

    private void clearReward() {
        reward_ = 0;
    }

    public static Parser<UserOuterClass$Ad> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAdPlatform(AdPlatform value) {
        adPlatform_ = value.getNumber();
    }

    private void setAdPlatformValue(int value) {
        adPlatform_ = value;
    }

    private void setAdType(AdType value) {
        adType_ = value.getNumber();
    }

    private void setAdTypeValue(int value) {
        adType_ = value;
    }

    private void setCurrency(Currency value) {
        currency_ = value.getNumber();
    }

    private void setCurrencyValue(int value) {
        currency_ = value;
    }

    private void setPlacementValue(int value) {
        bitField0_ |= 1;
        placement_ = value;
    }

    private void setProvider(AdProvider value) {
        provider_ = value.getNumber();
    }

    private void setProviderValue(int value) {
        provider_ = value;
    }

    private void setReward(int value) {
        reward_ = value;
    }

    public String getAdId() {
        return adId_;
    }

    public ByteString getAdIdBytes() {
        return ByteString.copyFromUtf8(adId_);
    }

    public int getAdPlatformValue() {
        return adPlatform_;
    }

    public int getAdTypeValue() {
        return adType_;
    }

    public int getCurrencyValue() {
        return currency_;
    }

    public int getPlacementValue() {
        return placement_;
    }

    public int getProviderValue() {
        return provider_;
    }

    public int getReward() {
        return reward_;
    }

    public boolean hasPlacement() {
        return (bitField0_ & 1) != 0;
    }
}
