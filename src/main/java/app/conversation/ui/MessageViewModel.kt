/*
 * Holds the state of one conversation screen and runs its network actions, reporting each outcome
 * through the LiveData fields that the screen observes. Callers set their own number with
 * setNumber and the other number through otherNumber, then call loadConversation, which loads the
 * per-number hide set that hideLookupNumber and isNumberVisible need. Send, block, unblock,
 * lookup-update and delete calls hand success and failure callbacks to the api clients. Those
 * callbacks write prefs or the local activity store, then set the matching LiveData. Block,
 * unblock and lookup update each raise loadingState before the call and clear it in both
 * callbacks.
 */
package app.conversation.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.core.ClientPreferences
import api.core.PhoneResult
import api.sim.ApiClients
import app.activity.ActivityFactory
import app.activity.ActivityProcessor
import app.analytics.SingleEventLiveData
import app.errors.ErrorHandler
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import java.io.File

class MessageViewModel() :
    ViewModel() {

    /**
     * Set only by loadConversation, and reading it earlier throws, so hideLookupNumber and
     * isNumberVisible must run after that call. Changes to it are saved back under phoneNumber.
     */
    private lateinit var didHideLookupNumbers: MutableSet<String>
    private var lookupResult: ActivityFactory.NumberLookupActivity? = null
    private val searchText = MutableLiveData<String>("")
    var messageCount = 0
    private var phoneNumber = ""
    var displayName: String? = null
    var otherNumber = ""
    var isEnabled = false
    var sendIndex = 0
    var hasSentMessage = false
    var datestampPosition = -1
    var savedScrollPosition = 0

    val observeReveal: LiveData<Boolean> get() = revealState
    val observeMarkRead: LiveData<Boolean> get() = markReadState
    val observeDeleteMessages: LiveData<Boolean> get() = deleteMessagesState
    val observeSendEvents: LiveData<NewMessageResult> get() = sendEvents
    val observeNewMessages: LiveData<NewMessageResult> get() = newMessageEvents
    val observeSent: LiveData<Boolean> get() = sentState
    val observeBlock: LiveData<Boolean> get() = blockState
    val observeLoading: LiveData<Boolean> get() = loadingState
    private val revealState by lazy { MutableLiveData(false) }
    private val loadingState by lazy { MutableLiveData<Boolean>() }
    private val markReadState by lazy { SingleEventLiveData<Boolean>() }
    private val deleteMessagesState by lazy { SingleEventLiveData<Boolean>() }
    private val sentState by lazy { SingleEventLiveData<Boolean>() }
    private val blockState by lazy { SingleEventLiveData<Boolean>() }
    private val sendEvents by lazy { SingleEventLiveData<NewMessageResult>() }
    private val newMessageEvents by lazy { SingleEventLiveData<NewMessageResult>() }
    private val selectingState by lazy { MutableLiveData(false) }
    private val unblockState by lazy { SingleEventLiveData<Boolean>() }

    fun selectionMode(): LiveData<Boolean> = selectingState

    fun unblockResult(): LiveData<Boolean> = unblockState

    fun setSelecting(selecting: Boolean) {
        selectingState.value = selecting
    }

    /**
     * Outcome of one send. Success results keep the defaults, empty text and index -1. Failures
     * from sendText carry the text and the index, and failures from sendMedia carry the index.
     */
    data class NewMessageResult(
        val result: PhoneResult,
        val recipient: String,
        val textMessage: String = "",
        val newIndex: Int = -1
    )

    /**
     * Falls back to the formatted otherNumber when displayName is null or empty, so a contact with
     * no name still shows its number.
     */
    fun resolveDisplayName(): String {
        var resolvedName = displayName
        if (resolvedName.isNullOrEmpty()) {
            resolvedName = PhoneUtils.formatInternational(otherNumber)
        }
        return resolvedName
    }

    /**
     * Success is ignored, and only failure reports, as false on markReadState. The time stamp is
     * the current clock in milliseconds.
     */
    fun fetchLookup() {
        val chatApi = ApiClients.chatApi
        chatApi.markAsRead(
            null,
            phoneNumber,
            otherNumber,
            System.currentTimeMillis(),
            {},
            { error -> markReadState.value = false }
        )
    }

    fun sendMedia(activity: Activity, recipient: String, file: File, contentType: String, index: Int) {
        val aService = ErrorHandler.activityService
        // On success the index is dropped, so observers see -1; the failure branch keeps the
        // caller's index.
        aService.sendMediaMessage(activity, phoneNumber, recipient, file, contentType, {
            val phonerObjectSuccess = PhoneResult.Success.ObjectSuccess(it)
            newMessageEvents.value = NewMessageResult(phonerObjectSuccess, recipient)
        }, {
            val wrappedFailure = PhoneResult.Failure(it)
            newMessageEvents.value = NewMessageResult(wrappedFailure, recipient, "", index)
        })
    }

    fun sendText(activity: Activity, recipient: String, textMessage: String, messageIndex: Int) {
        val aService = ErrorHandler.activityService
        aService.sendTextMessage(activity, phoneNumber, recipient, textMessage, {
            sendEvents.value = NewMessageResult(PhoneResult.Success.ObjectSuccess(it), recipient)
        }, {
            sendEvents.value =
                NewMessageResult(PhoneResult.Failure(it), recipient, textMessage, messageIndex)
        })
    }

    /**
     * The argument is used only for the pair lookup, and the otherNumber property keeps its value.
     * phoneNumber must be set first, since both the lookup and the hide set are keyed by it.
     */
    fun loadConversation(otherNumber: String) {
        val pairActivity = ActivityProcessor.getPairActivity(phoneNumber, otherNumber)
        lookupResult = pairActivity
        didHideLookupNumbers =
            PrefsRegistry.userNumbersPrefs.getPrefixLookupHide(phoneNumber)
    }

    fun requestBlockNumber(activity: Activity) {
        // postValue lets this start off the main thread. The callbacks set value directly, which
        // LiveData allows only on the main thread.
        loadingState.postValue(true)
        val phonerApi = ApiClients.phonerApi
        phonerApi.addBlockedNumber(activity, otherNumber, {
            loadingState.value = false
            // Stored before the event, whose observer reads the blocked list at once.
            PrefsRegistry.userNumbersPrefs.addBlockedNumber(otherNumber)
            blockState.value = true
        }, {
            loadingState.value = false
            blockState.value = false
        })
    }

    /**
     * Reports true on success, as requestBlockNumber does through blockState.
     */
    fun unblockNumber(activity: Activity) {
        loadingState.postValue(true)
        ApiClients.phonerApi.removeBlockedNumber(activity, otherNumber, {
            loadingState.value = false
            PrefsRegistry.userNumbersPrefs.removeBlockedNumber(otherNumber)
            unblockState.value = true
        }, {
            loadingState.value = false
            unblockState.value = false
        })
    }

    fun getLookupResult(): String? {
        return lookupResult?.callerName
    }

    fun getSearchText(): String {
        // setSearchText posts, so a read right after it may still return the earlier text. A null
        // value reads as empty.
        return searchText.value ?: ""
    }

    fun isInSavedList(): Boolean {
        return ClientPreferences.blockedNumbers.contains(otherNumber)
    }

    fun setNumber(number: String) {
        phoneNumber = number
    }

    fun setSearchText(updatedText: String) {
        searchText.postValue(updatedText)
    }

    fun setRevealed(isRevealed: Boolean) {
        revealState.postValue(isRevealed)
    }

    fun hideLookupNumber(otherNumber: String) {
        // Duplicates return early, so prefs are written only when the set grows. With {A}, hiding
        // A saves nothing, while hiding B saves {A, B}.
        if (didHideLookupNumbers.contains(otherNumber)) return
        didHideLookupNumbers.add(otherNumber)
        PrefsRegistry.userNumbersPrefs
            .savePrefixLookupHide(phoneNumber, didHideLookupNumbers)
    }

    fun isNumberVisible(): Boolean {
        // True until hideLookupNumber has stored otherNumber for this phoneNumber.
        return !didHideLookupNumbers.contains(otherNumber)
    }

    fun requestLookupUpdate(activity: Activity) {
        loadingState.postValue(true)
        val phonerApi = ApiClients.phonerApi
        // On success the number is stored as updated only after sentState is set. Blocking stores
        // first instead.
        phonerApi.updateLookup(activity, otherNumber, {
            loadingState.value = false
            sentState.value = true
            PrefsRegistry.userNumbersPrefs.addUpdatedNumber(otherNumber)

        }, {
            loadingState.value = false
            sentState.value = false
        })
    }

    fun deleteMessages(activity: Activity, activityIds: Array<String>) {
        val aService = ErrorHandler.activityService
        // Only failure emits, as false. Success drops the messages from the local store, as the
        // conversation delete does once the server confirmed it.
        aService.deleteActivities(activity, activityIds, { activityIds.forEach { ActivityProcessor.deleteActivity(it) } }, {
            deleteMessagesState.value = false
        })
    }
}
