package app.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.core.ApiException
import app.activity.ActivityProcessor
import app.activity.ThreadSummaryDataSet
import app.prefs.PrefsRegistry
import app.util.PhoneUtils
import com.renrino.phoner.model.AVContact
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R
import java.io.File

/**
 * ViewModel for the share feature, managing state and data related to sharing messages to multiple receivers.
 */
internal class ShareViewModel : ViewModel() {
    /**
     * Must stay above senderName. resolveSelfLabel reads this list through selfContactLd, and
     * property initializers run in declaration order.
     */
    private val phonerContacts: List<AVContact> = loadPhonerContacts()
    /**
     * Reading this before setTextMessage throws UninitializedPropertyAccessException.
     */
    internal lateinit var textMessage: String
        private set
    /**
     * Holds the file and its extension. Reading it before setMediaMessage throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mediaMessage: Pair<File, String>
        private set
    private val title by lazy { MutableLiveData(PhoneUtils.getStringRes(R.string.share_to_phoner)) }
    private val progressVisible by lazy { MutableLiveData(false) }
    private val sendEnabled by lazy { MutableLiveData(true) }
    private val dialogVisible by lazy { MutableLiveData(false) }
    private val loading by lazy { MutableLiveData(false) }
    private val phoneNumber by lazy { MutableLiveData(PhoneUtils.getUserNumber()) }
    /**
     * Resolved once, on first access. A later setPhoneNumber does not re-resolve it, so only
     * setSenderName changes it afterwards.
     */
    private val senderName by lazy { resolveSelfLabel() }
    private val receiverPhones by lazy { MutableLiveData(mutableListOf<AVContact>()) }
    /**
     * Runs at construction and forces phoneNumber, so that delegate must be declared above this
     * line. With no user number the list starts empty.
     */
    internal var recipients: List<AVContact> = phoneNumber.value?.let { loadContactsFor(it) } ?: arrayListOf()
        private set
    /**
     * Starts with a null value until the first putFailure.
     */
    private val failedContacts by lazy { MutableLiveData<MutableMap<AVContact, ApiException?>>() }

    /**
     * Resolves the display label for the current device user.
     * If the user's number matches a Phoner contact, uses the contact's name; otherwise,
     * falls back to a generic phoner number label.
     *
     * @return LiveData containing the self label.
     */
    private fun resolveSelfLabel(): MutableLiveData<String> {
        val contacts = selfContactLd
        val fallback = PhoneUtils.getStringRes(R.string.phoner_number)
        // Takes the first stored entry whose number equals the current user number.
        val match = contacts.firstOrNull { it.number == phoneNumber.value }
        // A null or blank stored name counts as no match and uses the generic label.
        val resolved = match?.name?.takeUnless { it.isNullOrBlank() } ?: fallback
        return MutableLiveData(resolved)
    }

    /**
     * Loads a list of [AVContact] objects from stored user number preferences.
     * Extracts name and number fields from the stored objects.
     *
     * @return List of [AVContact] objects derived from stored preferences.
     */
    private fun loadPhonerContacts(): List<AVContact> = buildList {
        // A null result gives an empty list.
        val objects: Iterable<PhonerObject>? = PrefsRegistry.userNumbersPrefs.getValidNumbers()

        objects?.forEach {
            val name = it.getString("name", "")
            val number = it.getString("number", "")

            // The number comes first, then the name.
            add(AVContact(number, name))
        }
    }

    /**
     * Loads conversation summaries for the specified number and maps them to a list of [AVContact] objects.
     *
     * @param myNumber the device owner's phone number used to retrieve summaries
     * @return List of [AVContact] instances derived from the user’s conversation history
     */
    private fun loadContactsFor(myNumber: String): List<AVContact> {
        val summaries: ThreadSummaryDataSet = ActivityProcessor.getSummaryDataSet(myNumber)
        val recipientContacts: MutableList<AVContact> = mutableListOf()

        // The range is empty when there are no summaries. One contact is added per summary, in
        // summary order, with no de-duplication.
        for (i in 0..<(summaries.size())) {
            // Only the number is set here. ReceiverAdapter fills in the name when the row is
            // bound.
            recipientContacts.add(AVContact(summaries.getSummary(i).name))
        }

        return recipientContacts
    }

    /**
     * Removes the given contact from the current list of selected receiver phones.
     *
     * @param removedPhone The contact to remove from the receiver list.
     */
    internal fun removeReceiver(removedPhone: AVContact) {
        receiverPhones.value?.apply {
            remove(removedPhone)
            // Reassigning the same list instance is what notifies observers of the removal. As a
            // LiveData setValue, this must run on the main thread.
            receiverPhones.value = this
        }
    }

    /**
     * Reloads the list of conversation contacts for the currently selected sender phone number.
     * Triggers a fresh load of thread summaries and stores them as recipient contacts.
     */
    internal fun reloadContacts() {
        // With no sender number the previous recipients are kept.
        val myNumber = phoneNumberLd.value ?: return
        // recipients is a plain property, not LiveData, so observers are not told. Callers must
        // read it again.
        recipients = loadContactsFor(myNumber)
    }

    /**
     * Updates the sender phone number state and clears the receiver list if the number has changed.
     *
     * @param newPhoneNumber The new phone number to be set as the sender's number.
     */
    internal fun setPhoneNumber(newPhoneNumber: String) {
        // Setting the same number keeps the current selection.
        if (phoneNumber.value == newPhoneNumber) return

        phoneNumber.value = newPhoneNumber
        // Receivers belong to the previous sender, so the selection is cleared. recipients is not
        // reloaded here; reloadContacts does that.
        receiverPhones.value = mutableListOf()
    }

    /**
     * Adds a contact to the receiver list, enforcing a maximum limit of five receivers.
     *
     * @param newReceiverPhone The contact to add to the receiver list.
     * @return `false` if the receiver list is already full; otherwise `true`.
     */
    internal fun addReceiver(newReceiverPhone: AVContact): Boolean {
        // If no list is held yet, a new one is created and published below.
        val list = receiverPhones.value ?: mutableListOf()

        // An already selected contact counts as success, so the caller's checkbox stays checked.
        if (list.contains(newReceiverPhone)) return true

        // The cap is five receivers. Returning false lets the caller undo its checked state.
        if (list.size == 5) return false

        list.add(newReceiverPhone)
        receiverPhones.value = list
        return true
    }

    /**
     * Adds an [AVContact] along with its associated [ApiException] to the failedContacts map
     * and sets the updated map on the LiveData.
     *
     * @param receiver The contact that failed the operation.
     * @param failure The exception associated with the failure, or null if no exception is provided.
     */
    internal fun putFailure(receiver: AVContact, failure: ApiException? = null) {
        // Recording the same receiver again replaces its earlier failure.
        val list = failedContacts.value ?: hashMapOf()
        // A null failure is allowed. FailedContactAdapter then shows no error message.
        list[receiver] = failure
        failedContacts.value = list
    }

    /**
     * Exposed read-only, but the list inside is the same mutable instance that addReceiver and
     * removeReceiver change.
     */
    internal val receiverList: LiveData<MutableList<AVContact>> get() = receiverPhones
    internal val senderNameLd: LiveData<String> get() = senderName
    internal val phoneNumberLd: LiveData<String> get() = phoneNumber
    internal val titleLd: LiveData<String> get() = title
    internal val failedContactsLd: LiveData<MutableMap<AVContact, ApiException?>> get() = failedContacts
    /**
     * A plain list fixed at construction, not LiveData.
     */
    internal val selfContactLd: List<AVContact> get() = phonerContacts
    internal val loadingLd: LiveData<Boolean> get() = loading
    internal val sendEnabledLd: LiveData<Boolean> get() = sendEnabled
    internal val progressVisibleLd: LiveData<Boolean> get() = progressVisible
    internal val dialogVisibleLd: LiveData<Boolean> get() = dialogVisible

    /**
     * Sets the loading state for the UI.
     *
     * @param isLoading A boolean value indicating whether the loading state is enabled or not.
     *          Set to true to indicate loading state, and false to indicate not loading.
     */
    internal fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    /**
     * Sets the enabled state of the send button in the UI.
     *
     * @param isEnabled A boolean value indicating whether the send button is enabled or not.
     *          Set to true to enable the send button, false to disable it.
     */
    internal fun setSendEnabled(isEnabled: Boolean) {
        sendEnabled.value = isEnabled
    }

    /**
     * Sets the visibility state of the progress indicator in the UI.
     *
     * @param isVisible A boolean value indicating whether the progress indicator should be visible or not.
     *          Set to true to show the progress indicator, false to hide it.
     */
    internal fun setProgressVisible(isVisible: Boolean) {
        progressVisible.value = isVisible
    }

    /**
     * Sets the visibility state of the dialog in the UI.
     *
     * @param isVisible A boolean value indicating whether the dialog should be visible or not.
     *          Set to true to show the dialog, false to hide it.
     */
    internal fun setDialogVisible(isVisible: Boolean) {
        dialogVisible.value = isVisible
    }

    /**
     * Sets the media message data, including the file and its extension.
     *
     * @param file The file object representing the media content.
     * @param extension The file extension of the media content.
     */
    internal fun setMediaMessage(file: File, extension: String) {
        // Replaces any earlier media message.
        mediaMessage = file to extension
    }

    /**
     * Sets the name of the sender by updating the state of the `senderName` variable.
     *
     * @param newName A [String] representing the new name of the sender.
     */
    fun setSenderName(newName: String) {
        // Overrides the label chosen by resolveSelfLabel.
        senderName.value = newName
    }

    /**
     * Sets the text message content to be shared.
     *
     * @param message A string representing the text message content.
     */
    internal fun setTextMessage(message: String) {
        textMessage = message
    }

    /**
     * Sets the title of the current feature and updates the associated state.
     *
     * @param newTitle A [String] representing the new title to be applied.
     */
    fun setTitle(newTitle: String) {
        title.value = newTitle
    }

    companion object
}
