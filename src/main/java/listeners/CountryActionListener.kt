/*
 * Reports the country picked from the countries list, in one callback.
 */
package listeners

import com.renrino.phoner.numberPurchase.responses.GetCountries2Response

fun interface CountryActionListener {
    fun onCountrySelected(country: GetCountries2Response.Countries.Country)
}
