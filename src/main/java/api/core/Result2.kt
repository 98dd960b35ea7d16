/*
 * Outcome type: Success carries an optional result that defaults to null, and Failure carries an
 * ApiException.
 */
package api.core

sealed class Result2<out T> {
    data class Success<T>(val result: T? = null): Result2<T>()
    data class Failure(val error: ApiException): Result2<Nothing>()
}
