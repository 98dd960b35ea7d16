/*
 * Country ISO code, name and dial code, each defaulting to empty; isoCode and name return the
 * stored fields.
 */
package app.model

data class Country(
    val countryIsoCode: String = "",
    val countryName: String = "",
    val countryDialCode: String = ""
) {
    val isoCode
        get() = countryIsoCode

    val name
        get() = countryName

    override fun toString(): String =
        "AVCountry(countryIsoCode=$countryIsoCode, countryName=$countryName, countryDialCode=$countryDialCode)"
}
