package api.core

class ApiException(
    val errorName: String,
    message: String
) : Exception(message) {

    /**
     * This is parsed from errorName on every access, not stored.
     */
    val errorType: ErrorType
        get() = ErrorCodeParser.parse(errorName)
}
