/*
 * Passes an AddressesResponse.Address together with its addressField string.
 */
package app.listeners

import com.renrino.phonerengine.responses.AddressesResponse

fun interface OnAddressSelectedListener {
    fun onAddressSelected(address: AddressesResponse.Address, addressField: String)
}
