/*
 * Text color id and optional font style; -1 and null are the defaults.
 */
package app.ui2

data class UiTextStyle(
    val colorId: Int = -1,
    val typeface: FontStyle? = null
)
