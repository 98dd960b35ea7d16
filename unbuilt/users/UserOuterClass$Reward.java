package users;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UserOuterClass$Reward extends
    GeneratedMessageLite<UserOuterClass$Reward, UserOuterClass$Reward.RewardBuilder> implements
    UserRewardOrBuilder {

  private UserOuterClass$Reward() {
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
  private UserOuterClass$Ad ad_;

  public boolean hasAd() {
    return ad_ != null;
  }

  public UserOuterClass$Ad getAd() {
    return ad_ == null ? users.UserOuterClass$Ad.getDefaultInstance() : ad_;
  }

  private void setAd(UserOuterClass$Ad value) {
    value.getClass();
    ad_ = value;
  }

  @SuppressWarnings("ReferenceEquality")
  private void mergeAd(UserOuterClass$Ad value) {
    value.getClass();
    if (ad_ != null &&
        ad_ != users.UserOuterClass$Ad.getDefaultInstance()) {
      ad_ =
          users.UserOuterClass$Ad.newBuilder(ad_).mergeFrom(value).i0();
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
  private users.UserOuterClass$RedemptionInfo redemptionInfo_;

  public boolean hasRedemptionInfo() {
    return redemptionInfo_ != null;
  }

  public users.UserOuterClass$RedemptionInfo getRedemptionInfo() {
    return redemptionInfo_ == null ? users.UserOuterClass$RedemptionInfo.getDefaultInstance() : redemptionInfo_;
  }

  private void setRedemptionInfo(users.UserOuterClass$RedemptionInfo value) {
    value.getClass();
    redemptionInfo_ = value;
  }

  @SuppressWarnings("ReferenceEquality")
  private void mergeRedemptionInfo(users.UserOuterClass$RedemptionInfo value) {
    value.getClass();
    if (redemptionInfo_ != null &&
        redemptionInfo_ != users.UserOuterClass$RedemptionInfo.getDefaultInstance()) {
      redemptionInfo_ =
          users.UserOuterClass$RedemptionInfo.newBuilder(redemptionInfo_).mergeFrom(value).i0();
    } else {
      redemptionInfo_ = value;
    }
  }

  private void clearRedemptionInfo() {
    redemptionInfo_ = null;
  }

  public static UserOuterClass$Reward parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static UserOuterClass$Reward parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static RewardBuilder newBuilder() {
    return (RewardBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static RewardBuilder newBuilder(UserOuterClass$Reward prototype) {
    return (RewardBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class RewardBuilder extends
      GeneratedMessageLite.Builder<
          UserOuterClass$Reward, RewardBuilder> implements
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
        return new UserOuterClass$Reward();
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
        Parser<UserOuterClass$Reward> parser = PARSER;
        if (parser == null) {
          synchronized (UserOuterClass$Reward.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<UserOuterClass$Reward>(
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


  private static final UserOuterClass$Reward DEFAULT_INSTANCE;
  static {
    UserOuterClass$Reward defaultInstance = new UserOuterClass$Reward();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      UserOuterClass$Reward.class, defaultInstance);
  }

  public static UserOuterClass$Reward getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<UserOuterClass$Reward> PARSER;

  public static Parser<UserOuterClass$Reward> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static UserOuterClass$Reward parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserOuterClass$Reward parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
      DEFAULT_INSTANCE, data, extensionRegistry);
  }


  public static UserOuterClass$Reward parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserOuterClass$Reward parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserOuterClass$Reward parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserOuterClass$Reward parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserOuterClass$Reward parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserOuterClass$Reward parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static UserOuterClass$Reward parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserOuterClass$Reward parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
      DEFAULT_INSTANCE, data, extensionRegistry);
  }
}
