/*
 * Asks for a deletion by list position; the implementer does the removal.
 */
package app.listeners

fun interface OnAddressDeleteListener {
    fun onDeleteRequested(position: Int)
}
