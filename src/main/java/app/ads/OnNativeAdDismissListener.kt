package app.ads

/**
 * Told when the user dismisses a native ad, with the source (the screen it was shown on).
 */
interface OnNativeAdDismissListener {
    fun onNativeAdDismissed(source: String)
}
