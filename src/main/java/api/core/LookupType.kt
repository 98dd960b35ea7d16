package api.core

/**
 * Represents the type of lookup operation to perform.
 */
enum class LookupType(val code: String) {
    /**
     * Performs a name lookup.
     */
    NAME_LOOKUP("0"),

    /**
     * Performs a detailed lookup.
     */
    DETAIL_LOOKUP("1");
}
