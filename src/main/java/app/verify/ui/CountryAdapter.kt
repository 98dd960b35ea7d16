/*
 * Shows a list of country entries in a RecyclerView and reports a tapped entry's dial code to the
 * supplied callback. Each row's label and dial code are derived from the country code at that
 * position through CountryUtils.
 */
package app.verify.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listeners.CountrySelectCallback
import app.fields.StandardItemHolder
import app.util.CountryUtils
import com.renrino.textvault.R

/**
 * Row order and count follow allowedCountries exactly, so duplicate codes produce duplicate rows.
 */
class CountryAdapter(
  private val allowedCountries: Array<String>,
  private val onClickListener: CountrySelectCallback
) : RecyclerView.Adapter<StandardItemHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardItemHolder {
    val view: View = LayoutInflater.from(parent.context)
      .inflate(R.layout.standard_recycler_item, parent, false)
    return StandardItemHolder(view, true)
  }

  override fun onBindViewHolder(holder: StandardItemHolder, position: Int) {
    val countryCode = allowedCountries[position]
    val countryName: String = CountryUtils.getCountryNameFromCode(countryCode)
    val dialCode: String = CountryUtils.getDialCode(countryCode)

    holder.titleText.text = "$countryName $dialCode"

    // Only primaryIcon gets the listener. The lambda captures this row's dialCode, and a recycled
    // holder's listener is replaced on each bind.
    holder.primaryIcon.setOnClickListener { view ->
      notifyCountrySelected(dialCode, view)
    }
  }

  private fun notifyCountrySelected(countryDialCode: String, view: View) {
    // The callback receives the dial code string, not the country code.
    onClickListener.onCountrySelected(countryDialCode)
  }

  override fun getItemCount(): Int {
    return allowedCountries.size
  }
}
