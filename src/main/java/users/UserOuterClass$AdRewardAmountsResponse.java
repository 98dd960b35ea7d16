package users;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;
import com.google.protobuf.Parser;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class UserOuterClass$AdRewardAmountsResponse extends GeneratedMessageLite<UserOuterClass$AdRewardAmountsResponse, UserOuterClass$AdRewardAmountsResponse.Builder> implements MessageLiteOrBuilder {
    public static final int CREDITS_FIELD_NUMBER = 1;
    private static final UserOuterClass$AdRewardAmountsResponse DEFAULT_INSTANCE;
    public static final int MINUTES_FIELD_NUMBER = 3;
    private static volatile Parser<UserOuterClass$AdRewardAmountsResponse> PARSER = null;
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
        UserOuterClass$AdRewardAmountsResponse defaultInstance = new UserOuterClass$AdRewardAmountsResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(UserOuterClass$AdRewardAmountsResponse.class, defaultInstance);
    }

    private UserOuterClass$AdRewardAmountsResponse() {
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

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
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
                return new UserOuterClass$AdRewardAmountsResponse();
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
                synchronized (UserOuterClass$AdRewardAmountsResponse.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<UserOuterClass$AdRewardAmountsResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(UserOuterClass$AdRewardAmountsResponse.defaultInstanceForBuilder());
        }
    }

    // Gives the builder access to the default instance.
    static UserOuterClass$AdRewardAmountsResponse defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static UserOuterClass$AdRewardAmountsResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Parser<UserOuterClass$AdRewardAmountsResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder(UserOuterClass$AdRewardAmountsResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static UserOuterClass$AdRewardAmountsResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }
}
