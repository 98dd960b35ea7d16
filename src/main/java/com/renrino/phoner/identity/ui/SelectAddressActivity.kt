/*
 * Lets the user pick a saved address from a set of countries and returns it to the caller as an OK
 * result, along with the addressField value that was passed in. onCreate fills the view model's
 * country list from a countryCodeList extra, or else from a requirement level and one country
 * code. It then builds the list, subscribes to the view model and starts the load. Each response
 * is filtered into the adapter. If the first response leaves nothing to show, the add button is
 * clicked automatically, so a cancelled add also closes this screen. Swiping a row asks for
 * confirmation, removes it locally and then deletes it on the server.
 */
package com.renrino.phoner.identity.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity2.AppbarActivity
import app.errors.ErrorHandler
import app.extensions.setVisible
import app.listeners.OnAddressDeleteListener
import app.listeners.OnAddressSelectedListener
import app.ui.binding.AddressListBinding
import app.ui.picker.AddressAdapter
import app.ui.picker.CountryPickerViewModel
import app.ui2.SwipeDeleteCallback
import app.util.PhoneUtils
import util.showOkayCancelMessage
import app.view.setDebouncedClickListener
import com.renrino.phoner.numberPurchase.responses.NumberRequirementsResponse
import com.renrino.phonerengine.responses.AddressesResponse
import com.renrino.textvault.R
import java.util.Locale

class SelectAddressActivity : AppbarActivity(), OnAddressSelectedListener, OnAddressDeleteListener {

    private val viewModel: CountryPickerViewModel by viewModels()
    private lateinit var binding: AddressListBinding
    private lateinit var addressListAdapter: AddressAdapter
    /**
     * Passed unchanged from the addressField extra to the adapter and back in the result, whether
     * the address is tapped or comes back from the add screen.
     */
    private var addressField: String = ""
    private var selectedAddressId: String? = ""
    /**
     * Set only when the add screen opens automatically because the first load was empty, so
     * cancelling it does not leave an empty picker behind.
     */
    private var finishOnCancel = false

    private val addressPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ::onAddressResult
        )

    /**
     * A cancel finishes only in the auto-opened case, and any other non-OK code is ignored. An OK
     * result is resolved by addressId through PhoneUtils.findAddress and returned as if tapped; a
     * missing id or an unknown address is dropped.
     */
    private fun onAddressResult(result: ActivityResult) {
        val resultCode = result.resultCode
        if (resultCode == RESULT_CANCELED && finishOnCancel) {
            finish()
            return
        }

        if (resultCode != RESULT_OK) return
        val data = result.data
        if (data != null) {
            val addressId = data.getStringExtra("addressId")
            if (addressId != null) {
                val address = PhoneUtils.findAddress(addressId)
                if (address != null) {
                    onAddressSelected(address, addressField)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddressListBinding.bind(innerView)
        
        setTitle(R.string.select_address)
        
        // Initialize countries from intent
        viewModel.countries = intent.getStringArrayExtra("countryCodeList")
        // Without an explicit list, the countries come from a requirement level and one country
        // code, which defaults to ZZ.
        if (viewModel.countries == null) {
            val countryCode = intent.getStringExtra("countryCode") ?: "ZZ"
            var requirement = intent.getIntExtra("addressRequirement", 0)
            
            // A requirement of -1 is replaced by the level in the numberRequirements extra; if
            // that extra is absent, -1 is passed on.
            if (requirement == -1) {
                intent.getParcelableExtra<NumberRequirementsResponse?>("numberRequirements")
                    ?.let { 
                        requirement = it.addressRequirement 
                    }
            }
            viewModel.populateCountries(requirement, countryCode)
        }
        
        addressField = intent.getStringExtra("addressField").orEmpty()
        // The adapter must exist before the observers are attached, because the response observer
        // writes into it and reads its item count.
        setUpRecyclerView()
        observeViewModel()
        
        viewModel.loadCountries(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_select_address

    override fun onDeleteRequested(position: Int) {
        val vaultNoun: String = getString(R.string.address).lowercase(Locale.getDefault())
        val title = getString(R.string.delete_generic, vaultNoun)

        // Cancelling refreshes the whole list so the swiped row is drawn again.
        showOkayCancelMessage(this, title, {
            deleteAddress(position)
        }, {
            addressListAdapter.notifyDataSetChanged()
        })
    }

    /**
     * The row and the empty label change before the server call; the error callback shows the
     * error and refreshes the list and the label.
     */
    private fun deleteAddress(position: Int) {
        val address = addressListAdapter.removeAddress(position)
        val addressId = address.addressId
        updateEmptyState()
        ErrorHandler.numberPurchaseApi.deleteAddress(
            this, addressId,
            {
                //onRequestSuccess  
            },
            {
                ErrorHandler.handleErrorSimple(this, it)
                addressListAdapter.notifyDataSetChanged()
                updateEmptyState()
            }
        )
    }

    private fun observeViewModel() {
        viewModel.responseLiveData.observe(this) { response ->
            if (response == null) return@observe
            
            // An unset country list is passed as empty.
            addressListAdapter.filterAddresses(response, (viewModel.countries ?: arrayOf()), true)
            updateEmptyState()
            
            // Auto-click add button if no addresses and initial load
            if (viewModel.initialized) {
                // Cleared on the first response so later responses do not repeat the automatic
                // add.
                viewModel.initialized = false
                if (addressListAdapter.itemCount == 0) {
                    finishOnCancel = true
                    binding.addAddressButton.performClick()
                }
            }
        }

        viewModel.loadingLiveData.observe(this) {
            binding.loadingBar.setVisible(it)
        }

        viewModel.errorLiveData.observe(this) { error ->
            if (error == null) return@observe
            ErrorHandler.handleErrorSimple(this, error)
            // Clearing stops LiveData from redelivering the same error to a new observer, such as
            // after a configuration change.
            viewModel.clearError()
        }
    }

    private fun updateEmptyState() {
        binding.noAddressText.setVisible(addressListAdapter.itemCount == 0)
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration =
            DividerItemDecoration(binding.recyclerView.context, layoutManager.orientation)

        binding.recyclerView.apply {
            addItemDecoration(dividerItemDecoration)
            setHasFixedSize(true)
            this.layoutManager = layoutManager
        }

        // The add screen gets the same country list; its result arrives in onAddressResult.
        binding.addAddressButton.setDebouncedClickListener() {
            val return_data = AddAddressActivity.createIntent(this, (viewModel.countries ?: arrayOf()))
            addressPickerLauncher.launch(return_data)
            slideForward()
        }

        // Only the second createIntent overload supplies this id; otherwise it is null.
        selectedAddressId = intent.getStringExtra("addressId")
        addressListAdapter = AddressAdapter(this, addressField, selectedAddressId)
        binding.recyclerView.adapter = addressListAdapter

        // Add swipe to delete functionality
        val itemTouchHelper = ItemTouchHelper(SwipeDeleteCallback(this, this))
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
    }

    override fun onAddressSelected(address: AddressesResponse.Address, addressField: String) {
        val returnData = Intent()
        returnData.putExtra("addressField", addressField)
        returnData.putExtra("address", address)
        setResult(RESULT_OK, returnData)
        finish()
        slideBackward()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        slideBackward()
    }

    companion object {
        /**
         * Adds no countryCodeList, so onCreate takes the requirement-and-country-code path.
         */
        @JvmStatic
        fun createIntent(
            packageContext: Context?, addressRequirement: Int,
            countryCode: String?
        ): Intent {
            val intent = Intent(packageContext, SelectAddressActivity::class.java)
            intent.putExtra("addressRequirement", addressRequirement)
            intent.putExtra("countryCode", countryCode)
            return intent
        }

        /**
         * An explicit country list skips the requirement lookup; selectedAddressId marks the
         * current address in the adapter.
         */
        fun createIntent(
            packageContext: Context, countries: Array<String?>,
            selectedAddressId: String
        ): Intent {
            val intent = Intent(packageContext, SelectAddressActivity::class.java)
            intent.putExtra("countryCodeList", countries)
            intent.putExtra("addressId", selectedAddressId)
            return intent
        }
    }
}
