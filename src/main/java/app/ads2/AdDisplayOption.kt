/*
 * Holds optional per-side margins, all null by default, plus an ad display size that defaults to
 * MEDIUM.
 */
package app.ads2

data class AdDisplayOption(
    val marginStart: Int? = null,
    val marginTop: Int? = null,
    val marginEnd: Int? = null,
    val marginBottom: Int? = null,
    val type: AdDisplayType = AdDisplayType.MEDIUM,
)
