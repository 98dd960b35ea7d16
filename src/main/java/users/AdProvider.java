package users;

import com.google.protobuf.Internal;

/**
 * Represents an ad source
 */
public enum AdProvider
    implements Internal.EnumLite {
  /**
   * <code>APPLOVIN = 0;</code>
   */
  APPLOVIN(0),
  /**
   * Stands for any wire number other than 0. getNumber throws for it instead of returning -1.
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
  public static AdProvider forNumber(int value) {
    // Only 0 maps to a constant. Every other number, including -1, gives null rather than
    // UNRECOGNIZED.
    switch (value) {
      case 0: return APPLOVIN;
      default: return null;
    }
  }

  private static final Internal.EnumLiteMap<AdProvider>
      CONVERTER = new Internal.EnumLiteMap<AdProvider>() {
        @Override
        public AdProvider findValueByNumber(
            int number) {
          return AdProvider.forNumber(number);
        }
      };

  private final int value;

  AdProvider(int value) {
    this.value = value;
  }
}
