/*
 * Exception carrying a server error name, which errorType parses on each access.
 */
package api.core

class ApiException(
    val errorName: String,
    message: String?
) : Exception(message) {

    val errorType: ErrorCode
        get() = ErrorCodeParser.parse(errorName)
}
