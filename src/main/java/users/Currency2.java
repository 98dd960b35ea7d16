package users;

import com.google.protobuf.Internal;

/**
 * Currency of an ad reward (proto enum). Ad, RedeemRewardRequest/Response and RedemptionInfo read
 * it; the app's screens pass it as the reward currency.
 */
public enum Currency2
    implements Internal.EnumLite {
  CREDITS(0),
  MINUTES(1),
  TEXTS(2),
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

  public static Currency2 forNumber(int value) {
    switch (value) {
      case 0: return CREDITS;
      case 1: return MINUTES;
      case 2: return TEXTS;
      default: return null;
    }
  }

  private final int value;

  Currency2(int value) {
    this.value = value;
  }
}
