/*
 * Generic tap callback; ContactNumberAdapter uses it to report a tapped ContactNumber.
 */
package app.listeners

fun interface OnCallItemClickListener<T> {
    fun onItemClick(item: T)
}
