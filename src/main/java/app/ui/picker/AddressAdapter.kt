/*
 * Shows addresses in a RecyclerView; each row has formatted text and an accent-tinted pin icon. A
 * check mark appears on the row whose addressId equals selectedAddressId. The list stays empty
 * until filterAddresses fills it from a response. Tapping a row's action button sends the address
 * and the adapter's tag to the listener, so the listener can tell which adapter sent it.
 */
package app.ui.picker

import app.util.formatAddress
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import app.extensions.hide
import app.extensions.show
import app.fields.StandardItemHolder
import app.listeners.OnAddressSelectedListener
import app.ui.binding.CountryItemBinding
import app.util.ColorUtils

import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.AddressesResponse
import com.renrino.textvault.R

import java.util.ArrayList

class AddressAdapter(
    private val onClickListener: OnAddressSelectedListener,
    private val tag: String,
    private var selectedAddressId: String?
    ) : RecyclerView.Adapter<StandardItemHolder>() {

    private var addresses: ArrayList<AddressesResponse.Address> = ArrayList()

    override fun getItemCount(): Int
    {
        return addresses.size
    }

    /**
     * Removes and returns the address at position and animates only that row. A position outside 0
     * until itemCount throws from removeAt.
     */
    fun removeAddress(position: Int): AddressesResponse.Address
    {
        val removed: AddressesResponse.Address = addresses.removeAt(position)
        notifyItemRemoved(position)
        return removed
    }

    override fun onBindViewHolder(holder: StandardItemHolder, position: Int) {
        val address = addresses[position]
        holder.titleText.text = formatAddress(address)
        holder.secondaryIcon.setImageResource(R.drawable.ic_map_pin_24dp)
        ImageViewCompat.setImageTintList(
            holder.secondaryIcon,
            ColorStateList.valueOf(
                ColorUtils.getAccentColor(
                    holder.secondaryIcon.context
                )
            )
        )
        // The click lambda captures this row's address at bind time, and rebinding the holder
        // replaces it.
        holder.actionButton.setOnClickListener {
            notifyAddressClicked(this, address, it)
        }
        // A null selectedAddressId matches only an address whose addressId is null, so normally no
        // row is checked.
        if (address.addressId == selectedAddressId) {
            holder.primaryIcon.setImageResource(R.drawable.ic_done_36px)
            holder.primaryIcon.show()
        } else {
            holder.primaryIcon.hide()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val countryItemLayout = CountryItemBinding.inflate(inflater, parent, false)
        return StandardItemHolder(countryItemLayout.root, true, true, false, true)
    }

    private fun notifyAddressClicked(
            adapter: AddressAdapter,
            address: AddressesResponse.Address,
            view: View)
    {
        adapter.onClickListener.onAddressSelected(address, adapter.tag)
    }

    /**
     * Replaces the list with the response's addresses whose country equals any entry in
     * countryList, ignoring case, and returns how many were kept. When addressRequiresRegion is
     * true, addresses with an empty region are skipped first. For example, countryList ["us"]
     * keeps an address with country "US" but drops one with "CA".
     */
    fun filterAddresses(
            response: PhonerObject,
            countryList: Array<String>,
            addressRequiresRegion: Boolean): Int
    {
        val msg = AddressesResponse(response)
        val addresses = msg.address
        // The local addresses shadows the field, so the field is reached through this and gets a
        // fresh list rather than being cleared.
        this.addresses = ArrayList()
        for (address in addresses) {
            if (addressRequiresRegion && address.region.isEmpty()) {
                continue
            }
            val addressCountry = address.country
            val includeAddress = countryList.any { country ->
                country.lowercase() == addressCountry.lowercase()
            }
            if (includeAddress) {
                this.addresses.add(address)
            }
        }
        // A full refresh, since any number of rows may have changed.
        notifyDataSetChanged()
        return this.addresses.size
    }


}
