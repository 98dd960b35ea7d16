package com.renrino.phoner.shareExtension.ui

import app.util.normalizeNumber
import app.util.withCountryPrefix
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.webkit.URLUtil
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import app.activity2.AppbarActivity
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.ItemType
import app.extensions.startsWithPrefix
import app.share.ShareReceiverFragment
import app.share.ShareSelectSenderPhoneFragment
import app.share.ShareSheetFragment
import app.share.ShareUploadFragment
import app.share.ShareViewModel
import app.ui.binding.ShareSheetBinding
import app.errors.ErrorHandler
import app.util.FileStorage
import app.util.ImageUtils
import app.util.PhoneUtils
import util.requestContactsPermission
import util.showAlertDialog
import api.core.ApiException
import api.core.ClientPreferences
import api.core.IdPrefix
import com.renrino.phoner.contacts.ui.ContactListActivity
import com.renrino.phoner.model.AVContact
import com.renrino.textvault.R
import java.io.File

/**
 * Share target for text and images. Flow: share sheet, then sender number selection, then receiver
 * selection, then upload progress. Each step replaces the container fragment and goes on the back
 * stack, so Back returns to the previous step.
 */
class ShareSheetActivity :
    AppbarActivity(),
    ShareSheetFragment.SelectSenderNumberListener,
    ShareReceiverFragment.ContactPickerListener {
    private lateinit var binding: ShareSheetBinding
    private val viewModel: ShareViewModel by viewModels()

    private lateinit var shareSheetFragment: ShareSheetFragment
    private lateinit var shareSelectSenderPhoneFragment: ShareSelectSenderPhoneFragment
    private lateinit var shareSelectReceiverFragment: ShareReceiverFragment
    private lateinit var shareUploadFragment: ShareUploadFragment
    private lateinit var messageType: ItemType

    /**
     * registerForActivityResult must run before the activity reaches STARTED. As a property
     * initializer it runs during construction, which meets that rule.
     */
    private val contactPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleContactPicked(result)
        }

    // This launches the inhouse contact picker using a launcher
    private fun launchContactPicker() {
        val intent = Intent(this, ContactListActivity::class.java)
        contactPickerLauncher.launch(intent)
    }

    private fun requestContactsPermissionIfNeeded() {
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial. It is true after an ordinary denial, and then no request is made here.
        if(!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_CONTACTS)) {
            requestContactsPermission()
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled pick, adds no receiver.
     */
    private fun handleContactPicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            val name = intent?.getStringExtra("contactName") ?: ""
            val phone = normalizeNumber(intent?.getStringExtra("phoneNumber"))
            // A missing or blank number after cleaning is dropped. A missing name alone becomes an
            // empty string and the contact is still added.
            if(phone.isBlank()) return
            // The number is normalised to E.164 before the EXTERNAL prefix is applied, so
            // receivers from the picker share one format.
            val number = withCountryPrefix(PhoneUtils.toE164(phone), IdPrefix.EXTERNAL)
            val contact = AVContact(number, name)
            viewModel.addReceiver(contact)
        }
    }


    companion object {
    }

    private fun sendMedia(
        senderNumber: String,
        contact: AVContact,
        file: File,
        fileName: String,
        onSuccess: (() -> Unit)?
    ) {
        // The send is asynchronous. Exactly one of the two callbacks reports the outcome for this
        // receiver.
        ErrorHandler.activityService.sendMediaMessage(
            this,
            senderNumber,
            contact.number,
            file,
            fileName,
            {
                // Log an analytics event for successful sending of media
                onMediaSent(contact, onSuccess, senderNumber)
            },
            { error ->
                // Log an analytics event for failed sending of media
                onMediaFailed(contact, senderNumber, error)
            }
        )
    }

    private fun onMediaSent(
        receiver: AVContact,
        onSuccess: (() -> Unit)?,
        senderNumber: String
    ) {
        // The receiver is marked successful before onSuccess runs. The follow-up text send never
        // delays the media result.
        analytics.logEvent("Sent_Media_Success", null)
        // A receiver recorded with no failure counts as sent
        viewModel.putFailure(receiver, null)
        // Execute the onSuccess callback if it is not null
        onSuccess?.invoke()
        // A media send followed by its text produces two send-result events for the same receiver.
        trackSendResult(true, senderNumber, null)
    }

    private fun onMediaFailed(
        receiver: AVContact,
        senderNumber: String,
        error: ApiException
    ) {
        analytics.logEvent("Sent_Media_Failed", null)
        // Add the receiver to the failure list in the view model
        viewModel.putFailure(receiver, error)
        trackSendResult(false, senderNumber, error)
    }

    private fun sendText(senderNumber: String, contact: AVContact, text: String) {
        ErrorHandler.activityService.sendTextMessage(
            this,
            senderNumber,
            contact.number,
            text,
            { onTextSent(contact, senderNumber) },
            { error -> onTextFailed(contact, senderNumber, error) }
        )
    }

    private fun onTextSent(receiver: AVContact, senderNumber: String) {
        analytics.logEvent("Sent_Text_Success", null)
        viewModel.putFailure(receiver, null)
        trackSendResult(true, senderNumber, null)
    }

    private fun onTextFailed(receiver: AVContact, senderNumber: String, error: ApiException) {
        analytics.logEvent("Sent_Text_Failed", null)
        viewModel.putFailure(receiver, error)
        trackSendResult(false, senderNumber, error)
    }

    /**
     * The [showCannotShareDialog] function shows a dialog telling the user that the shared
     * content cannot be handled. The dialog callback closes the activity.
     */
    private fun showCannotShareDialog() {
        val message = getString(R.string.phoner_cannot_share_message)
        val title = getString(R.string.invalid_request)
        showAlertDialog(this, message, title, ::finishOnCancel)
    }

    // The [finishOnCancel] function closes the activity
    private fun finishOnCancel() {
        finish()
    }

    private fun trackSendResult(success: Boolean, senderNumber: String?, error: ApiException?) {
        // Results from a null sender or an INTERNAL-prefixed sender number are never tracked.
        if (senderNumber == null || senderNumber.startsWithPrefix(IdPrefix.INTERNAL)) return
        val properties = Analytics.buildResultProperties(success, error?.errorName, senderNumber)
        Analytics.logEvent(AnalyticsEvent.TEXT_SEND_APP, properties)
    }

    // The [handleMediaIntent] function handles media intents received by the share sheet

    /**
     * Handles the intent received when a user shares media content via the system share sheet.
     * It extracts the URI of the media content from the intent, determines its file extension,
     * copies the content to a local cache file, and sets the media content in the view model.
     *
     * @param intent The intent containing the URI of the media content to be shared.
     */
    private fun handleMediaIntent(intent: Intent) {
        // Extract the URI of the media content from the intent
        val uri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri ?: return

        // Determine the file extension of the media content
        val fileExtension = ImageUtils.extensionFromMimeType(contentResolver.getType(uri))

        // If the file extension is empty, return
        if (fileExtension.isEmpty()) return

        // Open an input stream for the media content
        val inputStream = contentResolver.openInputStream(uri)
        // Create a temporary file for the shared media
        val tempFile = File.createTempFile("tempimage", fileExtension, cacheDir)
        // use closes the input stream and the file output stream even if the copy throws.
        inputStream.use { input ->
            // Copy the media content to the temporary file
            tempFile.outputStream().use { output ->
                input?.copyTo(output)
            }
        }

        // Compress the shared media if it is too large
        val compressed = FileStorage.compressIfImageTooLarge(tempFile)
        // A compressed file is typed as ".jpg" whatever the shared extension was. The temp file
        // name keeps its original suffix.
        val extension = if (compressed) ".jpg" else fileExtension
        val type = ImageUtils.mimeTypeFromExtension(extension)

        // Set the shared media in the view model
        viewModel.setMediaMessage(tempFile, type)
    }

    // The [handleTextIntent] function handles text intents received by the share sheet
    private fun handleTextIntent(intent: Intent) {
        // Get the text or Url sent by the user
        val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: return
        // Check if text is Url
        if (URLUtil.isValidUrl(text)) messageType = ItemType.URL
        // Set the text or Url sent by the user
        viewModel.setTextMessage(text)
    }

    /**
     * The overridden [onBackPressed] function is called when the user presses the back button
     * on their device. If the progressVisible value in the view model is true, the
     * finishWithResult function is called. Otherwise the default behavior of the back button
     * is performed by calling the super.onBackPressed() function.
     */
    override fun onBackPressed() {
        // Check if the progressVisible value in the view model is true
        if (viewModel.progressVisibleLd.value == true) {
            // While progress is visible, Back finishes the activity instead of popping the
            // fragment back stack.
            finishWithResult()
        } else {
            // Call the super.onBackPressed() function to perform the default behavior
            super.onBackPressed()
        }
    }

    /**
     * This is the function called when the AppbarActivity is created.
     *
     * It is responsible for loading the layout, initializing observers,
     * and setting up the share sheet fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Call the onCreate function of the parent class.
        super.onCreate(savedInstanceState)
        // This is logged before the login and subscription checks, so refused opens are counted
        // too.
        Analytics.logEventWithoutProperties(AnalyticsEvent.SHARE_EXTENSION_DIALOG_SHOWN)
        // These dialogs do not stop onCreate. The layout and fragments below are still set up, and
        // the activity finishes only from the dialog callback.
        if (!ClientPreferences.isLoggedIn) {
            val message = getString(R.string.please_log_in_to_phoner)
            showAlertDialog(this, message, getString(R.string.not_logged_in), positiveRunnable = {
                finish()
            })
        } else if (!PhoneUtils.hasActiveSubscription()) {
            val message = getString(R.string.number_expired_please_purchase)
            showAlertDialog(this, message, getString(R.string.expired_number), positiveRunnable = {
                finish()
            })
        }

        // Bind the layout to the binding object.
        binding = ShareSheetBinding.bind(innerView)

        // Set the optional text button text to "Done".
        val showOptionalTextButtonText = getString(R.string.done)
        setOptionalText(showOptionalTextButtonText)

        // Subscribe to the title observer.
        viewModel.titleLd.observe(this) {
            // Set the title of the share sheet to the new title.
            title = it
        }

        // Subscribe to the loading observer.
        viewModel.loadingLd.observe(this) {
            // Show the back button if the share sheet is loading.
            if (it) {
                showBackButton()
            } else {
                // Hide the back button if the share sheet is not loading.
                hideBackButton()
            }
        }

        // Subscribe to the sendEnabled observer.
        viewModel.sendEnabledLd.observe(this) {
            // Show the dismiss button if the share sheet can be sent.
            if (it) {
                showDismissButton()
            } else {
                // Hide the dismiss button if the share sheet cannot be sent.
                hideDismissButton()
            }
        }

        // Subscribe to the dialogVisible observer.
        viewModel.dialogVisibleLd.observe(this) {
            // Show the optional text button if the dialog is visible.
            if (it) {
                showOptionalTextButton()
            } else {
                // Hide the optional text button if the dialog is not visible.
                hideOptionalTextButton()
            }
        }

        // Get the intent that started this activity.
        val intent = intent

        // Handle the intent based on its action.
        when (intent?.action) {
            // Only ACTION_SEND is handled. Other actions, including multiple-item shares, get the
            // cannot-share dialog.
            Intent.ACTION_SEND -> {
                // Check if the text type is sent by the user
                if (this.intent.type == "text/plain") {
                    // Handle text message
                    messageType = ItemType.TEXT
                    // The type must be exactly "text/plain". A URL in the text switches
                    // messageType to URL inside handleTextIntent.
                    handleTextIntent(this.intent)
                }
                // Check if the media type is sent by the user
                else if (this.intent.type?.contains("image") == true) {
                    messageType = ItemType.MEDIA
                    handleMediaIntent(this.intent)
                } else {
                    // Unsupported content type
                    showCannotShareDialog()
                }
            }

            else -> {
                // messageType stays uninitialized on unsupported shares, which keeps the share
                // sheet fragment from being added below.
                showCannotShareDialog()
            }
        }

        // Check if the savedInstanceState is null and the shared content is supported.
        if (savedInstanceState == null && ::messageType.isInitialized) {
            // If the savedInstanceState is null, create a new instance of the ShareSheetFragment.
            shareSheetFragment = ShareSheetFragment.newInstance(messageType)
            // After recreation the fragment manager restores its fragments, so this first add
            // happens only on a fresh start.
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.shareSheetContainer, shareSheetFragment)
            transaction.commit()
        }
    }

    // Shows the sender phone selection screen
    override fun onCancel() {
        // Create a new instance of the ShareSelectSenderPhoneFragment
        shareSelectSenderPhoneFragment = ShareSelectSenderPhoneFragment.create()
        // Begin a new transaction
        val transaction = supportFragmentManager.beginTransaction()
        // Replace the current fragment with the shareSelectSenderPhoneFragment fragment
        transaction.replace(R.id.shareSheetContainer, shareSelectSenderPhoneFragment)
        // Add the transaction to the back stack
        transaction.addToBackStack(null)
        // Commit the transaction
        transaction.commit()
    }

    /* Shows the receiver selection screen.
     The new fragment, [shareSelectReceiverFragment], is created and added to the back stack.*/
    override fun onSelectSender() {
        // Create a new instance of the ShareReceiverFragment.
        shareSelectReceiverFragment = ShareReceiverFragment.newInstance()

        // Begin a transaction to add the fragment to the back stack.
        val transaction = supportFragmentManager.beginTransaction()

        // Replace the current fragment with the receiver fragment.
        transaction.replace(R.id.shareSheetContainer, shareSelectReceiverFragment)

        // Set the fragment to be popped off the back stack when the user presses the back button.
        transaction.addToBackStack(null)

        // Commit the transaction.
        transaction.commit()
    }

    /* Sends the shared content to the selected contact(s) and shows the upload screen.
     If the message is not media and the text is blank, it shows a dialog box asking
     the user to input a message.*/
    override fun onMessageSent() {
        // Get the text
        val text = viewModel.textMessage
        // Text is required unless the message type is media
        if (messageType != ItemType.MEDIA && text.isBlank()) {
            // Shows a dialog box asking user for message input
            val message = getString(R.string.please_input_message)
            val title = getString(R.string.message_blank)
            showAlertDialog(this, message, title, positiveRunnable = {})
            return
        }

        // Get the selected phone number so that we send from that number
        val senderNumber = viewModel.phoneNumberLd.value ?: return

        // Check if there are any selected contacts to send the message to.
        val receivers = viewModel.receiverList.value
        // Both a null list and an empty list count as no recipients.
        if (receivers.isNullOrEmpty()) {
            // If there are no selected contacts, show a dialog box asking the user to select
            // a contact.
            val message = getString(R.string.please_select_recipients)
            val title = getString(R.string.no_recipients_selected)
            showAlertDialog(this, message, title, positiveRunnable = {})
            return
        }
        // Every receiver's send starts here without waiting for the others. Results arrive later
        // through putSuccess and putFailure.
        receivers.forEach { contact ->
            if (messageType == ItemType.MEDIA) {
                sendMedia(
                    senderNumber,
                    contact,
                    viewModel.mediaMessage.first,
                    viewModel.mediaMessage.second
                ) {
                    // Send the accompanying text once the media has been sent
                    if (!text.isBlank()) {
                        // Text follows media only after that receiver's media send succeeds. A
                        // failed media send means no text for that receiver.
                        sendText(senderNumber, contact, text)
                    }
                }
            } else if (!text.isBlank()) {
                // Send the text message to the selected contact(s).
                sendText(senderNumber, contact, text)
            }
        }
        // The upload screen is shown as soon as the sends are started, not when they complete.
        shareUploadFragment = ShareUploadFragment.create()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.shareSheetContainer, shareUploadFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Override the layoutId property to specify the layout file for this view.
    override fun getLayoutId() = R.layout.activity_share_sheet

    // Override the shouldShowDismissButton property to specify whether or not to show the dismiss button.
    override fun shouldShowDismissButton(): Boolean = true

    // Override the shouldShowOptionalTextButton property to specify whether or not to show the optional text button.
    override fun shouldShowOptionalTextButton() = true

    // Override the onOptionalTextClick method to handle the optional text button click.
    override fun onOptionalTextClick() {
        // Done goes through onBackPressed, so while progress is visible it finishes the activity
        // rather than stepping back.
        onBackPressed()
    }

    override fun onAddContactRequested() {
        checkPermissions(Manifest.permission.READ_CONTACTS,
            {
                onContactsPermissionDenied()
            },
            {
                // This callback opens the in-house picker. The other callback leads to a contacts
                // permission request.
                launchContactPicker()
            }
        )
    }

    private fun onContactsPermissionDenied() {
        requestContactsPermissionIfNeeded()
    }


}
