/*
 * Pairs two markup kinds with the delimiter strings that getSymbol returns.
 */
package app.analytics

enum class MarkupToken(private val symbol: String) {
    BOLD("***"),
    LINK("%%%");

    fun getSymbol(): String {
        return symbol
    }
}
