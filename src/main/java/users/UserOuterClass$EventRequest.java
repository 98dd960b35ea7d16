package users;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 *Request message to track users events
 * </pre>
 *
 * Protobuf type {@code EventRequest}
 */
public final class UserOuterClass$EventRequest extends
		GeneratedMessageLite<UserOuterClass$EventRequest, UserOuterClass$EventRequest.EventRequestBuilder> implements
		MessageLiteOrBuilder {
	private UserOuterClass$EventRequest() {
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

	public static UserOuterClass$EventRequest parseFrom(
			ByteBuffer data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}

	public static UserOuterClass$EventRequest parseFrom(
			ByteBuffer data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static UserOuterClass$EventRequest parseFrom(com.google.protobuf.ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}

	public static UserOuterClass$EventRequest parseFrom(
			com.google.protobuf.ByteString data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static UserOuterClass$EventRequest parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}

	public static UserOuterClass$EventRequest parseFrom(
			byte[] data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static UserOuterClass$EventRequest parseFrom(InputStream input)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}

	public static UserOuterClass$EventRequest parseFrom(
			InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static UserOuterClass$EventRequest parseDelimitedFrom(InputStream input)
			throws IOException {
		return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static UserOuterClass$EventRequest parseDelimitedFrom(
			InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageLite.parseDelimitedFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static UserOuterClass$EventRequest parseFrom(
			com.google.protobuf.CodedInputStream input)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}

	public static UserOuterClass$EventRequest parseFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static UserOuterClass$EventRequest.EventRequestBuilder newBuilder() {
		return (UserOuterClass$EventRequest.EventRequestBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	public static UserOuterClass$EventRequest.EventRequestBuilder newBuilder(UserOuterClass$EventRequest prototype) {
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
					UserOuterClass$EventRequest, EventRequestBuilder> implements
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
				return new UserOuterClass$EventRequest();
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
				Parser<UserOuterClass$EventRequest> parser = PARSER;
				if (parser == null) {
					synchronized (UserOuterClass$EventRequest.class) {
						parser = PARSER;
						if (parser == null) {
							parser =
									new GeneratedMessageLite.DefaultInstanceBasedParser<UserOuterClass$EventRequest>(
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

	private static final UserOuterClass$EventRequest DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new UserOuterClass$EventRequest();
		GeneratedMessageLite.registerDefaultInstance(
				UserOuterClass$EventRequest.class, DEFAULT_INSTANCE);
	}

	public static UserOuterClass$EventRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private static volatile Parser<UserOuterClass$EventRequest> PARSER;

	public static Parser<UserOuterClass$EventRequest> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}
}
