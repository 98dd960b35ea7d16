/*
 * Holds the contact shown by the dialog and whether a message was sent during the messaging flow,
 * and contactDetail must be assigned before any getter or detailForNumber is used.
 */
package app.contacts.detail

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.renrino.phoner.model.ContactDetail

class ContactDetailViewModel : ViewModel() {

    lateinit var contactDetail: ContactDetail

    val photoUri: Uri? get() = contactDetail.avatarUri
    val displayName: String get() = contactDetail.contactName
    val contactUri: Uri? get() = contactDetail.contactUri

    /**
     * Only markMessageSent changes this flag, and it never goes back to false.
     */
    var hasSentMessage: Boolean = false
        private set


    fun detailForNumber(otherNumber: String): ContactDetail {
        // first throws if no entry matches; for example, with numbers [A, B], asking for B yields
        // a detail with the same name and URIs and only B.
        val ci = contactDetail.numberInfo.first { it.number == otherNumber }
        val newContact =
            ContactDetail(
                contactUri = contactUri,
                contactName = displayName, avatarUri = photoUri,
                listOf(ci)
            )
        return newContact
    }

    fun markMessageSent() {
        hasSentMessage = true
    }
}
