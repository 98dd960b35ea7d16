/*
 * Declares an interface that extends MessageLiteOrBuilder and adds no methods.
 */
package users;

import com.google.protobuf.MessageLiteOrBuilder;

public interface UserRewardOrBuilder extends
    MessageLiteOrBuilder {
}
