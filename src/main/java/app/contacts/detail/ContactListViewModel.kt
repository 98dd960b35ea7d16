/*
 * Exposes the contact list, a one-off transition event and the search text as LiveData for the
 * contact screen. setupContactList loads sorted contacts in a coroutine on viewModelScope and
 * posts them. Only when called with fromSettings does it also emit the previous and new lists as a
 * pair.
 */
package app.contacts.detail

import app.analytics.SingleEventLiveData
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrino.phoner.model.ContactDetail
import app.extensions.valueOrDefault
import kotlinx.coroutines.launch
import util.loadContactDetails

class ContactListViewModel : ViewModel() {

    private val contactsLiveData by lazy { MutableLiveData<List<ContactDetail>>() }
    private val transitionLiveData by lazy { SingleEventLiveData<ContactListTransition>() }
    private val queryLiveData by lazy { MutableLiveData<String>() }

    val contacts: LiveData<List<ContactDetail>> get() = contactsLiveData
    val transitions: LiveData<ContactListTransition> get() = transitionLiveData
    val searchQuery: LiveData<String> get() = queryLiveData

    /**
     * The query is only stored here; observers of searchQuery act on it.
     */
    fun setSearchQuery(query: String?) {
        queryLiveData.value = query
    }

    fun setupContactList(context: Context, fromSettings: Boolean = false) {
        viewModelScope.launch {
            val newContacts = loadContactDetails(context, sortContacts = true)
            // The previous list is read before the new one is posted, so the transition pairs what
            // was shown with what was just loaded.
            val oldContacts = contacts.valueOrDefault(newContacts)
            contactsLiveData.postValue(newContacts)
            if (fromSettings) {
                transitionLiveData.postValue(ContactListTransition(oldContacts, newContacts))
            }
        }
    }

    data class ContactListTransition(
        val oldValue: List<ContactDetail>,
        val newValue: List<ContactDetail>
    )
}
