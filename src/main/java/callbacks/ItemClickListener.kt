package callbacks

/**
 * Taps on the rows of a list and changes of its content.
 */
interface ItemClickListener {
    fun onItemClicked(position: Int)
    fun onListUpdated()
}
