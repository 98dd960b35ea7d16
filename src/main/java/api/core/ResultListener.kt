/*
 * Single-method callback, so a Kotlin lambda can implement it directly.
 */
package api.core

fun interface ResultListener<T> {
    fun onResult(response: T)
}
