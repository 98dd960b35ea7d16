package users;

import com.google.protobuf.Internal;

public enum RewardTrigger
    implements Internal.EnumLite {
  /**
   * <code>PAYWALL = 0;</code>
   */
  PAYWALL(0),
  /**
   * <code>SEND_THRESHOLD = 1;</code>
   */
  SEND_THRESHOLD(1),
  /**
   * Stands for wire numbers other than 0 and 1. getNumber throws for it instead of returning -1.
   */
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

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static RewardTrigger forNumber(int value) {
    // Only 0 and 1 map to constants. Any other number, such as 2 or -1, gives null rather than
    // UNRECOGNIZED.
    switch (value) {
      case 0: return PAYWALL;
      case 1: return SEND_THRESHOLD;
      default: return null;
    }
  }

  private static final Internal.EnumLiteMap<RewardTrigger>
      CONVERTER = new Internal.EnumLiteMap<RewardTrigger>() {
        @Override
        public RewardTrigger findValueByNumber(
            int number) {
          return RewardTrigger.forNumber(number);
        }
      };

  private final int value;

  RewardTrigger(int value) {
    this.value = value;
  }
}
