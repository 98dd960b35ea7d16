package callbacks

/**
 * Receives one result of an operation (a value, or the error of a failed one).
 */
fun interface ErrorListener<T> {
    fun onResult(result: T)
}
