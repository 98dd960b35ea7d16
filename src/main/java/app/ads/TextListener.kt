package app.ads

/**
 * Single-method callback that delivers one plain text string.
 */
interface TextListener {
    fun onText(text: String)
}
