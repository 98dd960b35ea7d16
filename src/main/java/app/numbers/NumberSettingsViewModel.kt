/*
 * Backs a phone number's settings screen. The screen hands in its row items (settings rows,
 * toggles, a color picker and a header) and the number, and the model then changes those items'
 * text, toggle state and color in place. It exposes LiveData streams for loading, saving, errors,
 * renew results, color and name. Every item setter must run before any method that touches that
 * item, because the fields are lateinit and throw until assigned. Server work goes through
 * ErrorHandler services whose callbacks post results back, and the hide-preview and color changes
 * roll back local state when the call fails.
 */
package app.numbers

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.core.ApiException
import api.core.IdPrefix
import api.core.SettingKey
import api.core.isTrueString
import app.analytics.SingleEventLiveData
import app.extensions.startsWithPrefix
import app.errors.ErrorHandler
import app.settings.items.ColorPickerItem
import app.settings.items.SettingsItem
import app.settings.items.ToggleItem
import app.listeners.ColorClickListener
import app.util.PhoneUtils.findPhonerObject
import app.util.getFreeNumberText
import app.util.getPhonerNumberText
import app.view.AppFlags
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.UserNumbersInfoResponse
import com.renrino.textvault.R

class NumberSettingsViewModel : ViewModel() {
    /**
     * Row items belong to the screen. The model keeps references to them and changes their fields
     * directly rather than building new items.
     */
    private lateinit var doNotDisturbItem: SettingsItem

    private lateinit var notificationSoundItem: SettingsItem

    private lateinit var ringtoneSoundItem: SettingsItem

    private lateinit var numberNameItem: SettingsItem

    private lateinit var forwardingVoicemailItem: SettingsItem

    private lateinit var recordItem: ToggleItem

    private lateinit var hidePreviewItem: ToggleItem

    private lateinit var changeColorItem: ColorPickerItem

    private lateinit var headerItem: NumberItem

    /**
     * Stays empty until setNumber is called. isFree, the default node in setNumberNode and every
     * setting update read it, so setNumber has to come first.
     */
    var number = ""
        private set

    private val numberDataLive by lazy { MutableLiveData<NumberSettingNode>() }

    private val loadingFlag by lazy { MutableLiveData(false) }

    /**
     * Stays null until a renew finishes. clearActionResult sets it back to null so the last result
     * is not left in place.
     */
    private val actionResultLive by lazy { MutableLiveData<NumberSettingRenewNumberResult?>(null) }

    private val colorLive by lazy { MutableLiveData<Int>() }

    private val errorLive by lazy { MutableLiveData<ApiException?>(null) }

    private val savingFlag by lazy { MutableLiveData(false) }

    /**
     * Only notifyDeleteSuccess sets this, and always to true.
     */
    private val progressLive by lazy { SingleEventLiveData<Boolean>() }

    private val updatedNameLive = MutableLiveData<String>()

    fun setDoNotDisturbItem(newItem: SettingsItem) {
        doNotDisturbItem = newItem
    }

    fun setNotificationSoundItem(newItem: SettingsItem) {
        notificationSoundItem = newItem
    }

    fun setRingtoneSoundItem(newItem: SettingsItem) {
        ringtoneSoundItem = newItem
    }

    fun setChangeColorItem(newItem: ColorPickerItem) {
        changeColorItem = newItem
    }

    fun setHidePreviewItem(newItem: ToggleItem) {
        hidePreviewItem = newItem
    }

    fun setRecordItem(newItem: ToggleItem) {
        recordItem = newItem
    }

    fun setForwardingVoicemailItem(newItem: SettingsItem) {
        forwardingVoicemailItem = newItem
    }

    fun setNumberNameItem(newItem: SettingsItem) {
        numberNameItem = newItem
    }

    fun setHeaderItem(newItem: NumberItem) {
        headerItem = newItem
    }

    fun setNumber(newNumber: String) {
        number = newNumber
    }

    fun setUpdatedName(updatedName: String) {
        updatedNameLive.postValue(updatedName)
    }

    fun setNumberNode(shouldRedrawUi: Boolean, shouldUpdateUi: Boolean, newNode: UserNumbersInfoResponse.Number = UserNumbersInfoResponse.Number(findPhonerObject(number))) {
        // Set at once (callers are on the main thread): the screen's onCreate and onResume both
        // call this before the looper runs, and a posted value would keep only the last one.
        numberDataLive.value = NumberSettingNode(newNode, shouldRedrawUi, shouldUpdateUi)
    }

    fun setDoNotDisturbText(text: String) {
        doNotDisturbItem.arrowText = text
    }

    fun setNotificationSoundText(text: String) {
        notificationSoundItem.arrowText = text
    }

    fun setRingtoneSoundText(text: String) {
        ringtoneSoundItem.arrowText = text
    }

    fun getUpdatedNameLive() = updatedNameLive as LiveData<String>

    fun getActionResultLive() = actionResultLive as LiveData<NumberSettingRenewNumberResult>

    fun getNumberInfoLive() = numberDataLive as LiveData<NumberSettingNode>

    fun getErrorLive() = errorLive as LiveData<ApiException>

    fun getProgressLive() = progressLive as LiveData<Boolean>

    fun getLoadingLive() = loadingFlag as LiveData<Boolean>

    fun getColorLive() = colorLive as LiveData<Int>

    fun getSavingLive() = savingFlag as LiveData<Boolean>

    private fun setLoading(loading: Boolean) {
        // postValue may be called from any thread, so the renew and delete callbacks can use this
        // whatever thread they run on.
        loadingFlag.postValue(loading)
    }

    fun getChangeColor() = changeColorItem.selectedColorIndex

    fun resetSaving() {
        savingFlag.postValue(false)
    }

    fun setRecord(record: Boolean) {
        recordItem.isToggleState = record
    }

    fun setHidePreview(hidePreview: Boolean) {
        hidePreviewItem.isToggleState = hidePreview
    }

    fun setChangeColor(color: Int) {
        // Keeps the picker item and colorLive in step. updateColor also calls this to restore a
        // color when its request fails.
        changeColorItem.selectedColorIndex = color
        colorLive.postValue(color)
    }

    /**
     * Works only from the number string. getDisplayName also checks the loaded node's own isFree
     * flag.
     */
    fun isFree(): Boolean = number.startsWithPrefix(IdPrefix.ANONYMOUS)

    fun clearError() {
        errorLive.postValue(null)
    }

    fun clearActionResult() {
        actionResultLive.postValue(null)
    }

    fun setHidePreviewListener(onToggleListener: CompoundButton.OnCheckedChangeListener) {
        hidePreviewItem.onToggleListener = onToggleListener
    }

    fun setRecordToggleListener(onToggleListener: CompoundButton.OnCheckedChangeListener) {
        // When AppFlags.isRecord is off, the listener is dropped and the record item is left as it
        // was.
        if (!AppFlags.isRecord) {
            return
        }
        recordItem.onToggleListener = onToggleListener
    }

    fun setChangeColorListener(changeColorOnClickListener: ColorClickListener) {
        // When AppFlags.isAllowChangeColor is off, the picker item gets no listener from this
        // call.
        if (!AppFlags.isAllowChangeColor) {
            return
        }
        changeColorItem.onClickListener = changeColorOnClickListener
    }

    fun setHeaderClickListener(listener: View.OnClickListener) {
        headerItem.renewClickListener = listener
    }

    /*
    * Call this when update UI items of number info like expiration date and number icon state*/
    fun updateHeader(expirationTimeStamp: Long, isTerminated: Boolean, isSubscription: Boolean, isFree: Boolean): NumberItem {
        headerItem.update(expirationTimeStamp, isTerminated, isSubscription, isFree)
        return headerItem
    }

    fun updateNameItems(updatedName: String, secondaryText: String) {
        // An empty name returns early and also skips the secondary text, so a blank update never
        // clears a name already shown.
        if (updatedName.isEmpty()){
            return
        }
        headerItem.numberName = updatedName
        numberNameItem.primaryText = updatedName
        numberNameItem.secondaryText = secondaryText
    }

    fun getDisplayName(context: Context) = with(context) {
        // The checks run in order. A number with the anonymous prefix always gets
        // getFreeNumberText. Otherwise the node's isFree value, read through isTrueString, picks
        // the free_number string. Anything else gets getPhonerNumberText.
        numberDataLive.value?.number?.isFree.isTrueString().let { isFreeTrue ->
            when {
                isFree() -> getFreeNumberText(this, true)
                isFreeTrue -> getString(R.string.free_number)
                else -> getPhonerNumberText(this)
            }
        }
    }

    fun updateForwardingVoicemail(arrowText: String, secondaryText: String) {
        forwardingVoicemailItem.arrowText = arrowText
        forwardingVoicemailItem.secondaryText = secondaryText
    }

    fun changeHidePreview(activity: BaseActivity, hidePreview: Boolean) {
        // Sends the flag as "true" or "false". On failure the toggle is flipped back and
        // savingFlag goes true until resetSaving clears it. Success changes nothing here.
        sendSettingUpdate(activity, SettingKey.NOTIFICATION_PRIVACY, hidePreview.toString(),
                onError = { _ ->
            hidePreviewItem.isToggleState = !hidePreviewItem.isToggleState
            savingFlag.postValue(true)
        })
    }

    fun updateColor(activity: BaseActivity, colorValue: Int, color: Int) {
        // On failure, setChangeColor(color) puts color on the picker and colorLive, and the error
        // is posted to errorLive. colorValue is only the string sent to the server.
        sendSettingUpdate(activity, SettingKey.COLOR, colorValue.toString(),
                onError = {
            setChangeColor(color)
            errorLive.postValue(it)
        })
    }

    fun renewNumber(activity: BaseActivity, isFree: Boolean) {
        // The loading flag goes true before the request, and each callback sets it false. The
        // isFree argument is passed through unchanged into the result.
        setLoading(true)
        ErrorHandler.numbersService.fetch(activity, { notifySuccess(isFree, it) }, { notifyFailure(isFree, it) })
    }

    private fun notifySuccess(isFree: Boolean, phonerObject: PhonerObject) {
        setLoading(false)
        // The PhonerObject from the call is not used. Only the success flag and isFree reach
        // observers.
        actionResultLive.postValue(NumberSettingRenewNumberResult(true, isFree))
    }

    private fun notifyFailure(isFree: Boolean, error: ApiException) {
        setLoading(false)
        // Same shape as the success result, but with success false and the ApiException attached
        // for the observer.
        actionResultLive.postValue(NumberSettingRenewNumberResult(false, isFree, error))
    }

    fun deleteNumber(activity: BaseActivity) {
        setLoading(true)
        // Unlike renewNumber, success is reported through progressLive and failure through
        // errorLive, not through actionResultLive.
        ErrorHandler.numbersService.fetch(activity, { notifyDeleteSuccess(it) }, { notifyDeleteFailure(it) })
    }

    private fun notifyDeleteSuccess(phonerObject: PhonerObject) {
        setLoading(false)
        // This uses setValue, which LiveData allows only on the main thread, while the other
        // callbacks post.
        progressLive.setValue(true)
    }

    private fun notifyDeleteFailure(error: ApiException) {
        setLoading(false)
        errorLive.postValue(error)
    }

    private fun sendSettingUpdate(activity: BaseActivity, key: SettingKey, value: String, onSuccess: (PhonerObject) -> Unit = {}, onError: (ApiException) -> Unit = {}) {
        // Writes one setting for the current number. Both callbacks default to no-ops, so callers
        // pass only the outcome they handle.
        ErrorHandler.voipSettings.setSetting(activity, number, key, value, { onSuccess(it) }, { onError(it) })
    }
}
