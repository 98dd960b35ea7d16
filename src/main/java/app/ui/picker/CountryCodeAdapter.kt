/*
 * Lists countries built from ISO codes in a RecyclerView; a tap on a row reports its Country to
 * the listener. Each row shows the name, optionally followed by the dial code, and a flag when one
 * exists. The list is filtered and sorted once in init and does not change afterwards.
 */
package app.ui.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.extensions.makeInvisible
import app.extensions.show
import app.listeners.OnCallItemClickListener
import app.model.Country
import app.prefs.PrefsRegistry
import app.ui.binding.SelectCountryItemBinding
import app.util.CountryUtils

class CountryCodeAdapter(
    countryCodeList: Array<String>,
    private val listener: OnCallItemClickListener<Country>,
    private val showDialCode: Boolean) : RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder>() {

    class CountryViewHolder(
        private val binding: SelectCountryItemBinding,
        private val listener: OnCallItemClickListener<Country>,
        private val showDialCode: Boolean)
            : RecyclerView.ViewHolder(binding.root) {

        fun bind(country: Country) {
            val code = CountryUtils.getDialCode(country.isoCode)
            // With showDialCode the text reads "name (code)", using the dial code from
            // CountryUtils.
            binding.countryName.text = if (showDialCode) "${country.name} ($code)" else country.name
            val countryFlag = CountryUtils.getFlagResourceId(country.isoCode)
            // A resource id of 0 means there is no flag, so the icon is hidden.
            if (countryFlag != 0) {
                binding.icon.setImageResource(countryFlag)
                binding.icon.show()
            } else {
                binding.icon.makeInvisible()
            }
            binding.wholeRow.setOnClickListener {
                this.onItemClicked(country, it) }
        }

        private fun onItemClicked(country: Country, view: View)
        {
            listener.onItemClick(country)
        }
    }

    private val countries: Array<Country>

    init {
        val codeList = ArrayList<String>()
        for (code in countryCodeList) {
            // Drops empty codes and codes whose dial code from CountryUtils is "+0".
            if (code.isNotEmpty() && CountryUtils.getDialCode(code) != "+0") {
                codeList.add(code)
            }
        }
        val countryList = codeList.map {
            code -> Country(code, CountryUtils.getCountryNameFromCode(code), CountryUtils.getDialCode(code))
        }
        // The comparator is built from the user's stored country, which is read only once, when
        // the adapter is created.
        countries = countryList.sortedWith(
            CountryUtils.countryComparator(PrefsRegistry.userStorage.country))
            .toTypedArray()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : CountryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SelectCountryItemBinding.inflate(inflater, parent, false)
        return CountryViewHolder(binding, listener, showDialCode)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(countries[position])
    }

    override fun getItemCount(): Int {
        return countries.size
    }
}
