package app.listeners

/**
 * A tap on a row, with the row's item and position.
 */
fun interface OnNumberClickListener<T> {
    fun onItemClick(item: T, position: Int)
}
