/*
 * Holds the number-verification state that the activity and its fragments share. The phone state
 * is a mutable pair of country prefix and local number. Each setter changes one side of the
 * current pair and publishes it again so observers refresh. codeLength depends on the verification
 * purpose and must be set before a view sizes its input from it.
 */
package app.verify.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.Tuple
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity.VerifyType

class NumberVerificationViewModel() : ViewModel() {

    var number = ""
    /**
     * Starts with two empty strings, so observers never see a null pair.
     */
    private val _phoneState = MutableLiveData<Tuple<String, String>>().apply { value = Tuple("", "") }
    val phoneState: LiveData<Tuple<String, String>>
        get() = _phoneState

    var codeLength = 4
        private set

    fun setCountryPrefix(updatedCountryPrefix: String) {
        (_phoneState.value ?: Tuple("", "")).let {
            it.first = updatedCountryPrefix
            _phoneState.value = it
        }
    }

    fun setPhoneNumber(updatedPhoneNumber: String) {
        (_phoneState.value ?: Tuple("", "")).let {
            it.second = updatedPhoneNumber
            _phoneState.value = it
        }
    }

    fun setPurpose(purpose: VerifyType) {
        // A campaign registry check expects 6 digits, and every other purpose expects 4.
        codeLength = when (purpose) {
            NumberVerificationActivity.VerifyType.CAMPAIGN_REGISTRY -> 6
            else -> 4
        }
    }

    /**
     * As an expression over the enum, this when must cover every VerifyType. Adding a constant
     * therefore will not compile until it has a label here.
     */
    fun getPurposeLabel(purpose: VerifyType) =
        when (purpose) {
            NumberVerificationActivity.VerifyType.VERIFY_NUMBER_SUBS -> "Subscription"
            NumberVerificationActivity.VerifyType.CALL_FORWARD_USER -> "UserCallForwarding"
            NumberVerificationActivity.VerifyType.CALL_FORWARD_NUMBER -> "NumberCallForwarding"
            NumberVerificationActivity.VerifyType.VERIFY_NUMBER_FREE_NUMBER -> "FreeNumber"
            NumberVerificationActivity.VerifyType.REWARD -> "Reward"
            NumberVerificationActivity.VerifyType.ATENDLC -> "A2P10DLC"
            NumberVerificationActivity.VerifyType.CAMPAIGN_REGISTRY -> "CampaignRegistry"
            VerifyType.IDENTITY_CHECK -> "IdCheck"
        }

}
