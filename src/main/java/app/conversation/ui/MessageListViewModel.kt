/*
 * Keeps a contact list and a permission result in a ViewModel. loadContacts fetches contact
 * details in viewModelScope and publishes them to a StateFlow only when they differ from the
 * current list. requestPermission publishes the loader's result as a single event, and a grant
 * records the time that shouldRefreshContacts checks against a one-minute window.
 */
package app.conversation.ui

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.NativeAdLoader
import app.analytics.SingleEventLiveData
import util.loadContactDetails
import com.renrino.phoner.model.ContactDetail
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MessageListViewModel : ViewModel() {

    private val contactsFlow by lazy { MutableStateFlow<List<ContactDetail>>(ArrayList()) }

    private val permissionLiveData by lazy { SingleEventLiveData<Boolean>() }

    private var lastCheckTime = 0L

    var sessionFlag = false

    fun observeContacts(): StateFlow<List<ContactDetail>> = contactsFlow

    fun observePermission(): LiveData<Boolean> = permissionLiveData

    fun requestPermission(activity: Activity) {
        val loader = NativeAdLoader()
        loader.loadNative(activity) { granted ->
            permissionLiveData.value = granted
            if (granted) lastCheckTime = System.currentTimeMillis()
        }
    }

    fun loadContacts(context: Context) {
        viewModelScope.launch {
            val loaded = loadContactDetails(context)
            if (loaded != contactsFlow.value) contactsFlow.value = loaded
        }
    }

    fun shouldRefreshContacts(): Boolean {
        // Example: lastCheckTime starts at 0, so this is true until a grant, then false for 60 000
        // ms after it.
        return System.currentTimeMillis() - lastCheckTime >= 60_000
    }

    companion object
}
