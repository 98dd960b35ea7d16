package listeners

/**
 * An action (a swipe) on the bundle row at a position.
 */
fun interface BundleActionListener {
    fun onBundleAction(position: Int)
}
