/*
 * Shows each phone string of a text-item list in international format by parsing it against the
 * adapter's country code, and falls back to the raw text when libphonenumber cannot parse it.
 */
package app.fields

import app.ui.TextItemAdapter
import listeners.CountrySelectCallback
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

class PhoneNumberAdapter(
    data: Array<String>,
    onClickListener: CountrySelectCallback,
    private val countryCode: String
) : TextItemAdapter(data, onClickListener) {

    override fun onBindViewHolder(holder: StandardItemHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val phone = items[position]
        // A leading "n:" is stripped before parsing, so "n:5551234" is parsed and shown as
        // "5551234".
        var formattedPhone = if (phone.startsWith("n:"))
            phone.substring(2)
        else
            phone
        var parsedPhone: Phonenumber.PhoneNumber?

        try {
            val instance = PhoneNumberUtil.getInstance()
            // The country code serves as the default region, which is used only for numbers
            // written without a leading plus sign.
            parsedPhone = instance.parse(formattedPhone, countryCode)
            formattedPhone = instance.format(parsedPhone,
                PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        } catch (ex: NumberParseException) {
            // error parsing number for any of many reasons. that's ok. we'll just return
            // the number unformatted.
        } finally {
            // show the number, formatted if parsing succeeded
            holder.titleText.text = formattedPhone
        }
    }
}
