package callbacks

/**
 * A tap (or swipe) on a conversation row, with the row's number(s).
 */
fun interface ThreadTapListener {
    fun onThreadTapped(vararg strings: String)
}
