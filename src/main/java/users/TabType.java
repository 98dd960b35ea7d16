package users;

import com.google.protobuf.Internal;

public enum TabType
    implements Internal.EnumLite {
  /**
   * <code>MESSAGES = 0;</code>
   */
  MESSAGES(0),
  /**
   * <code>CONTACTS = 1;</code>
   */
  CONTACTS(1),
  /**
   * <code>RECENTS = 2;</code>
   */
  RECENTS(2),
  /**
   * <code>HOME = 3;</code>
   */
  HOME(3),
  /**
   * <code>PHONE = 4;</code>
   */
  PHONE(4),
  /**
   * <code>NUMBER_PURCHASE_COUNTRY_SELECTION = 5;</code>
   */
  NUMBER_PURCHASE_COUNTRY_SELECTION(5),
  /**
   * <code>CHAT_MESSAGE = 6;</code>
   */
  CHAT_MESSAGE(6),
  /**
   * Stands for a wire number that no constant here matches. Its -1 is never exposed, because
   * getNumber throws for it.
   */
  UNRECOGNIZED(-1),
  ;


  @Override
  public final int getNumber() {
    // Throws rather than returning -1, so an unrecognized value can never be written back as a
    // number.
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
  public static TabType forNumber(int value) {
    // Only 0 through 6 map to constants. Any other number, such as 7 or -1, gives null, never
    // UNRECOGNIZED.
    switch (value) {
      case 0: return MESSAGES;
      case 1: return CONTACTS;
      case 2: return RECENTS;
      case 3: return HOME;
      case 4: return PHONE;
      case 5: return NUMBER_PURCHASE_COUNTRY_SELECTION;
      case 6: return CHAT_MESSAGE;
      default: return null;
    }
  }

  /**
   * Delegates to forNumber, so unknown numbers give null here too.
   */
  private static final Internal.EnumLiteMap<TabType>
      CONVERTER = new Internal.EnumLiteMap<TabType>() {
        @Override
        public TabType findValueByNumber(
            int number) {
          return TabType.forNumber(number);
        }
      };

  private final int value;

  TabType(int value) {
    this.value = value;
  }
}
