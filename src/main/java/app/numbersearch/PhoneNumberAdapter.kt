/*
 * Lists phone numbers in a RecyclerView, showing each in national format, and reports a tapped row
 * together with its position. Each bind formats the number through PhoneUtils using
 * libphonenumber's NATIONAL format and writes it into the row. It then sets a click handler on the
 * whole row that captures that item and the position given at bind time. The adapter keeps the
 * list as passed in and never changes it.
 */
package app.numbersearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.OnboardingPhoneNumberItemBinding
import app.util.PhoneUtils
import com.renrino.phonerengine.responses.PhoneNumbersInfo2Response
import app.listeners.OnNumberClickListener
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneNumberAdapter(
    private val items: List<PhoneNumbersInfo2Response.Number>,
    private val onClickListener: OnNumberClickListener<PhoneNumbersInfo2Response.Number>,
) : RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder =
        PhoneNumberViewHolder(
            OnboardingPhoneNumberItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * The adapter position i is passed as location, and the tap later reports it exactly as it was
     * at bind time.
     */
    override fun onBindViewHolder(holder: PhoneNumberViewHolder, i: Int) =
        holder.bind(items[i], i, onClickListener)

    override fun getItemCount(): Int = items.size

    class PhoneNumberViewHolder(private val binding: OnboardingPhoneNumberItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        fun bind(
            item: PhoneNumbersInfo2Response.Number,
            location: Int,
            onClickListener: OnNumberClickListener<PhoneNumbersInfo2Response.Number>,
        ) {
            val formattedNumber = PhoneUtils.formatNumber(
                item.value,
                PhoneNumberUtil.PhoneNumberFormat.NATIONAL,
            )

            binding.numberText.text = formattedNumber
            // The whole row takes the click, not just the number text, and each bind replaces the
            // previous handler.
            binding.wholeRow.setOnClickListener {
                onItemClick(onClickListener, item, location, it)
            }
        }

        /**
         * Forwards the bound item and its bind-time position to the listener.
         */
        private fun onItemClick(
            onClickListener: OnNumberClickListener<PhoneNumbersInfo2Response.Number>,
            item: PhoneNumbersInfo2Response.Number,
            position: Int,
            view: View,
        ) = onClickListener.onItemClick(item, position)
    }
}
