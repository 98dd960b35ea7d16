/*
 * Runs a single conversation screen: onCreate reads the other number from the intent into
 * MessageViewModel, builds the toolbar, message list and listeners, then creates the
 * MessageAdapter that fills the list. Sending goes from sendMessage to sendTextMessage or
 * sendImageMessage, which add a pending row to the adapter and hand the work to the view model.
 * The view model's send LiveData then routes to onSendSuccess or onSendError, which clear
 * isSending and update that row. Chat bubbles talk back through local broadcasts that are
 * registered in onResume and unregistered in onPause, so they only act while the screen is in the
 * foreground. Two back callbacks, selection mode and ad placements (rewarded intro, native ad
 * above the list, sticky ad holder) sit on top of that flow.
 */
package com.renrino.phoner.message.ui

import app.util.formatDateLabel
import app.util.normalizeNumber
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.transition.ChangeBounds
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.AdResult
import app.ads.NativeAdController
import app.ads.NativeAdListener
import app.ads.PlacementListener
import app.ads.RewardAdHelper
import app.ads.RewardAdHelperHost
import app.ads.OnNativeAdDismissListener
import app.ads.networkLabel
import app.ads2.AdDisplayOption
import app.ads2.AdDisplayType
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.ActionType
import app.analytics.NativeAdLoader
import analytics.StickyAds
import app.ads.ui.CurrencyBalanceFragment
import app.ads.ui.CurrencyBalanceFragment.CurrencyBalanceListener
import com.renrino.phoner.ads.ui.BuyAdFreeActivity
import com.renrino.phoner.dialogs.DialogDeleteConversationConfirm
import com.renrino.phoner.lookup.ui.LookupDetailsActivity
import com.renrino.phoner.purchase.ui.BuyCreditsActivity
import com.renrino.phoner.purchase.ui.StoreActivity
import com.renrino.textvault.R
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import app.view.AppFlags
import app.view.setDebouncedClickListener
import app.conversation.ui.MessageAdapter
import app.conversation.ui.MessageViewModel
import databinding.MessageThreadBinding
import app.ui.binding.PointerBinding
import app.errors.ErrorHandler
import app.extensions.containsPrefix
import app.extensions.hide
import app.extensions.setMargins
import app.extensions.setVisible
import app.extensions.show
import app.extensions.valueOrDefault
import app.grpc.GrpcRegistry
import kotlinx.coroutines.launch
import logging.Logger
import api.core.ApiException
import api.core.ErrorCode
import api.core.IdPrefix
import api.core.PhoneResult
import app.prefs.PrefsRegistry
import app.activity.ActivityProcessor
import users.Currency2
import users.TabType
import app.util.AppUtils
import app.util.FileStorage
import app.util.PhoneUtils
import util.maybeShowRatingPrompt
import util.showAlertMessage
import util.showAlertResMessage
import util.showAlertWithTitle
import util.showLoadingDialog
import util.showNumberExpiredDialog
import util.showOkayCancelMessage
import app.util.ImageUtils
import java.io.File
import java.util.Locale
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Implements the adapter listener plus the currency balance, placement, rewarded-ad host and
 * native-dismiss callbacks, so the list and the ad helpers call straight back into this activity.
 */
class MessageThreadActivity :
    ImageMessageActivity(),
    MessageAdapter.Listener,
    CurrencyBalanceListener,
    PlacementListener,
    RewardAdHelperHost,
    OnNativeAdDismissListener {

    companion object {
        /**
         * The keys written here are the same strings onCreate reads back ("otherNumber",
         * "checkReview", "fromPushNotification"), so renaming one side breaks the other. This
         * file's onCreate does not read the "myNumber" extra; it passes myNumber to the view model
         * instead.
         */
        fun createIntent(packageContext: Context, myNumber: String, otherNumber: String, checkForReview: Boolean, fromPushNotification: Boolean): Intent {
            val intent = Intent(packageContext, MessageThreadActivity::class.java)
            intent.putExtra("myNumber", myNumber)
            intent.putExtra("otherNumber", otherNumber)
            intent.putExtra("checkReview", checkForReview)
            intent.putExtra("fromPushNotification", fromPushNotification)
            return intent
        }
    }

    // Receive request from Chatbox to save recording to music folder
    private val exportRecordingReceiver =
        object : BroadcastReceiver() {

            // Acts only on the export-recording action and drops the request when the media string
            // extra is missing; a missing recording name falls back to "File".
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                if (intent.action == "com.renrino.phoner.exportRecording") {
                    val mediaString = intent.getStringExtra("mediaString") ?: return
                    val recordingName = intent.getStringExtra("recordingName")
                    val activity = this@MessageThreadActivity
                    // The save is wrapped in a Runnable so the same work can run at once or later,
                    // as the grantedAction of the permission check.
                    val runnable = Runnable {
                        // Once we have permission to write to files
                        val path = FileStorage.saveAudioToMusic(activity, recordingName ?: "File", mediaString)
                        // A non-empty path returned by saveAudioToMusic is shown in an alert; an
                        // empty result falls back to the generic file-saved toast.
                        if (path.isNotEmpty()) {
                            showAlertMessage(activity, path, null)
                        } else {
                            Toast.makeText(activity, R.string.file_saved, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // From Android 10 on, the save runs straight away with no
                    // WRITE_EXTERNAL_STORAGE request; older versions go through checkPermissions
                    // first.
                    if (AppUtils.isAndroid10OrLater()) {
                        runnable.run()
                    } else {
                        checkPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            grantedAction = runnable,
                        )
                    }
                }
            }
        }

    // Receive request from Chatbox to save shared image to Gallery
    private val exportImageReceiver =
        object : BroadcastReceiver() {

            // Mirrors the recording receiver for images: the imageFile extra is required, the name
            // falls back to "Image", and the path returned by saveImageToGallery chooses between
            // an alert and the picture-saved toast.
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                if (intent.action == "com.renrino.phoner.exportImage") {
                    val mediaString = intent.getStringExtra("imageFile") ?: return
                    val imageFName = intent.getStringExtra("imageFName")
                    val activity = this@MessageThreadActivity
                    val runnable = Runnable {
                        // Once we have permission to write to files
                        val path = FileStorage.saveImageToGallery(activity, imageFName ?: "Image", mediaString)
                        if (path.isNotEmpty()) {
                            showAlertMessage(activity, path, null)
                        } else {
                            Toast.makeText(activity, R.string.picture_saved, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Same version split as the recording export: no storage permission is
                    // requested from Android 10 on.
                    if (AppUtils.isAndroid10OrLater()) {
                        runnable.run()
                    } else {
                        checkPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            grantedAction = runnable,
                        )
                    }
                }
            }
        }
    /**
     * Set in onCreate before any other view access; being lateinit, reading it earlier throws.
     */
    private lateinit var binding: MessageThreadBinding
    /**
     * Assigned by loadMessages, which onCreate calls after the click and scroll listeners are
     * attached; those handlers read this field and depend on that call having run.
     */
    private lateinit var adapter: MessageAdapter
    /**
     * Holds the conversation state read by every handler here: other number, draft text, display
     * name, scroll and datestamp positions, selection mode and hasSentMessage.
     */
    private val viewModel: MessageViewModel by viewModels()
    /**
     * Created on first use of rewardAdHelper, with this activity as its host.
     */
    private val adsHelper by lazy { ChatboxCallbacks(this) }
    /**
     * Set only in the non-internal branch of onCreateOptionsMenu; while null, setSelectionMode and
     * the menu title updaters return early.
     */
    private var optionsMenu: Menu? = null
    /**
     * Filled in onCreateOptionsMenu with the seven items that setMenuItemsVisible toggles; while
     * empty, that method does nothing.
     */
    private val menuItems: MutableList<MenuItem> = ArrayList()

    /**
     * The dialog shown by showLoadingDialog, kept so a second show is skipped and
     * dismissLoadingDialog can reach it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Set by loadNativeAd; stays null when the ad SDK is disabled, so the refresh and cancel calls
     * in onRestart and onStop are skipped by the safe calls.
     */
    private var nativeAdLoader: NativeAdController? = null

    /**
     * Error types that get the adapter's inline connection error instead of the ErrorHandler
     * dialog in onSendError; only CONNECTION_ERROR is listed.
     */
    private val connectionErrorTypes =
        listOf(ErrorCode.CONNECTION_ERROR)

    // Receive request from Chatbox to make phone call
    private val makePhoneCallReceiver =
        object : BroadcastReceiver() {

            // Registered with a filter for the make-phone-call action alone, so the action is not
            // checked here; it logs the tap with source "chatBubble", calls the other number and
            // hides the keyboard.
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val params = Analytics.buildNumberProperties()
                params["source"] = "chatBubble"
                Analytics.logEvent(AnalyticsEvent.CALL_OUTGOING_TAP, params)
                callNumber(viewModel.otherNumber)
                ImageUtils.hideKeyboard(this@MessageThreadActivity)
            }
        }

    // Receive errors reported while sending asynchronously
    @Suppress("DEPRECATION")
    private val sendErrorReceiver =
        object : BroadcastReceiver() {

            // The error extra is read with the typed getSerializableExtra overload on Android 13
            // and later and with the untyped one plus a safe cast before; a missing or
            // non-ApiException extra ends the handling.
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                if (intent.action == "com.renrino.phoner.errorAsync") {
                    val error =
                        if (AppUtils.isAndroid13OrLater()) intent.getSerializableExtra("error", ApiException::class.java) else intent.getSerializableExtra("error") as? ApiException
                    error ?: return
                    val errorString = error.message
                    // Only errors that carry a message are shown. A message containing "4770" gets
                    // the error_carrier_rejected_spam alert, throttled-traffic and provider errors
                    // show the raw message, and any other error type is ignored here.
                    if (errorString.isNullOrEmpty()) return
                    if (errorString.contains("4770")) {
                        showAlertResMessage(this@MessageThreadActivity, R.string.error_carrier_rejected_spam)
                    } else if (error.errorType == ErrorCode.THROTTLED_TRAFFIC) {
                        showAlertMessage(this@MessageThreadActivity, errorString, null)
                    } else if (error.errorType == ErrorCode.COMM_PROVIDER_ERROR) {
                        showAlertMessage(this@MessageThreadActivity, errorString, null)
                    }
                }
            }
        }

    // Receive request from Chatbox to resend message
    private val resendMessageReceiver =
        object : BroadcastReceiver() {

            // A null or empty message extra shows the sending error; otherwise the text is resent
            // with previouslyFailed true, so sendTextMessage adds no new pending row and leaves
            // the input box alone.
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                if (intent.action == "com.renrino.phoner.resendMessage") {
                    val message = intent.getStringExtra("message")
                    if (message.isNullOrEmpty()) {
                        showAlertResMessage(this@MessageThreadActivity, R.string.error_sending_message)
                    } else {
                        sendTextMessage(viewModel.otherNumber, message, true)
                    }
                }
            }
        }

    /**
     * Enabled from the start, so it handles back whenever the selection callback is off; it
     * returns hasSentMessage with RESULT_OK before finishing.
     */
    private val finishWithResultCallback =
        object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                val result =
                    Intent().apply {
                        putExtra("hasSentMessage", viewModel.hasSentMessage)
                    }
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }

    /**
     * Starts disabled and is switched by the selectionMode observer. The dispatcher tries the most
     * recently added enabled callback first, and this one is added after finishWithResultCallback,
     * so back leaves selection mode instead of closing.
     */
    private val cancelSelectionCallback =
        object : OnBackPressedCallback(false) {

            override fun handleOnBackPressed() {
                setSelectionMode(false)
            }
        }

    /**
     * Registered as a field initializer, before the activity is started, as the Activity Result
     * API requires; the confirmation screen closes this one only when it returns RESULT_OK.
     */
    private val deleteConversationLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            finishIfResultOk(result)
        }
    /**
     * Exposes the lazily built ChatboxCallbacks; sendMessage, callNumber and onBalanceClicked all
     * reach reward ads through this property.
     */
    override val rewardAdHelper: RewardAdHelper
        get() = adsHelper

    /**
     * Each finish path, the back callback and finishIfResultOk included, passes here, so selection
     * mode is reset and the backward slide is played; setSelectionMode does nothing while no menu
     * exists.
     */
    override fun finish() {
        super.finish()

        // Leave selection mode
        setSelectionMode(false)

        slideBackward()
    }

    /**
     * Order matters here: the content-transitions feature must be requested before setContentView,
     * otherNumber must be in the view model before the observers, toolbar and adapter read it, and
     * loadMessages runs after setupMessageList has given the list its layout manager.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, finishWithResultCallback)
        onBackPressedDispatcher.addCallback(this, cancelSelectionCallback)
        val transition = ChangeBounds()
        transition.duration = 150
        window.apply {
            requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            sharedElementEnterTransition = transition
            sharedElementExitTransition = transition
        }
        binding = MessageThreadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra becomes an empty string rather than null, so the many string checks on
        // otherNumber never see null.
        viewModel.otherNumber = intent.getStringExtra("otherNumber") ?: ""
        viewModel.setNumber(myNumber)
        analytics.logEvent("ChatBoxShown", null)
        // Opens from a push notification log a tap event flagged with whether the other number
        // carries the internal prefix.
        if (intent.getBooleanExtra("fromPushNotification", false)) {
            val params = Analytics.buildNumberProperties()
            params["isInternalNumber"] = viewModel.otherNumber.containsPrefix(IdPrefix.INTERNAL).toString()
            Analytics.logEvent(AnalyticsEvent.TEXT_NOTIF_TAP, params)
        }
        setSupportActionBar(binding.toolbar)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        // The up arrow goes through the dispatcher, so it gets the same leave-selection-or-finish
        // handling as system back.
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // The title name is looked up in the device contacts by setupToolbar.
        observeViewModel()
        viewModel.fetchLookup()
        setupStickyAds()
        StickyAds.registerActivity(this)
        setupClickListeners()
        setupToolbar()
        addMessageTextWatcher()
        setupMessageList()
        ViewCompat.setElevation(binding.datestamp, PhoneUtils.dpToPx(6).toFloat())

        // Let DurationUnit know which number we are viewing
        ActivityProcessor.setDeferredNumbers(myNumber, viewModel.otherNumber)

        // Load messages
        loadMessages()
        // The rating prompt is only considered when the launcher asked for it through the
        // checkReview extra.
        if (intent.getBooleanExtra("checkReview", false)) {
            maybeShowRatingPrompt(this)
        }
        // Native ad loading starts last, after the list exists, because its change callback pads
        // the list.
        loadNativeAd()
    }

    /**
     * Ids containing "+p" (case-insensitive) get no menu items; the title views are padded at the
     * end by the theme's action bar size, or by 0 when the attribute does not resolve. optionsMenu
     * then stays null, which turns off selection mode and all menu updaters for this conversation.
     */
    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val otherNumber = viewModel.otherNumber.lowercase(Locale.getDefault())
        if (otherNumber.contains("+p")) {
            // Internal numbers have no menu, so pad the titles to keep them clear of the action bar end
            val textPadding = TypedValue()
            val padding =
                if (theme.resolveAttribute(com.renrino.textvault.R.attr.actionBarSize, textPadding, true)) {
                    TypedValue.complexToDimensionPixelSize(textPadding.data, resources.displayMetrics)
                } else {
                    0
                }
            binding.toolbarText.setPadding(0, 0, padding, 0)
            binding.toolbarSubText.setPadding(0, 0, padding, 0)
        } else {
            // setMenuItemsVisible matches items by id, so order here does not matter, but any item
            // it should toggle must be added to menuItems here.
            optionsMenu = menu
            menuInflater.inflate(R.menu.message_detail_menu, menu)
            menuItems.add(menu.findItem(R.id.menu_cancel_delete))
            menuItems.add(menu.findItem(R.id.menu_get_info))
            menuItems.add(menu.findItem(R.id.menu_get_info2))
            menuItems.add(menu.findItem(R.id.menu_make_call))
            menuItems.add(menu.findItem(R.id.menu_block_number))
            menuItems.add(menu.findItem(R.id.menu_delete_conversation))
            menuItems.add(menu.findItem(R.id.menu_delete_messages))
            setupLookupMenu()
            updateCallMenuItem()
            updateBlockMenuTitle()
            // The menu starts in normal mode: the cancel item is hidden and the rest keep their
            // inflated visibility.
            setMenuItemsVisible(false, false, R.id.menu_cancel_delete)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancel image file if created
        cancelImage()

        // Unlink adapter to ensure no memory leaks
        (binding.detailList.adapter as? MessageAdapter)?.release()
        binding.detailList.adapter = null
    }

    /**
     * Every branch falls through to super, so the returned value is always the superclass result,
     * including for items handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> ImageUtils.hideKeyboard(this)
            R.id.menu_cancel_delete -> setSelectionMode(false)
            R.id.menu_delete_messages -> setSelectionMode(true)
            R.id.menu_delete_conversation -> {
                val intent = DialogDeleteConversationConfirm.createIntent(this, myNumber, viewModel.otherNumber)
                deleteConversationLauncher.launch(intent)
            }
            R.id.menu_get_info, R.id.menu_get_info2 -> openLookupDetails()
            R.id.menu_make_call -> {
                val params = Analytics.buildNumberProperties()
                params["source"] = "messages"
                Analytics.logEvent(AnalyticsEvent.CALL_OUTGOING_TAP, params)
                callNumber(viewModel.otherNumber)
                ImageUtils.hideKeyboard(this)
            }
            // One item both blocks and unblocks, chosen by whether the number is in the view
            // model's saved list; updateBlockMenuTitle keeps its title in step.
            R.id.menu_block_number -> {
                if (!viewModel.isInSavedList()) {
                    blockNumber()
                } else {
                    unblockNumber()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Mirror of onResume: every receiver registered there is unregistered here, and audio playback
     * stops when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()

        // Leave selection mode
        setSelectionMode(false)

        (binding.detailList.adapter as? MessageAdapter)?.stopPlayback()

        // No current number to remember
        ActivityProcessor.setDeferredNumbers(null, null)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(exportRecordingReceiver)
        localBroadcastManager.unregisterReceiver(exportImageReceiver)
        localBroadcastManager.unregisterReceiver(makePhoneCallReceiver)
        localBroadcastManager.unregisterReceiver(sendErrorReceiver)
        localBroadcastManager.unregisterReceiver(resendMessageReceiver)
    }

    /**
     * Runs each time the menu is prepared, so the call and block titles pick up the latest display
     * name and block state, and the cancel item is hidden again.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        updateCallMenuItem()
        updateBlockMenuTitle()
        setMenuItemsVisible(false, false, R.id.menu_cancel_delete)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The restart coroutine runs only with the ad SDK enabled, on lifecycleScope so it is
     * cancelled with the activity; the native ad is refreshed if a loader exists.
     */
    override fun onRestart() {
        super.onRestart()
        if (AdManager.isSdkEnabled()) lifecycleScope.launch { onRestartCoroutine() }
        nativeAdLoader?.refresh()
    }

    /**
     * Each receiver gets a filter on exactly its own action string; these strings must match the
     * ones the senders use and the ones checked inside the receivers. Sticky ads are re-evaluated
     * on every resume, not only in onCreate.
     */
    override fun onResume() {
        super.onResume()

        // Listen for requests from the chat bubbles
        val recordingIntentFilter = IntentFilter("com.renrino.phoner.exportRecording")
        val imageIntentFilter = IntentFilter("com.renrino.phoner.exportImage")
        val makePhoneCallIntentFilter = IntentFilter("com.renrino.phoner.makePhoneCall")
        val errorAsyncFilter = IntentFilter("com.renrino.phoner.errorAsync")
        val resendMessage = IntentFilter("com.renrino.phoner.resendMessage")
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(exportRecordingReceiver, recordingIntentFilter)
        localBroadcastManager.registerReceiver(exportImageReceiver, imageIntentFilter)
        localBroadcastManager.registerReceiver(makePhoneCallReceiver, makePhoneCallIntentFilter)
        localBroadcastManager.registerReceiver(sendErrorReceiver, errorAsyncFilter)
        localBroadcastManager.registerReceiver(resendMessageReceiver, resendMessage)
        setupStickyAds()
    }

    /**
     * Any pending native ad load is cancelled before super.onStop; onRestart refreshes it.
     */
    override fun onStop() {
        nativeAdLoader?.cancelLoad()
        super.onStop()
    }

    /**
     * Dismissing the native ad opens the ad-free purchase screen, passing the dismiss source
     * through.
     */
    override fun onNativeAdDismissed(source: String) {
        startActivity(BuyAdFreeActivity.getLaunchIntent(this, source))
    }

    /**
     * The pending row shows the loading_image string as a placeholder, and its id goes to
     * sendMedia so the result can mark that row. The preview hides while sending;
     * observeNewMessages shows it again on failure so the same image can be retried.
     */
    private fun sendImageMessage(otherNumber: String, imageFile: File) {
        isSending = true

        // Hide the imagePreviewLayout until new image selected
        binding.imagePreviewLayout.hide()
        binding.cancelImage.show()
        binding.chatMessageBox.show()
        val id = adapter.addPendingMessage(PhoneUtils.getStringRes(R.string.loading_image))
        binding.detailList.scrollToPosition(adapter.itemCount - 1)
        viewModel.sendMedia(this, otherNumber, imageFile, contentType, id)
    }

    /**
     * Disables the camera button and puts the adapter in sending state until onSendSuccess or
     * onSendError clears both. A resend uses id -1, which onSendError reads as no row to mark
     * failed.
     */
    private fun sendTextMessage(otherNumber: String, message: String, previouslyFailed: Boolean) {
        isSending = true
        ImageUtils.setImageButtonEnabled(this, binding.imageButton, false, R.drawable.ic_photo_camera)
        adapter.setSending(true)
        val id = if (previouslyFailed) -1 else adapter.addPendingMessage(message)
        // Clearing the box fires the text watcher, which also resets the view model's message text
        // to "". The message was already captured in the parameter. A resend leaves the box as it is.
        if (!previouslyFailed) binding.chatMessageBox.setText("")
        // Scrolls to the last position so the new pending row, or the end of the list on a resend,
        // is in view.
        binding.detailList.scrollToPosition(adapter.itemCount - 1)
        viewModel.sendText(this, otherNumber, message, id)
    }

    // Sets the given items to visible and, if inverse, the other items to the opposite
    private fun setMenuItemsVisible(visible: Boolean, inverse: Boolean, vararg ids: Int) {
        // Does nothing without ids or before the items are collected. Example: (true, true,
        // cancel) shows cancel and hides the other six; (false, true, cancel) hides cancel and
        // shows the six; (false, false, cancel) hides cancel and leaves the rest as they are.
        if (ids.isEmpty()) return
        if (menuItems.size == 0) return
        for (item in menuItems) {
            if (item.itemId in ids) {
                item.isVisible = visible
            } else {
                if (inverse) {
                    item.isVisible = !visible
                }
            }
        }
    }

    /**
     * Send uses setDebouncedClickListener with 250, while the other buttons use plain listeners.
     */
    private fun setupClickListeners() {
        binding.sendButton.setDebouncedClickListener(250) {
            sendMessage()
        }
        binding.imageButton.setOnClickListener {
            showImageSourceDialog()
        }
        // Cancelling the image brings back the text box and camera button, and cancelImage deletes
        // the temp file.
        binding.cancelImage.setOnClickListener {
            binding.imagePreviewLayout.hide()
            binding.chatMessageBox.show()
            ImageUtils.setImageButtonEnabled(this, binding.imageButton, true, R.drawable.ic_photo_camera)
            cancelImage()
        }
        // The jump button hides at once; onScrolled keeps its visibility in step after that.
        binding.jumpToBottomButton.setOnClickListener {
            binding.detailList.scrollToPosition(adapter.itemCount - 1)
            binding.jumpToBottomButton.hide()
        }
        binding.deleteButton.setOnClickListener {
            deleteSelectedMessages()
        }
    }

    /**
     * The view model holds the draft: each edit copies the whole text into setSearchText, and
     * sendMessage reads it back with getSearchText.
     */
    private fun addMessageTextWatcher() {
        binding.chatMessageBox.addTextChangedListener(
            object : TextWatcher {

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}

                override fun afterTextChanged(s: Editable?) {
                    viewModel.setSearchText(s.toString())
                }
            },
        )
    }

    /**
     * Rebuilds the currency balance fragment. An existing one tagged "fragmentBalance" is always
     * removed, and a fresh one is added only when rewarded ads exist and hasPhoner is false. It
     * skips all work with the SDK off, for the Assistant conversation, or once state is saved,
     * since a commit after that throws.
     */
    private fun loadBalanceFragment() {
        if (!AdManager.isSdkEnabled()) return
        if (viewModel.otherNumber.contains("+p:Assistant")) return
        val hasPhoner = PhoneUtils.isNotInPoolIfEnabled(viewModel.otherNumber)
        // DESTROYED is the only lifecycle state below INITIALIZED, so this stops only for a
        // destroyed activity.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) return
        if (supportFragmentManager.isStateSaved) return
        val fragmentBalance = supportFragmentManager.findFragmentByTag("fragmentBalance") as? CurrencyBalanceFragment
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        if (fragmentBalance != null) {
            ft.remove(fragmentBalance)
        }
        if (AdManager.hasRewardedAds() && !hasPhoner) {
            val fragment = CurrencyBalanceFragment.newInstance(null)
            ft.add(R.id.balanceFragmentContainer, fragment, "fragmentBalance")
        }
        // Committed even when nothing was added, so a removed fragment does not linger.
        ft.commit()
    }

    /**
     * Stacking from the end keeps a short conversation at the bottom of the screen, and item
     * animations are turned off.
     */
    private fun setupMessageList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.stackFromEnd = true
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.detailList.layoutManager = layoutManager
        binding.detailList.itemAnimator = null
        binding.detailList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                private val hideDatestamp =
                    Runnable {
                        binding.datestamp.hide()
                    }

                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    // Any state other than dragging schedules the floating datestamp to hide after
                    // 700 ms; a new drag cancels that and shows the datestamp again if it has
                    // text.
                    if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        binding.datestamp.postDelayed(hideDatestamp, 700)
                    } else {
                        binding.datestamp.removeCallbacks(hideDatestamp)
                        if (binding.datestamp.text
                            .toString()
                            .trim()
                            .isNotEmpty()
                        ) {
                            binding.datestamp.show()
                        }
                    }
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The datestamp follows the first visible row, and datestampPosition skips
                    // rebuilding the label while the top row is unchanged. Example: scrolling from
                    // row 12 to row 11 formats message 11's timeStamp once; more scrolling within
                    // row 11 does nothing.
                    val firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition()
                    if (viewModel.datestampPosition != firstVisibleItemPos && firstVisibleItemPos != RecyclerView.NO_POSITION) {
                        if (firstVisibleItemPos < adapter.itemCount) {
                            binding.datestamp.text =
                                formatDateLabel(
                                    adapter.getMessage(firstVisibleItemPos).timeStamp,
                                )
                            viewModel.datestampPosition = firstVisibleItemPos
                        }
                    }

                    // Fade in or out Jump to bottom button
                    val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
                    // At the bottom when the last visible row is the last item: with 20 items, 19
                    // hides the jump button and 18 shows it. An empty list gives -1 on both sides,
                    // which counts as the bottom.
                    val isBottom = (lastVisibleItemPos == (adapter.itemCount - 1))
                    adapter.setAtBottom(isBottom)
                    binding.jumpToBottomButton.setVisible(visible = !isBottom)
                }
            },
        )
    }

    /**
     * Runs only with the ad SDK on. Each ad change empties the container, wraps the new view with
     * ChatboxAdDismissAction as its click action, logs the open and re-pads the list; a null ad
     * leaves the container empty and still re-pads.
     */
    private fun loadNativeAd() {
        if (!AdManager.isSdkEnabled()) return
        val loader = NativeAdController(this, TabType.CHAT_MESSAGE)

        loader.config = AdDisplayOption(type = AdDisplayType.MEDIUM)
        loader.addListener(
            object : NativeAdListener {

                override fun onAdError(error: ApiException?) {
                    error?.message?.let { Analytics.adEventLogger.logNativeFailToOpen(it, "chatbox") }
                }

                override fun onAdClicked(nativeAd: AdResult.NativeAd?) {
                    nativeAd?.let { Analytics.adEventLogger.logNativeTap("chatbox", networkLabel(it.ad)) }
                }

                override fun onAdChanged(nativeAd: AdResult.NativeAd?) {
                    binding.chatboxNativeContainer.removeAllViews()

                    nativeAd?.adView?.let { adView ->
                        val ad = AdManager
                            .wrapAdView(
                                this@MessageThreadActivity,
                                adView,
                                loader.config,
                                onClick = ChatboxAdDismissAction(this@MessageThreadActivity),
                            )
                        binding.chatboxNativeContainer.addView(ad)
                        Analytics.adEventLogger
                            .logNativeOpen("chatbox", networkLabel(nativeAd.ad))
                    }

                    updateListPadding()
                }
            },
        )
        // The loader is stored after loading begins; onRestart refreshes and onStop cancels it
        // through this field.
        loader.loadAd()
        loader.refresh()
        nativeAdLoader = loader
    }

    // Keep the list and the datestamp below the native ad
    private fun updateListPadding() {
        // Posted so the container height is read after layout. Example: a 250 px ad with
        // small_padding at 8 px gives the list 250 px of top padding and the datestamp a 258 px
        // top margin; no ad gives 0 and 8.
        binding.root.post {
            val height = binding.chatboxNativeContainer.height
            binding.detailList.setPadding(0, height, 0, 0)
            val dimension = resources.getDimension(R.dimen.small_padding)
            binding.datestamp.setMargins(topPx = (dimension + height).toInt())
        }
    }

    /**
     * Observers use this activity as owner, so they stop with it; this is meant to be called once,
     * from onCreate, since a second call would add duplicate observers.
     */
    private fun observeViewModel() {
        viewModel.observeLoading.observe(this) { show: Boolean ->
            if (show) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }
        viewModel.observeMarkRead.observe(this) { success: Boolean ->
            if (!success) {
                analytics.logEvent("FailedToMarkAsRead", null)
            }
        }
        // A failed delete shows an alert whose action puts the rows already removed from the list
        // back through restoreDeletedMessages.
        viewModel.observeDeleteMessages.observe(this) { success: Boolean ->
            if (!success) {
                showAlertMessage(this, getString(R.string.dialog_messages_deleted_failed), { adapter.restoreDeletedMessages() })
            }
        }
        // On success a non-cancelable dialog offers an immediate unblock, its button label
        // formatted with an empty name, and the block title is refreshed.
        viewModel.observeBlock.observe(this) { success: Boolean ->
            if (success) {
                MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.dialog_block_success)
                    .setPositiveButton(getString(R.string.unblock_number, "")) { _, _ -> unblockNumber() }
                    .setNegativeButton(R.string.dismiss, null)
                    .setCancelable(false)
                    .show()
                updateBlockMenuTitle()
            } else {
                showAlertMessage(this, getString(R.string.dialog_block_failed), null)
            }
        }
        viewModel.unblockResult().observe(this) { success: Boolean ->
            if (success) {
                showAlertWithTitle(this, getString(R.string.dialog_unblock_success), null, "", getString(R.string.dismiss))
                updateBlockMenuTitle()
            } else {
                showAlertMessage(this, getString(R.string.dialog_unblock_failed), null)
            }
        }
        // Text results: failures re-enable the camera button and pass the row index, recipient,
        // text and error to onSendError; successes go to onSendSuccess.
        viewModel.observeSendEvents.observe(this) { result: MessageViewModel.NewMessageResult ->
            val failure = result.result is PhoneResult.Failure
            if (failure) {
                analytics.logEvent("Sent_Text_Failed", null)
                ImageUtils.setImageButtonEnabled(this, binding.imageButton, true, R.drawable.ic_photo_camera)
                onSendError(result.newIndex, result.recipient, result.textMessage, (result.result as PhoneResult.Failure).error)
            } else {
                analytics.logEvent("Sent_Text_Success", null)
                onSendSuccess(result.recipient)
            }
        }
        // Image results: on failure the preview and cancel button return and the text box hides,
        // so the same temp image can be sent again; on success the temp file is deleted and the
        // text box returns.
        viewModel.observeNewMessages.observe(this) { result: MessageViewModel.NewMessageResult ->
            val failure = result.result is PhoneResult.Failure
            if (failure) {
                analytics.logEvent("Sent_MMS_Failed", null)
                binding.cancelImage.show()
                binding.imagePreviewLayout.show()
                binding.chatMessageBox.hide()
                onSendError(result.newIndex, result.recipient, result.textMessage, (result.result as PhoneResult.Failure).error)
            } else {
                cancelImage()
                analytics.logEvent("Sent_MMS_Success", null)
                binding.imagePreviewLayout.hide()
                binding.cancelImage.show()
                binding.chatMessageBox.show()
                onSendSuccess(result.recipient)
            }
        }
        // Keeps the back callback in step with selection state, whichever path turned selection on
        // or off.
        viewModel.selectionMode().observe(this) { selecting: Boolean ->
            cancelSelectionCallback.isEnabled = selecting
        }
        // Each update of the user's ads data rebuilds the balance fragment.
        GrpcRegistry.userEngine.getAdsLiveData()
            .observe(this) {
                loadBalanceFragment()
            }
    }

    /**
     * Clears the sending state, marks the pending row failed unless requestId is -1 (a resend),
     * then shows either the adapter's connection error or ErrorHandler's handling, and logs a
     * failed send with the error name and internal flag.
     */
    private fun onSendError(requestId: Int, otherNumber: String, message: String, error: ApiException) {
        isSending = false
        if (requestId != -1) {
            adapter.markFailed(requestId, error.errorType)
        }
        adapter.setSending(false)
        if (connectionErrorTypes.contains(error.errorType)) {
            adapter.showConnectionError()
        } else {
            ErrorHandler.handleErrorForChannel(this, otherNumber, true, message, error)
        }
        val isInternal = otherNumber.containsPrefix(IdPrefix.INTERNAL)
        Analytics.logEvent(AnalyticsEvent.TEXT_ERROR_SHOWN, Analytics.buildNumberProperties())
        val params = Analytics.buildResultProperties(false, error.errorName, myNumber).toMutableMap()
        params["source"] = "messages"
        params["isInternalNumber"] = isInternal.toString()
        Analytics.logEvent(AnalyticsEvent.TEXT_SEND_APP, params)
    }

    /**
     * Returns without opening the store only when the store flag is set and the user is
     * subscribed; in every other case StoreActivity is started.
     */
    private fun openStoreIfNeeded() {
        if (AppFlags.storeAvailable && PrefsRegistry.userStorage.isSubscribed) return
        val storeActivity = Intent(this, StoreActivity::class.java)
        startActivity(storeActivity)
    }

    /**
     * Records the send for the back result and the sent count before asking maybeShowRatingPrompt;
     * an interstitial is tried only when no rating prompt was shown, so the two never appear
     * together.
     */
    private fun onSendSuccess(otherNumber: String) {
        viewModel.hasSentMessage = true
        PrefsRegistry.appPreferences.incrementMessagesSentCount()
        val reviewShown = maybeShowRatingPrompt(this)

        // Don't send analytic event for Assistant
        if (!PrefsRegistry.appPreferences.isFirstMessage && !otherNumber.contains("+p:Assistant")) {
            PrefsRegistry.appPreferences.setFirstMessage()
            analytics.logEvent("FirstText", null)
            analytics.logEvent("SKEngageFirstText", null)
        }
        if (!reviewShown && StickyAds.canShowInterstitial()) {
            StickyAds.showInterstitial(this)
        }
        // Sending state and the camera button are restored only after the prompt and interstitial
        // calls have returned.
        isSending = false
        adapter.setSending(false)
        ImageUtils.setImageButtonEnabled(this, binding.imageButton, true, R.drawable.ic_photo_camera)
        val isInternal = otherNumber.containsPrefix(IdPrefix.INTERNAL)
        val params = Analytics.buildResultProperties(true, null, myNumber).toMutableMap()
        params["source"] = "messages"
        params["isInternalNumber"] = isInternal.toString()
        Analytics.logEvent(AnalyticsEvent.TEXT_SEND_APP, params)
    }

    /**
     * Scrolls to the saved position, then resets it to 0, so a later restore with no new save goes
     * to the top.
     */
    override fun restoreScrollPosition() {
        val layoutManager = binding.detailList.layoutManager as? LinearLayoutManager ?: return
        layoutManager.scrollToPosition(viewModel.savedScrollPosition)
        viewModel.savedScrollPosition = 0
    }

    /**
     * Saves the first fully visible row; that is NO_POSITION (-1) when no row is fully visible.
     */
    override fun updateScrollState() {
        val layoutManager = binding.detailList.layoutManager as? LinearLayoutManager ?: return
        viewModel.savedScrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
    }

    /**
     * Creates a fresh MessageAdapter for the current numbers and swaps it in. With delayMs above 0
     * the list is hidden, the swap runs on the main looper after the delay and the list fades in
     * over 200 ms; onCreate uses the default 0, so the adapter exists before onCreate returns.
     */
    private fun loadMessages(delayMs: Long = 0) {
        val messageRecyclerView = binding.detailList
        // The field takes the new adapter first, then the one still attached to the list is
        // released before being replaced.
        fun setupAdapter(messageRecyclerView: RecyclerView) {
            adapter =
                MessageAdapter(
                    myNumber,
                    viewModel.otherNumber,
                    this@MessageThreadActivity,
                )
            (messageRecyclerView.adapter as? MessageAdapter)?.release()
            messageRecyclerView.adapter = adapter
        }
        val runnable =
            Runnable {
                setupAdapter(messageRecyclerView)
            }
        if (delayMs <= 0) {
            runnable.run()
        } else {
            messageRecyclerView.alpha = 0f
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(
                {
                    runnable.run()
                    messageRecyclerView.animate().alpha(1f).setDuration(200)
                },
                delayMs,
            )
        }
    }

    /**
     * Without sticky ads the holder is emptied and hidden. Otherwise it is shown, and an ad is
     * attached only while the holder is empty, so the calls from onCreate and onResume do not
     * stack ads; its click opens an ACTION_VIEW intent pinned to the com.android.vending package.
     * A loaded native ad clears the sticky holder.
     */
    private fun setupStickyAds() {
        Logger.info("Setting up sticky ads")
        val hasStickyAd = StickyAds.isStickyEnabled()
        if (!hasStickyAd) {
            binding.adHolder.removeAllViews()
            binding.adHolder.hide()
            return
        }
        binding.adHolder.show()
        if (binding.adHolder.childCount > 0) return
        StickyAds.attachStickyAd(binding.adHolder) {
            val marketUri = Uri.parse("https://promo.example/offer")
            val marketIntent = Intent(Intent.ACTION_VIEW, marketUri).apply { setPackage("com.android.vending") }
            startActivity(marketIntent)
        }
        NativeAdLoader().loadNative(this) { isLoaded: Boolean ->
            if (isLoaded) {
                binding.adHolder.removeAllViews()
                StickyAds.clearStickyAd(binding.adHolder)
            }
        }
    }

    /**
     * Internal ids are checked on the lowercased id but split on the original, so the title keeps
     * its case: parts ["+p", "Assistant", "Helper"] give "Helper", and two or fewer parts give the
     * team string. Other numbers are normalized and looked up in contacts; a found name shows with
     * the formatted number below it, otherwise only the formatted number is shown.
     */
    private fun setupToolbar() {
        if (viewModel.otherNumber.lowercase(Locale.getDefault()).containsPrefix(IdPrefix.INTERNAL)) {
            val nameSplit = viewModel.otherNumber.split(":")
            binding.toolbarText.text = if (nameSplit.size > 2) nameSplit[2] else getString(R.string.phoner_team)
            binding.toolbarSubText.hide()
        } else {
            val otherNumber =
                normalizeNumber(viewModel.otherNumber, true)
            viewModel.displayName = PhoneUtils.lookupContactName(otherNumber)
            binding.toolbarText.text = viewModel.displayName ?: PhoneUtils.formatInternational(otherNumber)
            binding.toolbarSubText.text = PhoneUtils.formatInternational(otherNumber)
            binding.toolbarSubText.setVisible(viewModel.displayName != null)
        }
    }

    /**
     * Guarded so repeated true emissions from observeLoading do not stack dialogs.
     */
    internal fun showLoadingDialog() {
        if (loadingDialog?.isShowing == true) return
        loadingDialog = showLoadingDialog(this)
    }

    /**
     * Only a showing dialog is dismissed and forgotten; one that is no longer showing stays
     * referenced until the next show replaces it.
     */
    internal fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Does nothing without a temp image; otherwise swaps the text box for the preview, disables
     * the camera button and decodes the file sampled to about 250 dp.
     */
    private fun refreshImagePreview() {
        if (tempImageFile == null) return
        binding.imagePreviewLayout.show()
        binding.chatMessageBox.hide()
        ImageUtils.setImageButtonEnabled(this, binding.imageButton, false, R.drawable.ic_photo_camera)
        val selectedImage = BitmapDrawable(resources, ImageUtils.decodeSampledBitmap(tempImageFile?.absolutePath, PhoneUtils.dpToPx(250)))
        binding.imagePreview.setImageDrawable(selectedImage)
    }

    /**
     * Passes otherNumber without its first two characters; the two info items, the lookup action
     * view and the panel button all route here.
     */
    private fun openLookupDetails() {
        startActivity(LookupDetailsActivity.createIntent(applicationContext, viewModel.otherNumber.substring(2)))
    }

    /**
     * Block and unblock only log and ask the view model; the outcome arrives through observeBlock
     * and unblockResult.
     */
    private fun unblockNumber() {
        analytics.logEvent("UnblockNumber", null)
        viewModel.unblockNumber(this)
    }

    /**
     * The title switches between unblock and block by isInSavedList, with the resolved display
     * name filled in; a no-op while no menu exists.
     */
    private fun updateBlockMenuTitle() {
        val item = optionsMenu?.findItem(R.id.menu_block_number)
        item ?: return
        item.title = getString(if (viewModel.isInSavedList()) R.string.unblock_number else R.string.block_number, viewModel.resolveDisplayName())
    }

    /**
     * Visible only with an active subscription and the call menu flag; the title carries the
     * resolved display name.
     */
    private fun updateCallMenuItem() {
        val item = optionsMenu?.findItem(R.id.menu_make_call)
        item ?: return
        item.title = getString(R.string.call_number, viewModel.resolveDisplayName())
        item.isVisible = PhoneUtils.hasActiveSubscription() && AppFlags.callMenuEnabled
    }

    /**
     * Runs from onCreateOptionsMenu once the menu exists. It loads the conversation, writes any
     * lookup name into the caller line, replaces the info item with the lookup action view, and
     * shows the panel and pointer only when isNumberVisible. Closing the panel hides both and
     * records the hide for this number.
     */
    private fun setupLookupMenu() {
        val lookup = optionsMenu?.findItem(R.id.menu_get_info)
        lookup ?: return
        viewModel.loadConversation(viewModel.otherNumber)
        viewModel.getLookupResult()?.let { name ->
            val callerName = getString(R.string.identified_to_be, name)
            binding.toolbarCaller.text = callerName
        }
        lookup.setActionView(R.layout.layout_lookup)
        val view = lookup.actionView
        if (view != null) {
            val layoutLookupBinding = PointerBinding.bind(view)
            val showLookupLayout = viewModel.isNumberVisible()
            binding.lookupLayout.setVisible(showLookupLayout)
            layoutLookupBinding.pointer.setVisible(showLookupLayout)
            view.setOnClickListener { openLookupDetails() }
            binding.lookupPanelButton.setOnClickListener { openLookupDetails() }
            binding.lookupClose.setOnClickListener {
                binding.lookupLayout.hide()
                layoutLookupBinding.pointer.hide()
                viewModel.hideLookupNumber(viewModel.otherNumber)
            }
        }
    }

    /**
     * Results come back through observeBlock, which also refreshes the menu title.
     */
    private fun blockNumber() {
        analytics.logEvent("BlockNumber", null)
        viewModel.requestBlockNumber(this)
    }

    /**
     * Needs the menu, so it does nothing for internal conversations. Selecting shows only the
     * cancel item and aligns the toolbar container to topAnchor's top instead of below it; leaving
     * hides cancel, shows the other collected items and restores the below rule. quickMode goes to
     * the adapter; deleteSelectedMessages passes false.
     */
    private fun setSelectionMode(selecting: Boolean, quickMode: Boolean = true) {
        optionsMenu ?: return
        viewModel.setSelecting(selecting)
        setMenuItemsVisible(selecting, true, R.id.menu_cancel_delete)
        val layoutParams = binding.toolbarContainer.layoutParams as RelativeLayout.LayoutParams
        if (selecting) {
            adapter.enterSelectionMode(quickMode)
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, binding.topAnchor.id)
            layoutParams.removeRule(RelativeLayout.BELOW)
        } else {
            adapter.exitSelectionMode(quickMode)
            layoutParams.addRule(RelativeLayout.BELOW, binding.topAnchor.id)
            layoutParams.removeRule(RelativeLayout.ALIGN_TOP)
        }
        binding.toolbarContainer.layoutParams = layoutParams
    }

    /**
     * Logs the tap, then blocks sending from an expired subscription except to internal ids. An
     * empty trimmed draft with no image only shows a toast. Otherwise a rewarded ad intro for
     * texts takes priority and nothing is sent here; without it, text goes out when no image is
     * attached and the image otherwise.
     */
    private fun sendMessage() {
        analytics.logEvent("SendMessageTap", null)
        val isInternalNumber = viewModel.otherNumber.containsPrefix(IdPrefix.INTERNAL)
        val params = Analytics.buildNumberProperties(myNumber)
        params["isInternalNumber"] = isInternalNumber.toString()
        Analytics.logEvent(AnalyticsEvent.TEXT_MESSAGE_SEND_TAP, params)
        if ((!PhoneUtils.hasActiveSubscription()) && !isInternalNumber) {
            showNumberExpiredDialog(this, PhoneUtils.getUserNumber())
        } else {
            val message = viewModel.getSearchText()
            // Neither a message body nor an image: ask for a message
            if (message.trim().isEmpty() && tempImageFile == null) {
                Toast.makeText(this, getString(R.string.empty_message), Toast.LENGTH_SHORT).show()
            } else {
                val imageFile = tempImageFile
                val otherNumber = viewModel.otherNumber
                val currency = Currency2.TEXTS
                when {
                    AdManager.canShowAd(otherNumber, currency) -> {
                        AdManager.setCurrency(currency)
                        rewardAdHelper.showRewardAdIntro(ActionType.TEXT, currency)
                    }

                    imageFile == null -> {
                        sendTextMessage(viewModel.otherNumber, message, false)
                    }

                    else -> {
                        sendImageMessage(viewModel.otherNumber, imageFile)
                    }
                }
            }
        }
    }

    /**
     * Exceptions from the delete are swallowed and the field is cleared either way, so later
     * checks of tempImageFile see no image.
     */
    private fun cancelImage() {
        try {
            // Delete the generated shared image file
            tempImageFile?.delete()
        } catch (ex: Exception) {
        }
        tempImageFile = null
    }

    private fun finishIfResultOk(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        finish()
    }

    /**
     * Acts only in selection mode with a non-null, non-empty id list. Both id lists are taken
     * before the dialog; confirming leaves selection mode, removes the rows from the list at once
     * and asks the view model to delete, and a failure later restores them through
     * observeDeleteMessages.
     */
    private fun deleteSelectedMessages() {
        if (!viewModel.selectionMode().valueOrDefault(false)) return
        val messageIds = adapter.getSelectedMessageIds()
        val itemIds = adapter.getSelectedItemIds()
        messageIds ?: return
        if (messageIds.isEmpty()) return
        showOkayCancelMessage(
            this,
            getString(R.string.dialog_delete_messages),
            {
                setSelectionMode(false, false)
                adapter.removeItems(itemIds)
                viewModel.deleteMessages(this, messageIds)
            },
            null,
        )
    }

    /**
     * Ids containing "+p" are refused. Other numbers are parsed against the user's country, and an
     * unparseable or invalid number shows the missing-country alert. A valid number may first be
     * sent to a rewarded ad intro for minutes, which returns without calling; otherwise the call
     * is placed with parseDisplayName of the number.
     */
    private fun callNumber(otherNumber: String) {
        if (otherNumber.lowercase(Locale.getDefault()).contains("+p")) {
            showAlertMessage(this, getString(R.string.calling_this_number_is_not_supported), null)
            return
        }
        val phoneUtil =
            PhoneNumberUtil.getInstance()
        try {
            val number =
                phoneUtil.parse(otherNumber, PhoneUtils.getUserCountry())
            phoneUtil.isPossibleNumber(number)
            if (phoneUtil.isValidNumber(number)) {
                val currency = Currency2.MINUTES
                if (AdManager.canShowAd(otherNumber, currency)) {
                    rewardAdHelper.showRewardAdIntro(ActionType.CALL, currency)
                    return
                }
                PhoneUtils.placeCall(PhoneUtils.parseDisplayName(otherNumber), this)
            } else {
                showAlertMessage(this, getString(R.string.invalid_number_missing_country), null)
            }
        } catch (ex: NumberParseException) {
            showAlertMessage(this, getString(R.string.invalid_number_missing_country), null)
        }
    }

    /**
     * Requests a rewarded ad for the currency held in currencyLiveData, or CREDITS when it has no
     * value.
     */
    override fun onBalanceClicked() {
        val balance = AdManager.currencyLiveData.valueOrDefault(Currency2.CREDITS)
        rewardAdHelper.requestRewardAd(newCurrency = balance)
    }

    /**
     * Credits open the credit purchase screen with request code 8; texts and minutes go through
     * openStoreIfNeeded; other currencies do nothing.
     */
    @Suppress("DEPRECATION")
    override fun onPlacement(currency: Currency2) {
        when (currency) {
            Currency2.CREDITS -> startActivityForResult(BuyCreditsActivity.createIntent(this), 8)

            Currency2.TEXTS, Currency2.MINUTES -> openStoreIfNeeded()

            else -> {}
        }
    }

    /**
     * Refreshes after the superclass handling, so refreshImagePreview sees whatever tempImageFile
     * that left.
     */
    override fun onImagePicked(data: Intent) {
        super.onImagePicked(data)
        refreshImagePreview()
    }

    /**
     * Same refresh as for a picked image, so both image sources end in the same preview state.
     */
    override fun onCameraPhotoTaken() {
        super.onCameraPhotoTaken()
        refreshImagePreview()
    }
}
