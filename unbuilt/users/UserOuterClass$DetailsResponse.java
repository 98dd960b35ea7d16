package users;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Protobuf type {@code DetailsResponse}
 */
public final class UserOuterClass$DetailsResponse extends
		GeneratedMessageLite<UserOuterClass$DetailsResponse, UserOuterClass$DetailsResponse.DetailsResponseBuilder> implements
		MessageLiteOrBuilder {
	private UserOuterClass$DetailsResponse() {
		ads_ = emptyProtobufList();
	}

	public static final int ADS_FIELD_NUMBER = 2;

	private com.google.protobuf.Internal.ProtobufList<UserOuterClass$Ad> ads_;

	/**
	 * repeated .Ad ads = 2;
	 */
	public List<UserOuterClass$Ad> getAdsList() {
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
	public UserOuterClass$Ad getAds(int index) {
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
		com.google.protobuf.Internal.ProtobufList<UserOuterClass$Ad> tmp = ads_;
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
			int index, UserOuterClass$Ad value) {
		value.getClass();
		ensureAdsIsMutable();
		ads_.set(index, value);
	}

	private void addAds(UserOuterClass$Ad value) {
		value.getClass();
		ensureAdsIsMutable();
		ads_.add(value);
	}

	private void addAds(
			int index, UserOuterClass$Ad value) {
		value.getClass();
		ensureAdsIsMutable();
		ads_.add(index, value);
	}

	private void addAllAds(
			Iterable<? extends UserOuterClass$Ad> values) {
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

	public static UserOuterClass$DetailsResponse parseFrom(
			ByteBuffer data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}

	public static UserOuterClass$DetailsResponse parseFrom(
			ByteBuffer data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static UserOuterClass$DetailsResponse parseFrom(com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}

	public static UserOuterClass$DetailsResponse parseFrom(
			com.google.protobuf.ByteString data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static UserOuterClass$DetailsResponse parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}

	public static UserOuterClass$DetailsResponse parseFrom(
			byte[] data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static UserOuterClass$DetailsResponse parseFrom(InputStream input)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}

	public static UserOuterClass$DetailsResponse parseFrom(
			InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static UserOuterClass$DetailsResponse parseDelimitedFrom(InputStream input)
			throws IOException {
		return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static UserOuterClass$DetailsResponse parseDelimitedFrom(
			InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageLite.parseDelimitedFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static UserOuterClass$DetailsResponse parseFrom(
			com.google.protobuf.CodedInputStream input)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}

	public static UserOuterClass$DetailsResponse parseFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static UserOuterClass$DetailsResponse.DetailsResponseBuilder newBuilder() {
		return (UserOuterClass$DetailsResponse.DetailsResponseBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	public static UserOuterClass$DetailsResponse.DetailsResponseBuilder newBuilder(UserOuterClass$DetailsResponse prototype) {
		return DEFAULT_INSTANCE.createBuilder(prototype);
	}

	/**
	 * Protobuf type {@code DetailsResponse}
	 */
	public static final class DetailsResponseBuilder extends
			GeneratedMessageLite.Builder<
					UserOuterClass$DetailsResponse, DetailsResponseBuilder> implements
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
				return new UserOuterClass$DetailsResponse();
			}
			case NEW_BUILDER: {
				return new UserOuterClass$DetailsResponse.DetailsResponseBuilder();
			}
			case BUILD_MESSAGE_INFO: {
				Object[] objects = new Object[] {
						"showAds_",
						"ads_",
						UserOuterClass$Ad.class,
				};
				String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0007\u0002\u001b";
				return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
			}
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				Parser<UserOuterClass$DetailsResponse> parser = PARSER;
				if (parser == null) {
					synchronized (UserOuterClass$DetailsResponse.class) {
						parser = PARSER;
						if (parser == null) {
							parser =
									new GeneratedMessageLite.DefaultInstanceBasedParser<UserOuterClass$DetailsResponse>(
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

	private static final UserOuterClass$DetailsResponse DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new UserOuterClass$DetailsResponse();
		GeneratedMessageLite.registerDefaultInstance(
				UserOuterClass$DetailsResponse.class, DEFAULT_INSTANCE);
	}

	public static UserOuterClass$DetailsResponse getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private static volatile Parser<UserOuterClass$DetailsResponse> PARSER;

	public static Parser<UserOuterClass$DetailsResponse> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}
}
