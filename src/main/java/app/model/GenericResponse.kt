/*
 * Pairs a success flag with a typed response; payload and success read those fields back.
 */
package app.model

data class GenericResponse<T>(
    val isSuccessful: Boolean,
    val response: T
) {
    val payload
        get() = response

    val success
        get() = isSuccessful

    override fun toString(): String =
        "GenericResponseStatus(isSuccessful=$isSuccessful, response=$response)"
}
