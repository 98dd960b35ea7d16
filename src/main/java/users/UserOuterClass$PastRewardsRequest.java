package users;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code PastRewardsRequest}
 */
public final class UserOuterClass$PastRewardsRequest extends
		GeneratedMessageLite<UserOuterClass$PastRewardsRequest, UserOuterClass$PastRewardsRequest.PastRewardsRequestBuilder> implements
		MessageLiteOrBuilder {
	private UserOuterClass$PastRewardsRequest() {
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

	public static UserOuterClass$PastRewardsRequest parseFrom(
			ByteBuffer data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}

	public static UserOuterClass$PastRewardsRequest parseFrom(
			ByteBuffer data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static UserOuterClass$PastRewardsRequest parseFrom(com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}

	public static UserOuterClass$PastRewardsRequest parseFrom(
			com.google.protobuf.ByteString data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static UserOuterClass$PastRewardsRequest parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}

	public static UserOuterClass$PastRewardsRequest parseFrom(
			byte[] data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static UserOuterClass$PastRewardsRequest parseFrom(InputStream input)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}

	public static UserOuterClass$PastRewardsRequest parseFrom(
			InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static UserOuterClass$PastRewardsRequest parseDelimitedFrom(InputStream input)
			throws IOException {
		return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static UserOuterClass$PastRewardsRequest parseDelimitedFrom(
			InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageLite.parseDelimitedFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static UserOuterClass$PastRewardsRequest parseFrom(
			com.google.protobuf.CodedInputStream input)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}

	public static UserOuterClass$PastRewardsRequest parseFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static UserOuterClass$PastRewardsRequest.PastRewardsRequestBuilder newBuilder() {
		return (UserOuterClass$PastRewardsRequest.PastRewardsRequestBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	public static UserOuterClass$PastRewardsRequest.PastRewardsRequestBuilder newBuilder(UserOuterClass$PastRewardsRequest prototype) {
		return DEFAULT_INSTANCE.createBuilder(prototype);
	}

	/**
	 * Protobuf type {@code PastRewardsRequest}
	 */
	public static final class PastRewardsRequestBuilder extends
			GeneratedMessageLite.Builder<
					UserOuterClass$PastRewardsRequest, PastRewardsRequestBuilder> implements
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
				return new UserOuterClass$PastRewardsRequest();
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
				Parser<UserOuterClass$PastRewardsRequest> parser = PARSER;
				if (parser == null) {
					synchronized (UserOuterClass$PastRewardsRequest.class) {
						parser = PARSER;
						if (parser == null) {
							parser =
									new GeneratedMessageLite.DefaultInstanceBasedParser<UserOuterClass$PastRewardsRequest>(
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

	private static final UserOuterClass$PastRewardsRequest DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new UserOuterClass$PastRewardsRequest();
		GeneratedMessageLite.registerDefaultInstance(
				UserOuterClass$PastRewardsRequest.class, DEFAULT_INSTANCE);
	}

	public static UserOuterClass$PastRewardsRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private static volatile Parser<UserOuterClass$PastRewardsRequest> PARSER;

	public static Parser<UserOuterClass$PastRewardsRequest> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}
}
