/*
 * Shows an array of country codes as a list, one row per code in array order, each row with a
 * country name and a flag image. onCreateViewHolder inflates a row, and onBindViewHolder passes
 * the code at that position to the holder. The holder looks up both the name and the flag from the
 * code through CountryUtils.
 */
package dataplan.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SupportedCountryItemBinding
import app.util.CountryUtils

class CountryListAdapter(private val countries: Array<String>) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val binding = SupportedCountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(countries[position])
    }

    override fun getItemCount() = countries.size

    class CountryViewHolder(val binding: SupportedCountryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each bind sets both the name and the flag, so a recycled row never keeps the previous
         * country's text or image.
         */
        fun bind(countryCode: String) {
            binding.countryName.text = CountryUtils.getCountryNameFromCode(countryCode)
            binding.flag.setImageResource(CountryUtils.getFlagResourceId(countryCode))
        }
    }
}
