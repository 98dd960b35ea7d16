/*
 * Declares an interface extending protobuf's MessageLiteOrBuilder without adding any methods of
 * its own.
 */
package users;

import com.google.protobuf.MessageLiteOrBuilder;

public interface RewardMessageOrBuilder extends
    MessageLiteOrBuilder {
}
