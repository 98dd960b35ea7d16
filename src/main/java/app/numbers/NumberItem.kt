/*
 * Holds the display state of one owned number as plain mutable fields that a binder reads. The
 * constructor fills the number, name and formatted text from the response; when PhoneUtils returns
 * null, the raw number is used instead. update then derives the expiry flags and texts from a
 * timestamp and the plan flags, and decorateCard colors the card by the number.
 */
package app.numbers

import android.view.View
import androidx.cardview.widget.CardView
import app.model.BaseListItem
import app.settings.items.SettingsItem.SettingsItemType
import app.util.ColorUtils
import app.util.PhoneUtils
import com.renrino.phonerengine.responses.UserNumbersInfoResponse
import com.renrino.textvault.R
import java.text.DateFormat
import java.util.Date

/**
 * The number card at the top of a number's settings: the number, its name and expiry, and the
 * renew / share buttons (SettingsAdapter's NUMBER_HEADER_ITEM row).
 */
class NumberItem(numberMap: UserNumbersInfoResponse.Number) : BaseListItem() {
    val phoneNumber: String = numberMap.number
    val displayName: String = PhoneUtils.getDisplayNameOrNumber(phoneNumber) ?: phoneNumber
    var numberText: CharSequence = PhoneUtils.formatInternational(phoneNumber) ?: phoneNumber
    var numberName: CharSequence = numberMap.numberName
    var numberExpiry: CharSequence = ""
    var numberCapability: CharSequence = ""
    var numberDescription: CharSequence = ""
    var isInfo = false
    var isDisabled = false
    var isExpired = false
    var isSubscribed = false
    var isCancellable = false
    var isCompact = false
    var isRenewHidden = false
    var infoClickListener: View.OnClickListener? = null
    var shareClickListener: View.OnClickListener? = null
    var renewClickListener: View.OnClickListener? = null
    var numberLongClickListener: View.OnLongClickListener? = null

    override val layoutId: Int get() = SettingsItemType.NUMBER_HEADER_ITEM.layoutResId
    override val viewType: Int get() = SettingsItemType.NUMBER_HEADER_ITEM.value

    /**
     * A terminated number can't be renewed; a subscription number can be cancelled instead.
     */
    fun update(expirationTimeStamp: Long, isTerminated: Boolean, isSubscription: Boolean, isFree: Boolean) {
        // Strictly before now: a timestamp equal to the current time is not expired.
        isExpired = expirationTimeStamp < System.currentTimeMillis()
        isSubscribed = isSubscription
        // A terminated subscription is neither cancellable nor renewable.
        isCancellable = isSubscription && !isTerminated
        isRenewHidden = isTerminated
        // An expired subscription stays enabled (isDisabled false); an expired non-subscription
        // number is disabled.
        isDisabled = isExpired && !isSubscription
        // Formatted with the device's default locale and date style.
        val date = DateFormat.getDateInstance().format(Date(expirationTimeStamp))
        // The same formatted date fills either the expired or the expires string, chosen by
        // isExpired.
        numberExpiry = PhoneUtils.getFormattedString(if (isExpired) R.string.expired_on_date else R.string.expires_on_date, date)
        numberDescription = PhoneUtils.getStringRes(if (isFree) R.string.free_number else R.string.phoner_number)
    }

    fun decorateCard(cardView: CardView) {
        // The card color comes from ColorUtils, keyed on the raw number string.
        cardView.setCardBackgroundColor(ColorUtils.getColorForNumber(phoneNumber))
    }
}
