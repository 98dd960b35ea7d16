package users;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UserOuterClass {
    private UserOuterClass() {}

    public static final class AdsRequest extends GeneratedMessageLite<AdsRequest, AdsRequest.Builder> implements MessageLiteOrBuilder {
        public static final int AUTH_TOKEN_FIELD_NUMBER = 2;
        private static final AdsRequest DEFAULT_INSTANCE;
        private static volatile Parser<AdsRequest> PARSER = null;
        public static final int USER_ID_FIELD_NUMBER = 1;
        private String authToken_;
        private String userId_;

        static {
            AdsRequest defaultInstance = new AdsRequest();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(AdsRequest.class, defaultInstance);
        }

        private AdsRequest() {
            String str = "";
            this.userId_ = str;
            this.authToken_ = str;
        }

        private void clearAuthToken() {
            this.authToken_ = getDefaultInstance().getAuthToken();
        }

        private void clearUserId() {
            this.userId_ = getDefaultInstance().getUserId();
        }

        public static AdsRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static AdsRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        private void setAuthToken(String str) {
            str.getClass();
            this.authToken_ = str;
        }

        private void setAuthTokenBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.authToken_ = byteString.toStringUtf8();
        }

        private void setUserId(String str) {
            str.getClass();
            this.userId_ = str;
        }

        private void setUserIdBytes(ByteString byteString) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.userId_ = byteString.toStringUtf8();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            Parser result;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AdsRequest();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208", new Object[]{"userId_", "authToken_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (AdsRequest.class) {
                        result = PARSER;
                        if (result == null) {
                            result = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = result;
                        }
                    }
                    return result;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public String getAuthToken() {
            return this.authToken_;
        }

        public ByteString getAuthTokenBytes() {
            return ByteString.copyFromUtf8(this.authToken_);
        }

        public String getUserId() {
            return this.userId_;
        }

        public ByteString getUserIdBytes() {
            return ByteString.copyFromUtf8(this.userId_);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AdsRequest, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(AdsRequest.defaultInstanceForBuilder());
            }

            public Builder setAuthToken(String str) {
                copyOnWrite();
                AdsRequest.applyAuthToken(instance, str);
                return this;
            }

            public Builder setUserId(String str) {
                copyOnWrite();
                AdsRequest.applyUserId(instance, str);
                return this;
            }
        }

        static void applyAuthToken(AdsRequest request, String str) {
            request.setAuthToken(str);
        }

        static void applyUserId(AdsRequest request, String str) {
            request.setUserId(str);
        }

        // Gives the builder access to the default instance.
        static AdsRequest defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Parser<AdsRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder(AdsRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static AdsRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static AdsRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static AdsRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static AdsRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static AdsRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static AdsRequest parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static AdsRequest parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static AdsRequest parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static AdsRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static AdsRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static AdsRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }
    }

    public static final class AdsResponse extends GeneratedMessageLite<AdsResponse, AdsResponse.AdsResponseBuilder> implements MessageLiteOrBuilder {
        public static final int NATIVE_ADS_FIELD_NUMBER = 1;
        public static final int REWARDED_ADS_FIELD_NUMBER = 2;
        private static final AdsResponse DEFAULT_INSTANCE = new AdsResponse();
        private static volatile Parser<AdsResponse> PARSER;
        private Internal.ProtobufList<Ad> nativeAds_ = emptyProtobufList();
        private Internal.ProtobufList<Ad> rewardedAds_ = emptyProtobufList();

        private void addAllNativeAds(Iterable<? extends Ad> values) {
            ensureNativeAdsIsMutable();
            AbstractMessageLite.addAll(values, this.nativeAds_);
        }

        private void addAllRewardedAds(Iterable<? extends Ad> values) {
            ensureRewardedAdsIsMutable();
            AbstractMessageLite.addAll(values, this.rewardedAds_);
        }

        private void addNativeAds(Ad value) {
            value.getClass();
            ensureNativeAdsIsMutable();
            this.nativeAds_.add(value);
        }

        private void addNativeAds(int index, Ad value) {
            value.getClass();
            ensureNativeAdsIsMutable();
            this.nativeAds_.add(index, value);
        }

        private void addRewardedAds(Ad value) {
            value.getClass();
            ensureRewardedAdsIsMutable();
            this.rewardedAds_.add(value);
        }

        private void addRewardedAds(int index, Ad value) {
            value.getClass();
            ensureRewardedAdsIsMutable();
            this.rewardedAds_.add(index, value);
        }

        private void clearNativeAds() {
            this.nativeAds_ = emptyProtobufList();
        }

        private void clearRewardedAds() {
            this.rewardedAds_ = emptyProtobufList();
        }

        private void ensureNativeAdsIsMutable() {
            Internal.ProtobufList<Ad> tmp = this.nativeAds_;
            if (!tmp.isModifiable()) {
                this.nativeAds_ = mutableCopy(tmp);
            }
        }

        private void ensureRewardedAdsIsMutable() {
            Internal.ProtobufList<Ad> tmp = this.rewardedAds_;
            if (!tmp.isModifiable()) {
                this.rewardedAds_ = mutableCopy(tmp);
            }
        }

        public static AdsResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static AdsResponseBuilder newBuilder() {
            return (AdsResponseBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static AdsResponseBuilder newBuilder(AdsResponse prototype) {
            return (AdsResponseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static AdsResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AdsResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AdsResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AdsResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AdsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AdsResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AdsResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AdsResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AdsResponse parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static AdsResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AdsResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AdsResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private void removeNativeAds(int index) {
            ensureNativeAdsIsMutable();
            this.nativeAds_.remove(index);
        }

        private void removeRewardedAds(int index) {
            ensureRewardedAdsIsMutable();
            this.rewardedAds_.remove(index);
        }

        private void setNativeAds(int index, Ad value) {
            value.getClass();
            ensureNativeAdsIsMutable();
            this.nativeAds_.set(index, value);
        }

        private void setRewardedAds(int index, Ad value) {
            value.getClass();
            ensureRewardedAdsIsMutable();
            this.rewardedAds_.set(index, value);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AdsResponse();
                case NEW_BUILDER:
                    return new AdsResponseBuilder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"nativeAds_", Ad.class, "rewardedAds_", Ad.class};
                    String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u001b\u0002\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<AdsResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (AdsResponse.class) {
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

        public static final class AdsResponseBuilder extends GeneratedMessageLite.Builder<AdsResponse, AdsResponseBuilder> implements MessageLiteOrBuilder {
            private AdsResponseBuilder() {
                super(AdsResponse.defaultInstanceForBuilder());
            }

            public AdsResponseBuilder addNativeAds(Ad value) {
                copyOnWrite();
                instance.addNativeAds(value);
                return this;
            }

            public AdsResponseBuilder addRewardedAds(Ad value) {
                copyOnWrite();
                instance.addRewardedAds(value);
                return this;
            }
        }

        private AdsResponse() {
        }

        public List<Ad> getNativeAdsList() {
            return this.nativeAds_;
        }

        public List<? extends RewardMessageOrBuilder> getNativeAdsOrBuilderList() {
            return this.nativeAds_;
        }

        public int getNativeAdsCount() {
            return this.nativeAds_.size();
        }

        public Ad getNativeAds(int index) {
            return this.nativeAds_.get(index);
        }

        public RewardMessageOrBuilder getNativeAdsOrBuilder(int index) {
            return this.nativeAds_.get(index);
        }

        public List<Ad> getRewardedAdsList() {
            return this.rewardedAds_;
        }

        public List<? extends RewardMessageOrBuilder> getRewardedAdsOrBuilderList() {
            return this.rewardedAds_;
        }

        public int getRewardedAdsCount() {
            return this.rewardedAds_.size();
        }

        public Ad getRewardedAds(int index) {
            return this.rewardedAds_.get(index);
        }

        public RewardMessageOrBuilder getRewardedAdsOrBuilder(int index) {
            return this.rewardedAds_.get(index);
        }

        public static Parser<AdsResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static AdsResponse defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(AdsResponse.class, DEFAULT_INSTANCE);
        }
    }

    public static final class Ad extends
            GeneratedMessageLite<Ad, Ad.Builder> implements
            RewardMessageOrBuilder {
        private Ad() {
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

        private static final Ad DEFAULT_INSTANCE = new Ad();
        private static volatile Parser<Ad> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(Ad.class, DEFAULT_INSTANCE);
        }

        private void clearPlacement() {
            bitField0_ &= ~1;
            placement_ = 0;
        }

        public static Ad.Builder newBuilder() {
            return (Ad.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Ad parseDelimitedFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Ad parseFrom(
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

        private void setPlacement(TabType value) {
            placement_ = value.getNumber();
            bitField0_ |= 1;
        }

        public static Ad getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        // Default instance handed to the builder's constructor.
        static Ad getDefaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<Ad, Ad.Builder> implements
                RewardMessageOrBuilder {
            private Builder() {
                super(Ad.getDefaultInstanceForBuilder());
            }

            public Builder setProvider(AdProvider value) {
                copyOnWrite();
                instance.setProvider(value);
                return this;
            }

            public Builder setAdType(AdType value) {
                copyOnWrite();
                instance.setAdType(value);
                return this;
            }

            public Builder setAdId(String value) {
                copyOnWrite();
                instance.setAdId(value);
                return this;
            }

            public Builder setReward(int value) {
                copyOnWrite();
                instance.setReward(value);
                return this;
            }

            public Builder setCurrency(Currency2 value) {
                copyOnWrite();
                instance.setCurrency(value);
                return this;
            }

            public Builder setPlacement(TabType value) {
                copyOnWrite();
                instance.setPlacement(value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Ad();
                }
                case NEW_BUILDER: {
                    return new Ad.Builder();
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
                    Parser<Ad> parser =
                            PARSER;
                    if (parser == null) {
                        synchronized (Ad.class) {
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

        public Currency2 getCurrency() {
            Currency2 result = Currency2.forNumber(currency_);
            return result == null ? Currency2.UNRECOGNIZED : result;
        }

        public TabType getPlacement() {
            TabType result = TabType.forNumber(placement_);
            return result == null ? TabType.UNRECOGNIZED : result;
        }

        public AdProvider getProvider() {
            AdProvider result = AdProvider.forNumber(provider_);
            return result == null ? AdProvider.UNRECOGNIZED : result;
        }

        public static Ad.Builder newBuilder(
                Ad prototype) {
            return (Ad.Builder) DEFAULT_INSTANCE
                    .createBuilder(prototype);
        }

        public static Ad parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Ad parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Ad parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Ad parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Ad parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Ad parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Ad parseFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Ad parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Ad parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Ad parseFrom(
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

        public static Parser<Ad> parser() {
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

        private void setCurrency(Currency2 value) {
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

    public static final class AdRewardAmountsRequest extends
            GeneratedMessageLite<AdRewardAmountsRequest,
                    AdRewardAmountsRequest.Builder> implements
            MessageLiteOrBuilder {
        private AdRewardAmountsRequest() {
            userId_ = "";
            authToken_ = "";
        }

        public static final int USER_ID_FIELD_NUMBER = 1;
        private String userId_;

        public static final int AUTH_TOKEN_FIELD_NUMBER = 2;
        private String authToken_;

        private static final AdRewardAmountsRequest DEFAULT_INSTANCE =
                new AdRewardAmountsRequest();
        private static volatile Parser<AdRewardAmountsRequest> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(
                    AdRewardAmountsRequest.class, DEFAULT_INSTANCE);
        }

        static void applyUserId(AdRewardAmountsRequest request, String value) {
            request.setUserId(value);
        }

        static void applyAuthToken(AdRewardAmountsRequest request, String value) {
            request.setAuthToken(value);
        }

        private void clearUserId() {
            userId_ = getDefaultInstance().getUserId();
        }

        public static AdRewardAmountsRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static AdRewardAmountsRequest.Builder newBuilder() {
            return (AdRewardAmountsRequest.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public String getUserId() {
            return userId_;
        }

        public ByteString getUserIdBytes() {
            return ByteString.copyFromUtf8(userId_);
        }

        static AdRewardAmountsRequest getDefaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static AdRewardAmountsRequest parseFrom(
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

        public static AdRewardAmountsRequest parseFrom(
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

        public static AdRewardAmountsRequest parseFrom(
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

        public static AdRewardAmountsRequest parseFrom(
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

        public static AdRewardAmountsRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private void clearAuthToken() {
            authToken_ = getDefaultInstance().getAuthToken();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<AdRewardAmountsRequest,
                        AdRewardAmountsRequest.Builder> implements
                MessageLiteOrBuilder {
            private Builder() {
                super(AdRewardAmountsRequest.getDefaultInstanceForBuilder());
            }

            public Builder setUserId(String value) {
                copyOnWrite();
                AdRewardAmountsRequest.applyUserId(instance, value);
                return this;
            }

            public Builder setAuthToken(String value) {
                copyOnWrite();
                AdRewardAmountsRequest.applyAuthToken(instance, value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdRewardAmountsRequest();
                }
                case NEW_BUILDER: {
                    return new AdRewardAmountsRequest.Builder();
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
                    Parser<AdRewardAmountsRequest> parser =
                            PARSER;
                    if (parser == null) {
                        synchronized (AdRewardAmountsRequest.class) {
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
        public static AdRewardAmountsRequest parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AdRewardAmountsRequest.Builder newBuilder(
                AdRewardAmountsRequest prototype) {
            return (AdRewardAmountsRequest.Builder) DEFAULT_INSTANCE
                    .createBuilder(prototype);
        }

        /**
         * @param data The encoded bytes of the message type.
         * @throws InvalidProtocolBufferException if {@code data} is not a valid
         *     encoded message.
         */
        public static AdRewardAmountsRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AdRewardAmountsRequest parseFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AdRewardAmountsRequest parseDelimitedFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static AdRewardAmountsRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AdRewardAmountsRequest parseDelimitedFrom(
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
        public static AdRewardAmountsRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<AdRewardAmountsRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class AdRewardAmountsResponse extends GeneratedMessageLite<AdRewardAmountsResponse, AdRewardAmountsResponse.Builder> implements MessageLiteOrBuilder {
        public static final int CREDITS_FIELD_NUMBER = 1;
        private static final AdRewardAmountsResponse DEFAULT_INSTANCE;
        public static final int MINUTES_FIELD_NUMBER = 3;
        private static volatile Parser<AdRewardAmountsResponse> PARSER = null;
        public static final int TEXTS_FIELD_NUMBER = 2;
        private MapFieldLite<String, Integer> credits_ = MapFieldLite.emptyMapField();
        private MapFieldLite<String, Integer> minutes_ = MapFieldLite.emptyMapField();
        private MapFieldLite<String, Integer> texts_ = MapFieldLite.emptyMapField();

        private static final class CreditsEntryHolder {
            static final MapEntryLite<String, Integer> creditsEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT32, 0);
        }

        private static final class MinutesEntryHolder {
            static final MapEntryLite<String, Integer> minutesEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT32, 0);
        }

        private static final class TextsEntryHolder {
            static final MapEntryLite<String, Integer> textsEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT32, 0);
        }

        static {
            AdRewardAmountsResponse defaultInstance = new AdRewardAmountsResponse();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(AdRewardAmountsResponse.class, defaultInstance);
        }

        private AdRewardAmountsResponse() {
        }

        private MapFieldLite<String, Integer> internalGetCredits() {
            return this.credits_;
        }

        private MapFieldLite<String, Integer> internalGetMinutes() {
            return this.minutes_;
        }

        private MapFieldLite<String, Integer> internalGetMutableCredits() {
            if (!this.credits_.isMutable()) {
                this.credits_ = this.credits_.mutableCopy();
            }
            return this.credits_;
        }

        private MapFieldLite<String, Integer> internalGetMutableMinutes() {
            if (!this.minutes_.isMutable()) {
                this.minutes_ = this.minutes_.mutableCopy();
            }
            return this.minutes_;
        }

        private MapFieldLite<String, Integer> internalGetMutableTexts() {
            if (!this.texts_.isMutable()) {
                this.texts_ = this.texts_.mutableCopy();
            }
            return this.texts_;
        }

        private MapFieldLite<String, Integer> internalGetTexts() {
            return this.texts_;
        }

        public static AdRewardAmountsResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public boolean containsCredits(String str) {
            str.getClass();
            return internalGetCredits().containsKey(str);
        }

        public boolean containsMinutes(String str) {
            str.getClass();
            return internalGetMinutes().containsKey(str);
        }

        public boolean containsTexts(String str) {
            str.getClass();
            return internalGetTexts().containsKey(str);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            Parser result;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AdRewardAmountsResponse();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0003\u0000\u0000\u00012\u00022\u00032", new Object[]{"credits_", CreditsEntryHolder.creditsEntry, "texts_", TextsEntryHolder.textsEntry, "minutes_", MinutesEntryHolder.minutesEntry});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser parser = PARSER;
                    if (parser != null) {
                        return parser;
                    }
                    synchronized (AdRewardAmountsResponse.class) {
                        result = PARSER;
                        if (result == null) {
                            result = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = result;
                        }
                    }
                    return result;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Deprecated
        public Map<String, Integer> getCredits() {
            return getCreditsMap();
        }

        public int getCreditsCount() {
            return internalGetCredits().size();
        }

        public Map<String, Integer> getCreditsMap() {
            return Collections.unmodifiableMap(internalGetCredits());
        }

        public int getCreditsOrDefault(String str, int i) {
            str.getClass();
            MapFieldLite<String, Integer> internalGetCredits = internalGetCredits();
            return internalGetCredits.containsKey(str) ? ((Integer) internalGetCredits.get(str)).intValue() : i;
        }

        public int getCreditsOrThrow(String str) {
            str.getClass();
            MapFieldLite<String, Integer> internalGetCredits = internalGetCredits();
            if (internalGetCredits.containsKey(str)) {
                return ((Integer) internalGetCredits.get(str)).intValue();
            }
            throw new IllegalArgumentException();
        }

        private Map<String, Integer> getMutableCreditsMap() {
            return internalGetMutableCredits();
        }

        private Map<String, Integer> getMutableMinutesMap() {
            return internalGetMutableMinutes();
        }

        private Map<String, Integer> getMutableTextsMap() {
            return internalGetMutableTexts();
        }

        @Deprecated
        public Map<String, Integer> getMinutes() {
            return getMinutesMap();
        }

        public int getMinutesCount() {
            return internalGetMinutes().size();
        }

        public Map<String, Integer> getMinutesMap() {
            return Collections.unmodifiableMap(internalGetMinutes());
        }

        public int getMinutesOrDefault(String str, int i) {
            str.getClass();
            MapFieldLite<String, Integer> internalGetMinutes = internalGetMinutes();
            return internalGetMinutes.containsKey(str) ? ((Integer) internalGetMinutes.get(str)).intValue() : i;
        }

        public int getMinutesOrThrow(String str) {
            str.getClass();
            MapFieldLite<String, Integer> internalGetMinutes = internalGetMinutes();
            if (internalGetMinutes.containsKey(str)) {
                return ((Integer) internalGetMinutes.get(str)).intValue();
            }
            throw new IllegalArgumentException();
        }

        @Deprecated
        public Map<String, Integer> getTexts() {
            return getTextsMap();
        }

        public int getTextsCount() {
            return internalGetTexts().size();
        }

        public Map<String, Integer> getTextsMap() {
            return Collections.unmodifiableMap(internalGetTexts());
        }

        public int getTextsOrDefault(String str, int i) {
            str.getClass();
            MapFieldLite<String, Integer> internalGetTexts = internalGetTexts();
            return internalGetTexts.containsKey(str) ? ((Integer) internalGetTexts.get(str)).intValue() : i;
        }

        public int getTextsOrThrow(String str) {
            str.getClass();
            MapFieldLite<String, Integer> internalGetTexts = internalGetTexts();
            if (internalGetTexts.containsKey(str)) {
                return ((Integer) internalGetTexts.get(str)).intValue();
            }
            throw new IllegalArgumentException();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AdRewardAmountsResponse, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(AdRewardAmountsResponse.defaultInstanceForBuilder());
            }

            public Builder putCredits(String key, int value) {
                copyOnWrite();
                instance.getMutableCreditsMap().put(key, value);
                return this;
            }

            public Builder putTexts(String key, int value) {
                copyOnWrite();
                instance.getMutableTextsMap().put(key, value);
                return this;
            }

            public Builder putMinutes(String key, int value) {
                copyOnWrite();
                instance.getMutableMinutesMap().put(key, value);
                return this;
            }
        }

        // Gives the builder access to the default instance.
        static AdRewardAmountsResponse defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static AdRewardAmountsResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Parser<AdRewardAmountsResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder(AdRewardAmountsResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static AdRewardAmountsResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static AdRewardAmountsResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static AdRewardAmountsResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static AdRewardAmountsResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static AdRewardAmountsResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static AdRewardAmountsResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static AdRewardAmountsResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static AdRewardAmountsResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static AdRewardAmountsResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static AdRewardAmountsResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static AdRewardAmountsResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }
    }

    public static final class RedeemRewardRequest extends GeneratedMessageLite<RedeemRewardRequest, RedeemRewardRequest.RedeemRewardRequestBuilder> implements MessageLiteOrBuilder {
        public static final int AD_ID_FIELD_NUMBER = 3;
        public static final int AUTH_TOKEN_FIELD_NUMBER = 2;
        public static final int CLIENT_ID_FIELD_NUMBER = 4;
        public static final int CURRENCY_FIELD_NUMBER = 6;
        private static final RedeemRewardRequest DEFAULT_INSTANCE = new RedeemRewardRequest();
        private static volatile Parser<RedeemRewardRequest> PARSER = null;
        public static final int REVENUE_FIELD_NUMBER = 5;
        public static final int USER_ID_FIELD_NUMBER = 1;
        private String adId_ = "";
        private String authToken_ = "";
        private String clientId_ = "";
        private int currency_;
        private float revenue_;
        private String userId_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(RedeemRewardRequest.class, DEFAULT_INSTANCE);
        }

        private RedeemRewardRequest() {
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
                    return new RedeemRewardRequest();
                case NEW_BUILDER:
                    return new RedeemRewardRequestBuilder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"userId_", "authToken_", "adId_", "clientId_", "revenue_", "currency_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005\u0001\u0006\f", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<RedeemRewardRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (RedeemRewardRequest.class) {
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
            Currency2 result = Currency2.forNumber(this.currency_);
            return result == null ? Currency2.UNRECOGNIZED : result;
        }

        public static final class RedeemRewardRequestBuilder extends GeneratedMessageLite.Builder<RedeemRewardRequest, RedeemRewardRequestBuilder> implements MessageLiteOrBuilder {
            private RedeemRewardRequestBuilder() {
                super(RedeemRewardRequest.defaultInstance());
            }

            public RedeemRewardRequestBuilder setUserId(String value) {
                copyOnWrite();
                RedeemRewardRequest.applyUserId(this.instance, value);
                return this;
            }

            public RedeemRewardRequestBuilder setAuthToken(String value) {
                copyOnWrite();
                RedeemRewardRequest.applyAuthToken(this.instance, value);
                return this;
            }

            public RedeemRewardRequestBuilder setAdId(String value) {
                copyOnWrite();
                RedeemRewardRequest.applyAdId(this.instance, value);
                return this;
            }

            public RedeemRewardRequestBuilder setClientId(String value) {
                copyOnWrite();
                RedeemRewardRequest.applyClientId(this.instance, value);
                return this;
            }

            public RedeemRewardRequestBuilder setCurrency(Currency2 value) {
                copyOnWrite();
                RedeemRewardRequest.applyCurrency(this.instance, value);
                return this;
            }

            public RedeemRewardRequestBuilder setRevenue(float value) {
                copyOnWrite();
                RedeemRewardRequest.applyRevenue(this.instance, value);
                return this;
            }
        }

        public static RedeemRewardRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RedeemRewardRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static RedeemRewardRequestBuilder newBuilder(RedeemRewardRequest prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static RedeemRewardRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RedeemRewardRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
        }

        public static RedeemRewardRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RedeemRewardRequest parseFrom(ByteString data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
        }

        public static RedeemRewardRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RedeemRewardRequest parseFrom(byte[] data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
        }

        public static RedeemRewardRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RedeemRewardRequest parseFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
        }

        public static RedeemRewardRequest parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RedeemRewardRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensions);
        }

        public static RedeemRewardRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RedeemRewardRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
        }

        public static RedeemRewardRequestBuilder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        // Static accessors used by the builder to reach the private setters.
        static void applyAdId(RedeemRewardRequest request, String value) {
            request.setAdId(value);
        }

        static void applyAuthToken(RedeemRewardRequest request, String value) {
            request.setAuthToken(value);
        }

        static void applyClientId(RedeemRewardRequest request, String value) {
            request.setClientId(value);
        }

        static void applyCurrency(RedeemRewardRequest request, Currency2 value) {
            request.setCurrency(value);
        }

        static void applyRevenue(RedeemRewardRequest request, float value) {
            request.setRevenue(value);
        }

        static void applyUserId(RedeemRewardRequest request, String value) {
            request.setUserId(value);
        }

        static RedeemRewardRequest defaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class RedeemRewardResponse extends GeneratedMessageLite<RedeemRewardResponse, RedeemRewardResponse.RedeemRewardResponseBuilder> implements MessageLiteOrBuilder {
        public static final int AMOUNT_FIELD_NUMBER = 2;
        public static final int CURRENCY_FIELD_NUMBER = 1;
        private static final RedeemRewardResponse DEFAULT_INSTANCE;
        private static volatile Parser<RedeemRewardResponse> PARSER = null;
        public static final int UPDATED_BALANCE_FIELD_NUMBER = 3;
        private int amount_;
        private int currency_;
        private int updatedBalance_;

        private RedeemRewardResponse() {
        }

        static RedeemRewardResponse getDefaultInstanceForBuilder() {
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

        public static RedeemRewardResponse getDefaultInstance() {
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

        public static RedeemRewardResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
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
                    return new RedeemRewardResponse();
                case NEW_BUILDER:
                    return new RedeemRewardResponseBuilder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"currency_", "amount_", "updatedBalance_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\u0004\u0003\u0004", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<RedeemRewardResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (RedeemRewardResponse.class) {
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

        public static final class RedeemRewardResponseBuilder extends GeneratedMessageLite.Builder<RedeemRewardResponse, RedeemRewardResponseBuilder> implements MessageLiteOrBuilder {
            private RedeemRewardResponseBuilder() {
                super(RedeemRewardResponse.getDefaultInstanceForBuilder());
            }

            public RedeemRewardResponseBuilder setCurrency(Currency2 value) {
                copyOnWrite();
                instance.setCurrency(value);
                return this;
            }

            public RedeemRewardResponseBuilder setAmount(int value) {
                copyOnWrite();
                instance.setAmount(value);
                return this;
            }

            public RedeemRewardResponseBuilder setUpdatedBalance(int value) {
                copyOnWrite();
                instance.setUpdatedBalance(value);
                return this;
            }
        }

        public static RedeemRewardResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static RedeemRewardResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static RedeemRewardResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static RedeemRewardResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static RedeemRewardResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        public static RedeemRewardResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static RedeemRewardResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static RedeemRewardResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static RedeemRewardResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static RedeemRewardResponseBuilder newBuilder() {
            return (RedeemRewardResponseBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static RedeemRewardResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static RedeemRewardResponseBuilder newBuilder(RedeemRewardResponse userOuterClass$RedeemRewardResponse) {
            return (RedeemRewardResponseBuilder) DEFAULT_INSTANCE.createBuilder(userOuterClass$RedeemRewardResponse);
        }

        public static RedeemRewardResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Parser<RedeemRewardResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            RedeemRewardResponse userOuterClass$RedeemRewardResponse = new RedeemRewardResponse();
            DEFAULT_INSTANCE = userOuterClass$RedeemRewardResponse;
            GeneratedMessageLite.registerDefaultInstance(RedeemRewardResponse.class, userOuterClass$RedeemRewardResponse);
        }
    }

    public static final class RedemptionInfo extends GeneratedMessageLite<RedemptionInfo, RedemptionInfo.RedemptionInfoBuilder> implements MessageLiteOrBuilder {
        public static final int AMOUNT_FIELD_NUMBER = 2;
        public static final int CURRENCY_FIELD_NUMBER = 3;
        private static final RedemptionInfo DEFAULT_INSTANCE;
        private static volatile Parser<RedemptionInfo> PARSER = null;
        public static final int REDEEMED_FIELD_NUMBER = 5;
        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        public static final int TOKEN_FIELD_NUMBER = 1;
        private int amount_;
        private int currency_;
        private boolean redeemed_;
        private long timestamp_;
        private String token_ = "";

        private RedemptionInfo() {
        }

        static RedemptionInfo getDefaultInstanceForBuilder() {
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

        public static RedemptionInfo getDefaultInstance() {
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

        public static RedemptionInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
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
                    return new RedemptionInfo();
                case NEW_BUILDER:
                    return new RedemptionInfoBuilder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"token_", "amount_", "currency_", "timestamp_", "redeemed_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u000b\u0003\f\u0004\u0003\u0005\u0007", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<RedemptionInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (RedemptionInfo.class) {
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

        public static final class RedemptionInfoBuilder extends GeneratedMessageLite.Builder<RedemptionInfo, RedemptionInfoBuilder> implements MessageLiteOrBuilder {
            private RedemptionInfoBuilder() {
                super(RedemptionInfo.getDefaultInstanceForBuilder());
            }
        }

        public static RedemptionInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static RedemptionInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static RedemptionInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static RedemptionInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static RedemptionInfo parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        public static RedemptionInfo parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static RedemptionInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static RedemptionInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static RedemptionInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static RedemptionInfoBuilder newBuilder() {
            return (RedemptionInfoBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static RedemptionInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static RedemptionInfoBuilder newBuilder(RedemptionInfo userOuterClass$RedemptionInfo) {
            return (RedemptionInfoBuilder) DEFAULT_INSTANCE.createBuilder(userOuterClass$RedemptionInfo);
        }

        public static RedemptionInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static Parser<RedemptionInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            RedemptionInfo userOuterClass$RedemptionInfo = new RedemptionInfo();
            DEFAULT_INSTANCE = userOuterClass$RedemptionInfo;
            GeneratedMessageLite.registerDefaultInstance(RedemptionInfo.class, userOuterClass$RedemptionInfo);
        }
    }

    public static final class Reward extends
        GeneratedMessageLite<Reward, Reward.RewardBuilder> implements
        UserRewardOrBuilder {

      private Reward() {
      }

      public static final int ID_FIELD_NUMBER = 1;
      private String id_ = "";

      /**
       * @return The id.
       */
      public String getId() {
        return id_;
      }

      /**
       * @return The bytes for id.
       */
      public ByteString
      getIdBytes() {
        return ByteString.copyFromUtf8(id_);
      }

      /**
       * @param value The id to set.
       */
      private void setId(
          String value) {
        value.getClass();

        id_ = value;
      }

      private void clearId() {

        id_ = getDefaultInstance().getId();
      }

      /**
       * @param value The bytes for id to set.
       */
      private void setIdBytes(
          ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        id_ = value.toStringUtf8();
      }

      public static final int TIME_STAMP_FIELD_NUMBER = 2;
      private long timeStamp_;

      /**
       * @return The timeStamp.
       */
      public long getTimeStamp() {
        return timeStamp_;
      }

      /**
       * @param value The timeStamp to set.
       */
      private void setTimeStamp(long value) {

        timeStamp_ = value;
      }

      private void clearTimeStamp() {

        timeStamp_ = 0L;
      }

      public static final int AD_FIELD_NUMBER = 3;
      private Ad ad_;

      public boolean hasAd() {
        return ad_ != null;
      }

      public Ad getAd() {
        return ad_ == null ? Ad.getDefaultInstance() : ad_;
      }

      private void setAd(Ad value) {
        value.getClass();
        ad_ = value;
      }

      @SuppressWarnings("ReferenceEquality")
      private void mergeAd(Ad value) {
        value.getClass();
        if (ad_ != null &&
            ad_ != Ad.getDefaultInstance()) {
          ad_ =
              Ad.newBuilder(ad_).mergeFrom(value).buildPartial();
        } else {
          ad_ = value;
        }
      }

      private void clearAd() {
        ad_ = null;
      }

      public static final int REVENUE_FIELD_NUMBER = 4;
      private float revenue_;

      /**
       * @return The revenue.
       */
      public float getRevenue() {
        return revenue_;
      }

      /**
       * @param value The revenue to set.
       */
      private void setRevenue(float value) {

        revenue_ = value;
      }

      private void clearRevenue() {

        revenue_ = 0F;
      }

      public static final int REDEMPTION_INFO_FIELD_NUMBER = 5;
      private RedemptionInfo redemptionInfo_;

      public boolean hasRedemptionInfo() {
        return redemptionInfo_ != null;
      }

      public RedemptionInfo getRedemptionInfo() {
        return redemptionInfo_ == null ? RedemptionInfo.getDefaultInstance() : redemptionInfo_;
      }

      private void setRedemptionInfo(RedemptionInfo value) {
        value.getClass();
        redemptionInfo_ = value;
      }

      @SuppressWarnings("ReferenceEquality")
      private void mergeRedemptionInfo(RedemptionInfo value) {
        value.getClass();
        if (redemptionInfo_ != null &&
            redemptionInfo_ != RedemptionInfo.getDefaultInstance()) {
          redemptionInfo_ =
              RedemptionInfo.newBuilder(redemptionInfo_).mergeFrom(value).buildPartial();
        } else {
          redemptionInfo_ = value;
        }
      }

      private void clearRedemptionInfo() {
        redemptionInfo_ = null;
      }

      public static Reward parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static Reward parseDelimitedFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static RewardBuilder newBuilder() {
        return (RewardBuilder) DEFAULT_INSTANCE.createBuilder();
      }

      public static RewardBuilder newBuilder(Reward prototype) {
        return (RewardBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class RewardBuilder extends
          GeneratedMessageLite.Builder<
              Reward, RewardBuilder> implements
          UserRewardOrBuilder {
        private RewardBuilder() {
          super(DEFAULT_INSTANCE);
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Reward();
          }
          case NEW_BUILDER: {
            return new RewardBuilder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                "id_",
                "timeStamp_",
                "ad_",
                "revenue_",
                "redemptionInfo_",
              };
              String info =
                  "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002" +
                  "\u0003\u0003\t\u0004\u0001\u0005\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<Reward> parser = PARSER;
            if (parser == null) {
              synchronized (Reward.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<Reward>(
                          DEFAULT_INSTANCE);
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


      private static final Reward DEFAULT_INSTANCE;
      static {
        Reward defaultInstance = new Reward();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
          Reward.class, defaultInstance);
      }

      public static Reward getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<Reward> PARSER;

      public static Parser<Reward> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }

      public static Reward parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Reward parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
      }


      public static Reward parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      public static Reward parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Reward parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Reward parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Reward parseFrom(CodedInputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      public static Reward parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Reward parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Reward parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
      }
    }

	/**
	 * Protobuf type {@code PastRewardsRequest}
	 */
	public static final class PastRewardsRequest extends
			GeneratedMessageLite<PastRewardsRequest, PastRewardsRequest.PastRewardsRequestBuilder> implements
			MessageLiteOrBuilder {
		private PastRewardsRequest() {
			userId_ = "";
			authToken_ = "";
		}

		public static final int USER_ID_FIELD_NUMBER = 1;
		private String userId_;

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 */
		public String getUserId() {
			return userId_;
		}

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 */
		public com.google.protobuf.ByteString getUserIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(userId_);
		}

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 *
		 * @param value The userId to set.
		 */
		private void setUserId(
				String value) {
			value.getClass();
			userId_ = value;
		}

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 */
		private void clearUserId() {

			userId_ = getDefaultInstance().getUserId();
		}

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 *
		 * @param value The bytes for userId to set.
		 */
		private void setUserIdBytes(
				com.google.protobuf.ByteString value) {
			com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
			userId_ = value.toStringUtf8();
		}

		public static final int AUTH_TOKEN_FIELD_NUMBER = 2;
		private String authToken_;

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 */
		public String getAuthToken() {
			return authToken_;
		}

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 */
		public com.google.protobuf.ByteString getAuthTokenBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(authToken_);
		}

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 *
		 * @param value The authToken to set.
		 */
		private void setAuthToken(
				String value) {
			value.getClass();
			authToken_ = value;
		}

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 */
		private void clearAuthToken() {

			authToken_ = getDefaultInstance().getAuthToken();
		}

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 *
		 * @param value The bytes for authToken to set.
		 */
		private void setAuthTokenBytes(
				com.google.protobuf.ByteString value) {
			com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
			authToken_ = value.toStringUtf8();
		}

		public static PastRewardsRequest parseFrom(
				ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static PastRewardsRequest parseFrom(
				ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static PastRewardsRequest parseFrom(com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static PastRewardsRequest parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static PastRewardsRequest parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static PastRewardsRequest parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static PastRewardsRequest parseFrom(InputStream input)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static PastRewardsRequest parseFrom(
				InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static PastRewardsRequest parseDelimitedFrom(InputStream input)
				throws IOException {
			return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static PastRewardsRequest parseDelimitedFrom(
				InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseDelimitedFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static PastRewardsRequest parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static PastRewardsRequest parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static PastRewardsRequest.PastRewardsRequestBuilder newBuilder() {
			return (PastRewardsRequest.PastRewardsRequestBuilder) DEFAULT_INSTANCE.createBuilder();
		}

		public static PastRewardsRequest.PastRewardsRequestBuilder newBuilder(PastRewardsRequest prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		/**
		 * Protobuf type {@code PastRewardsRequest}
		 */
		public static final class PastRewardsRequestBuilder extends
				GeneratedMessageLite.Builder<
						PastRewardsRequest, PastRewardsRequestBuilder> implements
				MessageLiteOrBuilder {
			private PastRewardsRequestBuilder() {
				super(DEFAULT_INSTANCE);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new PastRewardsRequest();
				}
				case NEW_BUILDER: {
					return new PastRewardsRequestBuilder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"userId_",
							"authToken_",
					};
					String info =
							"\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000" +
									"\u0001\u0208\u0002\u0208";
					return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<PastRewardsRequest> parser = PARSER;
					if (parser == null) {
						synchronized (PastRewardsRequest.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser<PastRewardsRequest>(
												DEFAULT_INSTANCE);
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

		private static final PastRewardsRequest DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new PastRewardsRequest();
			GeneratedMessageLite.registerDefaultInstance(
					PastRewardsRequest.class, DEFAULT_INSTANCE);
		}

		public static PastRewardsRequest getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile Parser<PastRewardsRequest> PARSER;

		public static Parser<PastRewardsRequest> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

    public static final class PastRewardsResponse extends GeneratedMessageLite<PastRewardsResponse, PastRewardsResponse.PastRewardsResponseBuilder> implements MessageLiteOrBuilder {
        private static final PastRewardsResponse DEFAULT_INSTANCE = new PastRewardsResponse();
        private static volatile Parser<PastRewardsResponse> PARSER = null;
        public static final int REWARDS_FIELD_NUMBER = 1;
        private Internal.ProtobufList<Reward> rewards_ = GeneratedMessageLite.emptyProtobufList();

        static {
            GeneratedMessageLite.registerDefaultInstance(PastRewardsResponse.class, DEFAULT_INSTANCE);
        }

        private PastRewardsResponse() {
        }

        private void ensureRewardsIsMutable() {
            Internal.ProtobufList<Reward> tmp = this.rewards_;
            if (!tmp.isModifiable()) {
                this.rewards_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        public List<Reward> getRewardsList() {
            return this.rewards_;
        }

        public int getRewardsCount() {
            return this.rewards_.size();
        }

        public Reward getRewards(int i) {
            return this.rewards_.get(i);
        }

        private void addRewards(int folder, Reward value) {
            value.getClass();
            ensureRewardsIsMutable();
            this.rewards_.add(folder, value);
        }

        private void addRewards(Reward value) {
            value.getClass();
            ensureRewardsIsMutable();
            this.rewards_.add(value);
        }

        private void addAllRewards(Iterable<? extends Reward> values) {
            ensureRewardsIsMutable();
            AbstractMessageLite.addAll(values, this.rewards_);
        }

        private void clearRewards() {
            this.rewards_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void removeRewards(int folder) {
            ensureRewardsIsMutable();
            this.rewards_.remove(folder);
        }

        private void setRewards(int folder, Reward value) {
            value.getClass();
            ensureRewardsIsMutable();
            this.rewards_.set(folder, value);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new PastRewardsResponse();
                case NEW_BUILDER:
                    return new PastRewardsResponseBuilder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"rewards_", Reward.class};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<PastRewardsResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (PastRewardsResponse.class) {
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

        public UserRewardOrBuilder getRewardsOrBuilder(int i) {
            return this.rewards_.get(i);
        }

        public List<? extends UserRewardOrBuilder> getRewardsOrBuilderList() {
            return this.rewards_;
        }

        public static final class PastRewardsResponseBuilder extends GeneratedMessageLite.Builder<PastRewardsResponse, PastRewardsResponseBuilder> implements MessageLiteOrBuilder {
            private PastRewardsResponseBuilder() {
                super(PastRewardsResponse.defaultInstance());
            }
        }

        public static PastRewardsResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PastRewardsResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static PastRewardsResponseBuilder newBuilder(PastRewardsResponse prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static PastRewardsResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PastRewardsResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
        }

        public static PastRewardsResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PastRewardsResponse parseFrom(ByteString data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
        }

        public static PastRewardsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PastRewardsResponse parseFrom(byte[] data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
        }

        public static PastRewardsResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PastRewardsResponse parseFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
        }

        public static PastRewardsResponse parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PastRewardsResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensions);
        }

        public static PastRewardsResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PastRewardsResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
        }

        public static PastRewardsResponseBuilder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        static PastRewardsResponse defaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class DetailsRequest extends GeneratedMessageLite<DetailsRequest, DetailsRequest.DetailsRequestBuilder> implements MessageLiteOrBuilder {
        public static final int AUTH_TOKEN_FIELD_NUMBER = 2;
        private static final DetailsRequest DEFAULT_INSTANCE = new DetailsRequest();
        private static volatile Parser<DetailsRequest> PARSER = null;
        public static final int USER_ID_FIELD_NUMBER = 1;
        private String userId_ = "";
        private String authToken_ = "";

        private void clearAuthToken() {
            this.authToken_ = getDefaultInstance().getAuthToken();
        }

        private void clearUserId() {
            this.userId_ = getDefaultInstance().getUserId();
        }

        private void setAuthToken(String value) {
            value.getClass();
            this.authToken_ = value;
        }

        private void setAuthTokenBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.authToken_ = value.toStringUtf8();
        }

        private void setUserId(String value) {
            value.getClass();
            this.userId_ = value;
        }

        private void setUserIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.userId_ = value.toStringUtf8();
        }

        public static DetailsRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static DetailsRequestBuilder newBuilder() {
            return (DetailsRequestBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static DetailsRequestBuilder newBuilder(DetailsRequest prototype) {
            return (DetailsRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static DetailsRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetailsRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DetailsRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetailsRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DetailsRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DetailsRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DetailsRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DetailsRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DetailsRequest parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DetailsRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DetailsRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DetailsRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DetailsRequest();
                case NEW_BUILDER:
                    return new DetailsRequestBuilder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"userId_", "authToken_"};
                    String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<DetailsRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (DetailsRequest.class) {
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

        public static Parser<DetailsRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static DetailsRequest defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(DetailsRequest.class, DEFAULT_INSTANCE);
        }

        private DetailsRequest() {
        }

        public static final class DetailsRequestBuilder extends GeneratedMessageLite.Builder<DetailsRequest, DetailsRequestBuilder> implements MessageLiteOrBuilder {
            private DetailsRequestBuilder() {
                super(DetailsRequest.defaultInstanceForBuilder());
            }
        }
    }

	/**
	 * Protobuf type {@code DetailsResponse}
	 */
	public static final class DetailsResponse extends
			GeneratedMessageLite<DetailsResponse, DetailsResponse.DetailsResponseBuilder> implements
			MessageLiteOrBuilder {
		private DetailsResponse() {
			ads_ = emptyProtobufList();
		}

		public static final int ADS_FIELD_NUMBER = 2;

		private com.google.protobuf.Internal.ProtobufList<Ad> ads_;

		/**
		 * repeated .Ad ads = 2;
		 */
		public List<Ad> getAdsList() {
			return ads_;
		}

		/**
		 * repeated .Ad ads = 2;
		 */
		public List<? extends RewardMessageOrBuilder> getAdsOrBuilderList() {
			return ads_;
		}

		/**
		 * repeated .Ad ads = 2;
		 */
		public int getAdsCount() {
			return ads_.size();
		}

		/**
		 * repeated .Ad ads = 2;
		 */
		public Ad getAds(int index) {
			return ads_.get(index);
		}

		/**
		 * repeated .Ad ads = 2;
		 */
		public RewardMessageOrBuilder getAdsOrBuilder(
				int index) {
			return ads_.get(index);
		}

		public static final int SHOW_ADS_FIELD_NUMBER = 1;
		private boolean showAds_;

		/**
		 * bool showAds = 1;
		 */
		public boolean getShowAds() {
			return showAds_;
		}

		private void ensureAdsIsMutable() {
			com.google.protobuf.Internal.ProtobufList<Ad> tmp = ads_;
			if (!tmp.isModifiable()) {
				ads_ = GeneratedMessageLite.mutableCopy(tmp);
			}
		}

		private void setShowAds(boolean value) {

			showAds_ = value;
		}

		private void clearShowAds() {
			showAds_ = false;
		}

		private void setAds(
				int index, Ad value) {
			value.getClass();
			ensureAdsIsMutable();
			ads_.set(index, value);
		}

		private void addAds(Ad value) {
			value.getClass();
			ensureAdsIsMutable();
			ads_.add(value);
		}

		private void addAds(
				int index, Ad value) {
			value.getClass();
			ensureAdsIsMutable();
			ads_.add(index, value);
		}

		private void addAllAds(
				Iterable<? extends Ad> values) {
			ensureAdsIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(values, ads_);
		}

		private void clearAds() {
			ads_ = emptyProtobufList();
		}

		private void removeAds(int index) {
			ensureAdsIsMutable();
			ads_.remove(index);
		}

		public static DetailsResponse parseFrom(
				ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static DetailsResponse parseFrom(
				ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static DetailsResponse parseFrom(com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static DetailsResponse parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static DetailsResponse parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static DetailsResponse parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static DetailsResponse parseFrom(InputStream input)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static DetailsResponse parseFrom(
				InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static DetailsResponse parseDelimitedFrom(InputStream input)
				throws IOException {
			return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static DetailsResponse parseDelimitedFrom(
				InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseDelimitedFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static DetailsResponse parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static DetailsResponse parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static DetailsResponse.DetailsResponseBuilder newBuilder() {
			return (DetailsResponse.DetailsResponseBuilder) DEFAULT_INSTANCE.createBuilder();
		}

		public static DetailsResponse.DetailsResponseBuilder newBuilder(DetailsResponse prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		/**
		 * Protobuf type {@code DetailsResponse}
		 */
		public static final class DetailsResponseBuilder extends
				GeneratedMessageLite.Builder<
						DetailsResponse, DetailsResponseBuilder> implements
				MessageLiteOrBuilder {
			private DetailsResponseBuilder() {
				super(DEFAULT_INSTANCE);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new DetailsResponse();
				}
				case NEW_BUILDER: {
					return new DetailsResponse.DetailsResponseBuilder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"showAds_",
							"ads_",
							Ad.class,
					};
					String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0007\u0002\u001b";
					return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<DetailsResponse> parser = PARSER;
					if (parser == null) {
						synchronized (DetailsResponse.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser<DetailsResponse>(
												DEFAULT_INSTANCE);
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

		private static final DetailsResponse DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new DetailsResponse();
			GeneratedMessageLite.registerDefaultInstance(
					DetailsResponse.class, DEFAULT_INSTANCE);
		}

		public static DetailsResponse getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile Parser<DetailsResponse> PARSER;

		public static Parser<DetailsResponse> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * <pre>
	 *Request message to track users events
	 * </pre>
	 *
	 * Protobuf type {@code EventRequest}
	 */
	public static final class EventRequest extends
			GeneratedMessageLite<EventRequest, EventRequest.EventRequestBuilder> implements
			MessageLiteOrBuilder {
		private EventRequest() {
			userId_ = "";
			authToken_ = "";
		}

		public static final int USER_ID_FIELD_NUMBER = 1;
		private String userId_;

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 */
		public String getUserId() {
			return userId_;
		}

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 */
		public com.google.protobuf.ByteString getUserIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(userId_);
		}

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 *
		 * @param value The userId to set.
		 */
		private void setUserId(
				String value) {
			value.getClass();
			userId_ = value;
		}

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 */
		private void clearUserId() {

			userId_ = getDefaultInstance().getUserId();
		}

		/**
		 * <pre>
		 *String which represents the unique id of user
		 * </pre>
		 *
		 * <code>string user_id = 1;</code>
		 *
		 * @param value The bytes for userId to set.
		 */
		private void setUserIdBytes(
				com.google.protobuf.ByteString value) {
			com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
			userId_ = value.toStringUtf8();
		}

		public static final int AUTH_TOKEN_FIELD_NUMBER = 2;
		private String authToken_;

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 */
		public String getAuthToken() {
			return authToken_;
		}

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 */
		public com.google.protobuf.ByteString getAuthTokenBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(authToken_);
		}

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 *
		 * @param value The authToken to set.
		 */
		private void setAuthToken(
				String value) {
			value.getClass();
			authToken_ = value;
		}

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 */
		private void clearAuthToken() {

			authToken_ = getDefaultInstance().getAuthToken();
		}

		/**
		 * <pre>
		 *String which represents the auth_token of user
		 * </pre>
		 *
		 * <code>string auth_token = 2;</code>
		 *
		 * @param value The bytes for authToken to set.
		 */
		private void setAuthTokenBytes(
				com.google.protobuf.ByteString value) {
			com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
			authToken_ = value.toStringUtf8();
		}

		public static final int EVENT_FIELD_NUMBER = 3;
		private int event_;

		/**
		 * <pre>
		 *Event of type enum
		 * </pre>
		 *
		 * <code>.RewardTrigger event = 3;</code>
		 *
		 * @return The enum numeric value on the wire for event.
		 */
		public int getEventValue() {
			return event_;
		}

		/**
		 * <pre>
		 *Event of type enum
		 * </pre>
		 *
		 * <code>.RewardTrigger event = 3;</code>
		 *
		 * @return The event.
		 */
		public RewardTrigger getEvent() {
			RewardTrigger result =
					RewardTrigger.forNumber(event_);
			return result == null ? RewardTrigger.UNRECOGNIZED : result;
		}

		/**
		 * <pre>
		 *Event of type enum
		 * </pre>
		 *
		 * <code>.RewardTrigger event = 3;</code>
		 *
		 * @param value The enum numeric value on the wire for event to set.
		 */
		private void setEventValue(int value) {
			event_ = value;
		}

		/**
		 * <pre>
		 *Event of type enum
		 * </pre>
		 *
		 * <code>.RewardTrigger event = 3;</code>
		 *
		 * @param value The event to set.
		 */
		private void setEvent(RewardTrigger value) {
			event_ = value.getNumber();

		}

		/**
		 * <pre>
		 *Event of type enum
		 * </pre>
		 *
		 * <code>.RewardTrigger event = 3;</code>
		 */
		private void clearEvent() {

			event_ = 0;
		}

		public static final int TIME_STAMP_FIELD_NUMBER = 4;
		private long timeStamp_;

		/**
		 * <pre>
		 *time stamp of event
		 * </pre>
		 *
		 * <code>int64 timeStamp = 4;</code>
		 *
		 * @return The timeStamp.
		 */
		public long getTimeStamp() {
			return timeStamp_;
		}

		/**
		 * <pre>
		 *time stamp of event
		 * </pre>
		 *
		 * <code>int64 timeStamp = 4;</code>
		 *
		 * @param value The timeStamp to set.
		 */
		private void setTimeStamp(long value) {

			timeStamp_ = value;
		}

		/**
		 * <pre>
		 *time stamp of event
		 * </pre>
		 *
		 * <code>int64 timeStamp = 4;</code>
		 */
		private void clearTimeStamp() {

			timeStamp_ = 0L;
		}

		public static EventRequest parseFrom(
				ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static EventRequest parseFrom(
				ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static EventRequest parseFrom(com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static EventRequest parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static EventRequest parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static EventRequest parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static EventRequest parseFrom(InputStream input)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static EventRequest parseFrom(
				InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static EventRequest parseDelimitedFrom(InputStream input)
				throws IOException {
			return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static EventRequest parseDelimitedFrom(
				InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseDelimitedFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static EventRequest parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static EventRequest parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static EventRequest.EventRequestBuilder newBuilder() {
			return (EventRequest.EventRequestBuilder) DEFAULT_INSTANCE.createBuilder();
		}

		public static EventRequest.EventRequestBuilder newBuilder(EventRequest prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}

		/**
		 * <pre>
		 *Request message to track users events
		 * </pre>
		 *
		 * Protobuf type {@code EventRequest}
		 */
		public static final class EventRequestBuilder extends
				GeneratedMessageLite.Builder<
						EventRequest, EventRequestBuilder> implements
				MessageLiteOrBuilder {
			private EventRequestBuilder() {
				super(DEFAULT_INSTANCE);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new EventRequest();
				}
				case NEW_BUILDER: {
					return new EventRequestBuilder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[] {
							"userId_",
							"authToken_",
							"event_",
							"timeStamp_",
					};
					String info =
							"\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000" +
									"\u0001\u0208\u0002\u0208\u0003\f\u0004\u0003";
					return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					Parser<EventRequest> parser = PARSER;
					if (parser == null) {
						synchronized (EventRequest.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser<EventRequest>(
												DEFAULT_INSTANCE);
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

		private static final EventRequest DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new EventRequest();
			GeneratedMessageLite.registerDefaultInstance(
					EventRequest.class, DEFAULT_INSTANCE);
		}

		public static EventRequest getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile Parser<EventRequest> PARSER;

		public static Parser<EventRequest> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}
}
