package callbacks

/**
 * A tap on a shown image; the host shows or hides its bars.
 */
fun interface BarsToggleListener {
    fun toggleBars(vararg integers: Int)
}
