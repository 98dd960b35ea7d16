package users;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class UserOuterClass$AdsResponse extends GeneratedMessageLite<UserOuterClass$AdsResponse, UserOuterClass$AdsResponse.AdsResponseBuilder> implements MessageLiteOrBuilder {
    public static final int NATIVE_ADS_FIELD_NUMBER = 1;
    public static final int REWARDED_ADS_FIELD_NUMBER = 2;
    private static final UserOuterClass$AdsResponse DEFAULT_INSTANCE = new UserOuterClass$AdsResponse();
    private static volatile Parser<UserOuterClass$AdsResponse> PARSER;
    private Internal.ProtobufList<UserOuterClass$Ad> nativeAds_ = emptyProtobufList();
    private Internal.ProtobufList<UserOuterClass$Ad> rewardedAds_ = emptyProtobufList();

    private void addAllNativeAds(Iterable<? extends UserOuterClass$Ad> values) {
        ensureNativeAdsIsMutable();
        AbstractMessageLite.addAll(values, this.nativeAds_);
    }

    private void addAllRewardedAds(Iterable<? extends UserOuterClass$Ad> values) {
        ensureRewardedAdsIsMutable();
        AbstractMessageLite.addAll(values, this.rewardedAds_);
    }

    private void addNativeAds(UserOuterClass$Ad value) {
        value.getClass();
        ensureNativeAdsIsMutable();
        this.nativeAds_.add(value);
    }

    private void addNativeAds(int index, UserOuterClass$Ad value) {
        value.getClass();
        ensureNativeAdsIsMutable();
        this.nativeAds_.add(index, value);
    }

    private void addRewardedAds(UserOuterClass$Ad value) {
        value.getClass();
        ensureRewardedAdsIsMutable();
        this.rewardedAds_.add(value);
    }

    private void addRewardedAds(int index, UserOuterClass$Ad value) {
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
        Internal.ProtobufList<UserOuterClass$Ad> tmp = this.nativeAds_;
        if (!tmp.isModifiable()) {
            this.nativeAds_ = mutableCopy(tmp);
        }
    }

    private void ensureRewardedAdsIsMutable() {
        Internal.ProtobufList<UserOuterClass$Ad> tmp = this.rewardedAds_;
        if (!tmp.isModifiable()) {
            this.rewardedAds_ = mutableCopy(tmp);
        }
    }

    public static UserOuterClass$AdsResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AdsResponseBuilder newBuilder() {
        return (AdsResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AdsResponseBuilder newBuilder(UserOuterClass$AdsResponse prototype) {
        return (AdsResponseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static UserOuterClass$AdsResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$AdsResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserOuterClass$AdsResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$AdsResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserOuterClass$AdsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$AdsResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserOuterClass$AdsResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$AdsResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserOuterClass$AdsResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$AdsResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserOuterClass$AdsResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$AdsResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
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

    private void setNativeAds(int index, UserOuterClass$Ad value) {
        value.getClass();
        ensureNativeAdsIsMutable();
        this.nativeAds_.set(index, value);
    }

    private void setRewardedAds(int index, UserOuterClass$Ad value) {
        value.getClass();
        ensureRewardedAdsIsMutable();
        this.rewardedAds_.set(index, value);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UserOuterClass$AdsResponse();
            case NEW_BUILDER:
                return new AdsResponseBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"nativeAds_", UserOuterClass$Ad.class, "rewardedAds_", UserOuterClass$Ad.class};
                String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u001b\u0002\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<UserOuterClass$AdsResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (UserOuterClass$AdsResponse.class) {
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

    public static final class AdsResponseBuilder extends GeneratedMessageLite.Builder<UserOuterClass$AdsResponse, AdsResponseBuilder> implements MessageLiteOrBuilder {
        private AdsResponseBuilder() {
            super(UserOuterClass$AdsResponse.defaultInstanceForBuilder());
        }
    }

    private UserOuterClass$AdsResponse() {
    }

    public List<UserOuterClass$Ad> getNativeAdsList() {
        return this.nativeAds_;
    }

    public List<? extends UserOuterClass$AdOrBuilder> getNativeAdsOrBuilderList() {
        return this.nativeAds_;
    }

    public int getNativeAdsCount() {
        return this.nativeAds_.size();
    }

    public UserOuterClass$Ad getNativeAds(int index) {
        return this.nativeAds_.get(index);
    }

    public UserOuterClass$AdOrBuilder getNativeAdsOrBuilder(int index) {
        return this.nativeAds_.get(index);
    }

    public List<UserOuterClass$Ad> getRewardedAdsList() {
        return this.rewardedAds_;
    }

    public List<? extends UserOuterClass$AdOrBuilder> getRewardedAdsOrBuilderList() {
        return this.rewardedAds_;
    }

    public int getRewardedAdsCount() {
        return this.rewardedAds_.size();
    }

    public UserOuterClass$Ad getRewardedAds(int index) {
        return this.rewardedAds_.get(index);
    }

    public UserOuterClass$AdOrBuilder getRewardedAdsOrBuilder(int index) {
        return this.rewardedAds_.get(index);
    }

    public static Parser<UserOuterClass$AdsResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static UserOuterClass$AdsResponse defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(UserOuterClass$AdsResponse.class, DEFAULT_INSTANCE);
    }
}
