package users;

import com.google.protobuf.Internal;

/**
 * Type of ad
 */
public enum AdType
    implements Internal.EnumLite {
  /**
   * <code>REWARDED = 0;</code>
   */
  REWARDED(0),
  /**
   * <code>NATIVE = 1;</code>
   */
  NATIVE(1),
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
  public static AdType forNumber(int value) {
    // Only 0 and 1 map to constants. Any other number, such as 2 or -1, gives null rather than
    // UNRECOGNIZED.
    switch (value) {
      case 0: return REWARDED;
      case 1: return NATIVE;
      default: return null;
    }
  }

  private static final Internal.EnumLiteMap<AdType>
      CONVERTER = new Internal.EnumLiteMap<AdType>() {
        @Override
        public AdType findValueByNumber(
            int number) {
          return AdType.forNumber(number);
        }
      };

  private final int value;

  AdType(int value) {
    this.value = value;
  }
}
