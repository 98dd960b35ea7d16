/*
 * Lists country call and text rates with title rows between them. uiState supplies both the rows
 * and whether the voice page is shown, and the adapter reads it anew on every bind.
 * getItemViewType passes each row's view type, and onCreateViewHolder turns it into a title holder
 * or a country holder. Tapping a country row reports its dialing and country codes to the
 * callback.
 */
package pricing.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.makeInvisible
import app.extensions.show
import app.solnelin.CountryRate
import app.solnelin.SolneLinUiState
import listeners.CountrySelectCallback
import app.model.CreditsListItem
import app.model.CreditsTitleItem
import app.ui.binding.CountryRowBinding
import app.ui.binding.TitleBinding
import app.util.CountryUtils
import app.util.PhoneUtils
import com.renrino.textvault.R

class RatesAdapter(
    uiState: SolneLinUiState,
    private val onClickListener: CountrySelectCallback
) : RecyclerView.Adapter<RatesAdapter.RateViewHolder>() {

    /**
     * Assigning a new state does not notify the adapter; the caller has to trigger a redraw.
     */
    var uiState = uiState

    class RateTitleViewHolder(v: View) : RateViewHolder(v) {
        private val binding = TitleBinding.bind(v)
        override fun bind(listItem: CreditsListItem, isOnVoicePage: Boolean) =
            binding.titleText.run {
                // A row that is not a title item shows empty text.
                text = (listItem as? CreditsTitleItem)?.title ?: ""
            }
    }

    class CallRateViewHolder(v: View, private val onClickListener: CountrySelectCallback) : RateViewHolder(v) {
        private val binding = CountryRowBinding.bind(v)

        override fun bind(listItem: CreditsListItem, isOnVoicePage: Boolean) {
            // A row that is not a CountryRate gets empty name and codes and an empty price.
            val item = listItem as? CountryRate
            val countryName = item?.countryName.orEmpty()
            val dialingCode = item?.dialingCode.orEmpty()
            val countryCode = item?.countryCode.orEmpty()

            binding.countryDescription.text = "$countryName ( $dialingCode )"
            val creditsFormatter = binding.itemPrice.context.getString(R.string.amount_credits)
            val priceText = item?.run {
                // The voice page pairs callRate with smsRate; the other page pairs mobileRate with
                // landlineRate.
                val send = if (isOnVoicePage) callRate else mobileRate
                val receive = if (isOnVoicePage) smsRate else landlineRate
                when {
                    // A send rate equal to CountryRate.defaultIndex shows R.string.na, whatever
                    // the other rate is.
                    send == CountryRate.defaultIndex ->
                        binding.itemPrice.context.getString(R.string.na)
                    // The user's own country shows the minutes or texts text, not a price.
                    PhoneUtils.isUserCountry(countryCode) ->
                        if (isOnVoicePage) {
                            binding.itemPrice.context.getString(R.string.use_minutes)
                        } else {
                            binding.itemPrice.context.getString(R.string.use_texts)
                        }
                    // Send 5 and receive 5 gives the formatter "5"; send 3 and receive 7 gives "3
                    // - 7".
                    send == receive -> {
                        String.format(creditsFormatter, send.toString())
                    }
                    else -> {
                        String.format(creditsFormatter, "$send - $receive")
                    }
                }
            }.orEmpty()

            binding.itemPrice.setText(priceText)
            binding.itemPrice.apply {
                // Each bind fades the price from 0.6 to full opacity over 25 ms.
                alpha = 0.6f
                animate()
                    .alpha(1f)
                    .setDuration(25)
            }

            val flagResource = CountryUtils.getFlagResourceId(countryCode)
            // An id of 0 is never a valid Android resource, so the flag is hidden.
            if (flagResource == 0) {
                binding.flag.makeInvisible()
            } else {
                binding.flag.show()
                binding.flag.setImageResource(flagResource)
            }

            // Set again on every bind, so a recycled row reports its current country, not the one
            // it showed before.
            binding.wholeRow.setOnClickListener {
                onClickListener.onCountrySelected(dialingCode, countryCode)
            }
        }

    }

    abstract class RateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(listItem: CreditsListItem, isOnVoicePage: Boolean)
    }

    override fun onBindViewHolder(holder: RateViewHolder, i: Int) {
        val listItem = uiState.ratesList[i]
        holder.bind(
            listItem,
            uiState.isOnVoicePage
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only the TITLE_ITEM ordinal selects a title row; any other value from getItemViewType
        // builds a country row.
        return if (viewType == CreditsListItem.CountryItemType.TITLE_ITEM.ordinal) {
            val view = inflater.inflate(R.layout.international_rates_title_item, parent, false)
            RateTitleViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.international_rates_list_item, parent, false)
            CallRateViewHolder(view, onClickListener)
        }
    }

    override fun getItemCount(): Int = uiState.ratesList.size

    override fun getItemViewType(position: Int): Int =
        uiState.ratesList[position].viewType
}
