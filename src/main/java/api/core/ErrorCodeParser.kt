package api.core

/**
 * Utility class for parsing error codes from API responses.
 */
internal object ErrorCodeParser {

    /**
     * Parses an error code string into the corresponding [ErrorCode] enum value.
     *
     * @param name The error code name as a string.
     * @return The corresponding [ErrorCode] enum value, or [ErrorCode.ERROR] if the code is not recognized.
     */
    fun parse(name: String): ErrorCode = try {
        // valueOf matches the exact, case-sensitive constant name; "server_error" throws and falls
        // back to ERROR.
        ErrorCode.valueOf(name)
    } catch (e: IllegalArgumentException) {
        ErrorCode.ERROR
    }
}
