package listeners

/**
 * Reports the values picked in a list: a country or dialing code, a number type, an option.
 */
fun interface CountrySelectCallback {
    fun onCountrySelected(vararg strings: String)
}
