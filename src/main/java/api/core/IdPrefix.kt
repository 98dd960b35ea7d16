package api.core

/**
 * Prefixes used to identify different types of IDs in the system.
 */
enum class IdPrefix(val prefix: String) {
    /**
     * Prefix for addresses.
     */
    ADDRESS("a:"),

    /**
     * Prefix for anonymous identifiers.
     */
    ANONYMOUS("n:a:"),

    /**
     * Prefix for AV holder identifiers.
     */
    AV_HOLDER("av-holder:"),

    /**
     * Prefix for AV media identifiers.
     */
    AV_MEDIA("av-media:"),

    /**
     * Prefix for device IDs.
     */
    DEVICE("d:i:"),

    /**
     * Prefix for document identifiers.
     */
    DOCUMENT("di:"),

    /**
     * Prefix for endpoint identifiers.
     */
    ENDPOINT("p:"),

    /**
     * Prefix for end-user info identifiers.
     */
    END_USER_INFO("eui:"),

    /**
     * Prefix for eSIM device identifiers.
     */
    ESIM_DEVICE_ID("du:"),

    /**
     * Prefix for external identifiers.
     */
    EXTERNAL("e:"),

    /**
     * Prefix for internal endpoint addresses.
     */
    INTERNAL("+p:"),

    /**
     * Prefix for number identifiers.
     */
    NUMBER("n:"),

    /**
     * Prefix for token IDs.
     */
    TOKEN("t:"),

    /**
     * Prefix for server number identifiers.
     */
    SERVER_NUMBER("s:"),

    /**
     * Prefix for user identifiers.
     */
    USER_ID("u:");

    /**
     * Returns the length of this prefix.
     */
    val prefixLength: Int get() = prefix.length
}
