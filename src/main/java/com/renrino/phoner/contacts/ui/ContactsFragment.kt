/*
 * Lists device contacts in a searchable, letter-indexed list and reports a tapped contact to the
 * host activity, which must implement ContactsInteractionListener. The contacts and the search
 * query come from ContactListViewModel. Each new contact list builds a fresh ContactAdapter, and
 * each query change is passed to that adapter's filter. The query survives recreation through the
 * saved bundle under "query". The permission, list and empty-state views are updated from the
 * READ_CONTACTS grant and the adapter's row count when the view is built, when permission is
 * granted, when a list arrives and when the adapter reports a change.
 */
package com.renrino.phoner.contacts.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity2.TransitionFragment
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.contacts.detail.ContactAdapter
import app.contacts.detail.ContactListViewModel
import app.extensions.setVisible
import app.extensions.valueOrDefault
import app.forms.AfterTextChangedWatcher
import app.ui.binding.ContactsFragmentBinding
import com.renrino.phoner.model.ContactDetail
import com.renrino.phoner.ui.main.AVActivity

open class ContactsFragment : TransitionFragment() {

    /**
     * Callbacks to the host, which is the attached context.
     */
    interface ContactsInteractionListener {
        fun onContactSelected(contact: ContactDetail)
        fun onContactsDrawerClosed()
    }

    protected val viewModel by viewModels<ContactListViewModel>()

    protected var listener: ContactsInteractionListener? = null
    /**
     * Section letters passed to every ContactAdapter, with '#' after A to Z.
     */
    protected val letters = listOf(
        'A',
        'B',
        'C',
        'D',
        'E',
        'F',
        'G',
        'H',
        'I',
        'J',
        'K',
        'L',
        'M',
        'N',
        'O',
        'P',
        'Q',
        'R',
        'S',
        'T',
        'U',
        'V',
        'W',
        'X',
        'Y',
        'Z',
        '#'
    )

    protected var contactAdapter: ContactAdapter? = null

    /**
     * The list's own views (fragment_contacts); a subclass with its own layout leaves this null.
     */
    private var binding: ContactsFragmentBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface makes the attach fail at once with a
        // RuntimeException.
        if (context is ContactsInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnContactsInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Restores the saved query before any view observes it. A bundle without the key gives
            // null.
            viewModel.setSearchQuery(it.getString("query"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ContactsFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.contactList.layoutManager = LinearLayoutManager(context)
        binding.searchEditText.addTextChangedListener(AfterTextChangedWatcher { applyQuery(it?.toString()) })
        // The host decides what leaving the list means (ContactListActivity adds a contact).
        binding.addNewContactButton.setOnClickListener { listener?.onContactsDrawerClosed() }
        // The grant callback reloads the contacts and updates the views. It runs only when the
        // host is an AVActivity; any other host makes the tap do nothing.
        binding.allowPermissionButton.setOnClickListener {
            (activity as? AVActivity)?.checkPermissions(Manifest.permission.READ_CONTACTS, null, {
                viewModel.setupContactList(requireContext())
                showPermissionState()
            })
        }
        showPermissionState()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun hasContactsPermission() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    private fun showPermissionState() {
        // After onDestroyView the binding is null, so late calls from the permission callback or
        // the adapter observer do nothing.
        val binding = binding ?: return
        binding.permissionsAllowedGroup.setVisible(hasContactsPermission())
        binding.permissionsNotAllowedGroup.setVisible(!hasContactsPermission())
        // A missing adapter counts as zero rows. With permission granted, a query that matches
        // nothing therefore shows the empty view.
        binding.emptyListView.setVisible(hasContactsPermission() && (contactAdapter?.itemCount ?: 0) == 0)
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An empty query is not saved, so after recreation the query is left unset rather than set
        // to "".
        viewModel.searchQuery.valueOrDefault("").takeIf { it.isNotEmpty() }
            ?.let { outState.putString("query", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including a return from the back stack.
        viewModel.setupContactList(context = requireContext())
        viewModel.contacts.observe(viewLifecycleOwner) { contactList ->
            updateContacts(contactList)
        }
        viewModel.searchQuery.observe(viewLifecycleOwner) { query ->
            contactAdapter?.filter?.filter(query)
        }
    }

    protected open fun updateContacts(contactList: List<ContactDetail>) {
        // Each list replaces the adapter. A tap reports the contact first and then logs
        // CONTACTS_DRAWER_SHOWN.
        this.contactAdapter = ContactAdapter(letters, contactList) { contactDetail ->
            this.listener?.onContactSelected(contactDetail)
            Analytics.logEventWithoutProperties(AnalyticsEvent.CONTACTS_DRAWER_SHOWN)
        }
        // Without a view, the new adapter is kept but neither attached nor observed.
        val binding = binding ?: return
        // The rows a search leaves decide the empty state.
        contactAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = showPermissionState()
        })
        binding.contactList.adapter = contactAdapter
        // Applies the current query to the new adapter, because the query observer only fires when
        // the query changes.
        contactAdapter?.filter?.filter(viewModel.searchQuery.value)
        showPermissionState()
    }

    protected open fun applyQuery(query: String?) {
        // Open so subclasses can handle the typed text. Here it only stores the query, and the
        // query observer then filters the adapter.
        viewModel.setSearchQuery(query)
    }
}
