package users;

import com.google.protobuf.Internal;

/**
 * Platform field of an Ad (proto enum). Only the proto3 zero value is known; other numbers read
 * as UNRECOGNIZED.
 */
public enum AdPlatform
    implements Internal.EnumLite {
  ANDROID(0),
  UNRECOGNIZED(-1),
  ;

  @Override
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  public static AdPlatform forNumber(int value) {
    return value == 0 ? ANDROID : null;
  }

  private final int value;

  AdPlatform(int value) {
    this.value = value;
  }
}
