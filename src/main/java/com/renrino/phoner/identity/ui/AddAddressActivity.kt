/*
 * Shows a form for entering a postal address and returns the new address id to the caller.
 * onCreate builds one input per AddressField in enum order and keeps them in inputs, which later
 * steps all walk in that same order. The country input launches a picker through the result
 * launcher, and onCountryPicked writes the chosen country back into it. On submit the inputs are
 * validated, their values are collected into an AddressesResponse.Address and sent with
 * addAddress, then fetchAll runs before the activity finishes with "addressId" in the result.
 */
package com.renrino.phoner.identity.ui

import app.view.showSnackbar
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import api.sim.ApiClients
import app.activity2.AppbarActivity
import app.analytics.ItemChain
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.errors.ErrorHandler
import app.fields.CountryFieldView
import app.fields.FormField
import app.fields.StringField
import app.picker.FieldType
import util.showAlertDialog
import util.showLoadingDialog
import app.ui.binding.MainButtonScrollBinding
import com.renrino.phonerengine.responses.AddressesResponse
import com.renrino.textvault.R

class AddAddressActivity : AppbarActivity() {
    companion object IntentFactory {
        /**
         * Stores the codes under "countryCodeList"; onCreate finishes at once if that extra is
         * missing or empty, so callers must pass at least one code.
         */
        fun createIntent(
            packageContext: Context?,
            countryList: Array<String>
        ): Intent {
            val intent = Intent(packageContext, AddAddressActivity::class.java)
            intent.putExtra("countryCodeList", countryList)
            return intent
        }
    }

    /**
     * Declaration order sets the order of the inputs on screen, the order validation reports the
     * first error, and the order street lines are joined in collectAddress. charLimit is handed
     * unchanged to setMaxLength, including the -1 for the country input.
     */
    enum class AddressField(val labelId: Int, val charLimit: Int) {
        FullNameComponent(R.string.full_name, 128),
        Line1Component(R.string.address_line_1, 64),
        Line2Component(R.string.address_line_2, 63),
        CityComponent(R.string.city, 45),
        RegionComponent(R.string.region, 45),
        PostalCodeComponent(R.string.postal_code, 45),
        CountryComponent(R.string.country, -1)
    }

    private lateinit var binding: MainButtonScrollBinding
    /**
     * Filled once in onCreate, one entry per AddressField in enum order.
     */
    private val inputs = mutableListOf<FormField>()
    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val countryPickerLauncher = registerForActivityResult(StartActivityForResult()) {
        onCountryPicked(it)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_add_address

    override fun onBackPressed() {
        super.onBackPressed()
        slideBackward()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainButtonScrollBinding.bind(innerView)

        setTitle(R.string.add_address)

        binding.mainButton.setText(R.string.add_address)
        binding.mainButton.setOnClickListener { onSubmitClicked() }

        val layoutInflater = LayoutInflater.from(this)

        val builder = ItemChain(binding.constraintLayout, binding.anchor)

        val countryCodeList = intent.getStringArrayExtra("countryCodeList")
        // Checked before any input is built, because the country input's click lambda captures
        // this array.
        if (countryCodeList == null || countryCodeList.isEmpty()) {
            Toast.makeText(this, R.string.invalid_country, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        for (field in AddressField.values()) {
            val inputField: FormField =
                if (field == AddressField.CountryComponent) {
                    FormField.create(
                        FieldType.COUNTRY,
                        layoutInflater,
                        binding.constraintLayout,
                        getString(field.labelId),
                        getString(field.labelId),
                        getString(R.string.not_selected),
                        { view -> openCountryPicker(countryCodeList, view) },
                        StringField.FieldType.DEFAULT
                    ) as CountryFieldView
                } else {
                    FormField.create(
                        FieldType.STRING,
                        layoutInflater,
                        binding.constraintLayout,
                        getString(field.labelId),
                        getString(field.labelId),
                        "",
                        null,
                        StringField.FieldType.DEFAULT
                    ) as StringField
                }
            inputField.setMaxLength(field.charLimit)
            if (field == AddressField.Line2Component) {
                inputField.setAllowEmpty(true)
            }
            // The postal code input capitalises every character, while every other input, the
            // country one included, capitalises each word.
            inputField.setInputType(
                if (field == AddressField.PostalCodeComponent) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            )
            builder.appendItem(inputField.container)
            inputs.add(inputField)
        }
        // The button is appended after all inputs so it sits at the end of the chain.
        builder.appendItem(binding.mainButton)
    }

    /**
     * Any missing piece (a non-OK result, no data, either extra, or no COUNTRY input) makes this
     * return silently and leaves the field unchanged.
     */
    private fun onCountryPicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            result.data?.let {
                val countryCode = it.getStringExtra("countryCode") ?: return
                val countryName = it.getStringExtra("countryName") ?: return
                val countryView = inputs.find { f -> f.type == FieldType.COUNTRY } as? CountryFieldView ?: return
                // The name is shown to the user, while the code is stored as the value that
                // collectAddress reads.
                countryView.setValueText(countryName)
                countryView.setValue(countryCode)
            }
        }
    }

    private fun onSubmitClicked() {
        // The Triple holds the error flag, the first error message and the first invalid input's
        // top offset.
        val (hasError, errorMessage, yLocation) = validateFields()
        if (hasError) {
            showFieldError(errorMessage, yLocation)
        } else {
            saveAddress()
        }
    }

    private fun saveAddress() {
        val address = collectAddress()

        val activity = this
        val loadingDialog = showLoadingDialog(activity)

        ApiClients.userAccountApi.addAddress(
            this,
            address.name,
            address.street,
            address.city,
            address.region,
            address.postalCode,
            address.country, {
                // The id is read from the addAddress response before fetchAll runs, so it can be
                // put in the result once fetchAll succeeds.
                val id = AddressesResponse.Address(it).addressId
                // The activity finishes only after this second call succeeds, so a fetchAll
                // failure leaves the user on the form even though the address was already added.
                ErrorHandler.numberPurchaseApi.fetchAll(
                    this, {
                        loadingDialog.dismiss()
                        val resultIntent = Intent()
                        resultIntent.putExtra("addressId", id)
                        setResult(RESULT_OK, resultIntent)
                        finish()
                        overridePendingTransition(
                            R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right
                        )
                    }, { errorInfo ->
                        loadingDialog.dismiss()
                        ErrorHandler.handleErrorSimple(this, errorInfo)
                    }
                )
            }, { error ->
                loadingDialog.dismiss()
                ErrorHandler.handleErrorSimple(activity, error)
            }
        )
    }

    private fun collectAddress(): AddressesResponse.Address {
        val address = AddressesResponse.Address()
        for (field in inputs) {
            val tag = field.viewTag
            val value = field.value
            // Each input is matched by comparing its viewTag with the label strings, so an input
            // whose tag matches none of the labels is skipped.
            when (tag) {
                getString(R.string.full_name) -> address.name = value
                getString(R.string.address_line_1) -> address.street = "$value ${address.street}"
                getString(R.string.address_line_2) -> address.street += value
                getString(R.string.city) -> address.city = value
                getString(R.string.region) -> address.region = value
                getString(R.string.postal_code) -> address.postalCode = value
                getString(R.string.country) -> address.country = value
            }
        }
        return address
    }

    // Checks all fields, marks the invalid ones and returns the first error
    private fun validateFields(): Triple<Boolean, String, Int> {
        var hasError = false
        var errorMessage = ""
        var yLocation = -1
        // The loop does not stop at the first invalid input, so every input gets its error
        // indicator shown or hidden. Only the first invalid one supplies the message and the
        // scroll position. With no error, yLocation stays -1.
        for (input in inputs) {
            val isValid = input.isValid()
            input.setErrorVisible(!isValid)
            if (!isValid && !hasError) { // If has invalid and it is the first error
                errorMessage = input.errorMessage
                yLocation = input.container.top
                hasError = true
            }
        }
        return Triple(hasError, errorMessage, yLocation)
    }

    private fun openCountryPicker(countryCodeList: Array<String>, view: View) {
        val intent = SelectCountryActivity.createIntent(this, countryCodeList)
        countryPickerLauncher.launch(intent)
        // The slide animation starts right after launching the picker.
        slideForward()
    }

    private fun showFieldError(errorMessage: String, yLocation: Int) {
        // An empty message from the first invalid input brings up a generic "fill up all fields"
        // dialog that scrolls only when its positive button is pressed. Otherwise a snackbar shows
        // the message and the view scrolls straight away.
        if (errorMessage.isEmpty()) {
            showAlertDialog(
                this,
                getString(R.string.fill_up_all_field),
                positiveRunnable = { binding.scrollView.smoothScrollTo(0, yLocation) }
            )
        } else {
            binding.constraintLayout.showSnackbar(errorMessage, 0)
            // container.top is the input's offset inside the constraint layout, used here as the
            // scroll target's y position.
            binding.scrollView.smoothScrollTo(0, yLocation)
        }
    }
}
