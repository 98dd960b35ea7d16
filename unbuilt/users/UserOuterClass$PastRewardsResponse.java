package users;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class UserOuterClass$PastRewardsResponse extends GeneratedMessageLite<UserOuterClass$PastRewardsResponse, UserOuterClass$PastRewardsResponse.PastRewardsResponseBuilder> implements MessageLiteOrBuilder {
    private static final UserOuterClass$PastRewardsResponse DEFAULT_INSTANCE = new UserOuterClass$PastRewardsResponse();
    private static volatile Parser<UserOuterClass$PastRewardsResponse> PARSER = null;
    public static final int REWARDS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<UserOuterClass$Reward> rewards_ = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(UserOuterClass$PastRewardsResponse.class, DEFAULT_INSTANCE);
    }

    private UserOuterClass$PastRewardsResponse() {
    }

    private void ensureRewardsIsMutable() {
        Internal.ProtobufList<UserOuterClass$Reward> tmp = this.rewards_;
        if (!tmp.isModifiable()) {
            this.rewards_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public List<UserOuterClass$Reward> getRewardsList() {
        return this.rewards_;
    }

    public int getRewardsCount() {
        return this.rewards_.size();
    }

    public UserOuterClass$Reward getRewards(int i) {
        return this.rewards_.get(i);
    }

    private void addRewards(int folder, UserOuterClass$Reward value) {
        value.getClass();
        ensureRewardsIsMutable();
        this.rewards_.add(folder, value);
    }

    private void addRewards(UserOuterClass$Reward value) {
        value.getClass();
        ensureRewardsIsMutable();
        this.rewards_.add(value);
    }

    private void addAllRewards(Iterable<? extends UserOuterClass$Reward> values) {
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

    private void setRewards(int folder, UserOuterClass$Reward value) {
        value.getClass();
        ensureRewardsIsMutable();
        this.rewards_.set(folder, value);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UserOuterClass$PastRewardsResponse();
            case NEW_BUILDER:
                return new PastRewardsResponseBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"rewards_", UserOuterClass$Reward.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<UserOuterClass$PastRewardsResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (UserOuterClass$PastRewardsResponse.class) {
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

    public static final class PastRewardsResponseBuilder extends GeneratedMessageLite.Builder<UserOuterClass$PastRewardsResponse, PastRewardsResponseBuilder> implements MessageLiteOrBuilder {
        private PastRewardsResponseBuilder() {
            super(UserOuterClass$PastRewardsResponse.defaultInstance());
        }
    }

    public static UserOuterClass$PastRewardsResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<UserOuterClass$PastRewardsResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static PastRewardsResponseBuilder newBuilder(UserOuterClass$PastRewardsResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(ByteString data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(byte[] data, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensions);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static UserOuterClass$PastRewardsResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$PastRewardsResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserOuterClass$PastRewardsResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensions) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensions);
    }

    public static PastRewardsResponseBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    static UserOuterClass$PastRewardsResponse defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
