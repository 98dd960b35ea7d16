/*
 * Shows and edits the settings of one phone number, whose value arrives in the launching intent.
 * onCreate stores the number in the view model and subscribes to its live data. Each number-info
 * emission may rebuild the list with renderItems, or refresh the existing rows in place with
 * bindNumberItems and notify the adapter. The row objects are handed to the view model as they are
 * built, and later updates go through view-model setters on those same objects. Colour and
 * hide-preview changes are saved through delayed RepeatingTasks, which onBackPressed flushes.
 * Child screens return their results through the activity-result launchers declared below.
 */
package com.renrino.phoner.numberSettings.ui

import app.util.ColorUtils
import app.support.SettingsAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.errors.ErrorHandler
import app.view.AppFlags
import app.activity2.RecyclerViewActivity
import app.listeners.ColorClickListener
import com.renrino.phoner.dialogs.DialogDeleteNumberConfirm
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage
import com.renrino.phoner.settings.ui.CallForwardNumberSettingsActivity
import com.renrino.phoner.settings.ui.DoNotDisturbActivity
import com.renrino.phoner.settings.ui.SoundSelectionActivity
import com.renrino.phoner.subscription.ui.CancelSubscriptionActivity
import com.renrino.phoner.ui.main.SimpleInputActivity
import com.renrino.phonerengine.responses.UserNumbersInfoResponse
import com.renrino.textvault.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.analytics.CallForwardMode
import app.analytics.NotificationSound
import app.analytics.RingtoneSound
import api.core.IdPrefix
import api.core.toLongOrZero
import api.core.isTrueString
import api.core.orDefault
import app.numbers.NumberItem
import app.model.BaseListItem
import app.model.CreditsTitleItem
import app.model.CreditsListItem
import app.prefs.PrefsRegistry
import app.settings.items.ColorPickerItem
import app.settings.items.DeleteItem
import app.settings.items.SettingsItem
import app.settings.items.ToggleItem
import app.util.RepeatingTask
import app.util.copyToClipboard
import app.util.PhoneUtils
import app.util.ShareUtils
import app.util.SupportIntents
import util.showAlertMessage
import util.showAlertResMessage
import util.showConfirmCloseDialog
import util.showFreeNumberRenewDialog
import util.showGenericDialog
import util.showLoadingDialog
import app.util.stripPrefix
import app.numbers.NumberSettingsViewModel
import app.extensions.hide
import app.extensions.show
class NumberSettingsActivity : RecyclerViewActivity() {

    /**
     * Pending colour save from ColorSliderCallback. Each new pick replaces it, and onBackPressed
     * runs it once and clears it, so the last pick is kept when the user leaves.
     */
    private var colorChangeTask: RepeatingTask? = null
    /**
     * Pending hide-preview save, handled the same way as colorChangeTask: replaced on each toggle
     * and flushed in onBackPressed.
     */
    private var toggleTask: RepeatingTask? = null
    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes while the row
     * objects it holds are rebuilt on redraw.
     */
    private val viewModel: NumberSettingsViewModel by viewModels()

    /**
     * Launchers are registered as property initializers because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private val nameInputLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleNameResult(it)
    }

    private val storeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handlePurchaseResult(it)
    }

    private val deleteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleDeleteResult(it)
    }

    private val deactivateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleDeactivateResult(it)
    }

    /**
     * Accepts the new name only when the result is RESULT_OK and the "numberName" extra is present
     * and non-empty. A cancelled rename or a blank name leaves the view model untouched.
     */
    private fun handleNameResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            val updatedName = result.data?.getStringExtra("numberName")
            if (updatedName != null && updatedName.isNotEmpty()) {
                viewModel.setUpdatedName(updatedName)
            }
        }
    }

    /**
     * Launches the store in renew mode for this number. The upgrade event is logged only for free
     * numbers, and the purchase outcome comes back through handlePurchaseResult.
     */
    private fun openNumberStore(isFreeNumber: Boolean) {
        val intent = CreateNumberStorePage.createRenewIntent(this, viewModel.number)
        storeLauncher.launch(intent)
        if (isFreeNumber) {
            analytics.logEvent("FreeUserNumberSettingsUpgrade", null)
        }
    }

    /**
     * The result code is not checked here. Any result carrying a "numberPurchasedSuccess" string
     * triggers renewNumber, and "isFreeNumber" falls back to false when absent.
     */
    private fun handlePurchaseResult(result: ActivityResult) {
        val success = result.data?.getStringExtra("numberPurchasedSuccess")
        if (success != null) {
            val isFreeNumber = result.data?.getBooleanExtra("isFreeNumber", false) ?: false
            viewModel.renewNumber(this, isFreeNumber)
        }
    }

    /**
     * Non-renewable numbers get an alert instead of the store. Every other case opens the store
     * with the free flag passed on for analytics.
     */
    private fun handleRenewTap(isNonRenewable: Boolean, isFreeNumber: Boolean) {
        if (isNonRenewable) {
            showAlertMessage(this, getString(R.string.number_expired_cannot_extend), null)
        } else {
            openNumberStore(isFreeNumber)
        }
    }

    // Flips the button back without notifying its listener.
    private fun setCheckedSilently(button: CompoundButton, listener: CompoundButton.OnCheckedChangeListener) {
        // The listener passed in is re-attached afterwards, so it must be the one the button
        // already had.
        button.setOnCheckedChangeListener(null)
        button.setChecked(!button.isChecked())
        button.setOnCheckedChangeListener(listener)
    }

    /**
     * Colour picks from the picker row, registered with the view model in bindToggles. Picking the
     * current index again does nothing.
     */
    inner class ColorSliderCallback : ColorClickListener {
        override fun onColorSelected(index: Int) {
            val oldIndex = viewModel.getChangeColor()
            if (index == oldIndex) return
            viewModel.setChangeColor(index)
            // Each slide replaces the pending save, so a quick run of picks saves only the last
            // index. oldIndex is the index just before this pick: sliding 2→5→7 schedules
            // updateColor(…, 7, 5).
            colorChangeTask?.stop()
            colorChangeTask = null
            val handler = Handler(Looper.getMainLooper())
            val task = RepeatingTask(handler, 2.0, false) {
                viewModel.updateColor(this@NumberSettingsActivity, index, oldIndex)
            }
            task.start()
            colorChangeTask = task
            // The analytics event is logged on every distinct pick, not only on the delayed save.
            Firebase.analytics.logEvent("NumberSettingChangeColor", null)
        }
    }

    /**
     * Reacts to getColorLive: it stores the new index, retints the theme and forces every row to
     * redraw with the override colour. Nothing happens when purchases are disabled, which is also
     * when buildColorSection is left out of the list.
     */
    private fun applyColorChange(index: Int) {
        if (!AppFlags.purchasesEnabled) return
        PrefsRegistry.userNumbersPrefs.saveNewColorIndex(viewModel.number, index)
        val color = ColorUtils.getNumberColor(index)
        setThemeColor(color)
        val adapter = binding.recyclerView.adapter as SettingsAdapter?
        if (adapter != null) {
            adapter.overrideColor = color
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Seeds the view model with the server's hide-preview flag before returning a fresh listener.
     * bindToggles calls this on every row update, so the seeded value follows the latest number
     * info.
     */
    private fun createHidePreviewListener(numberMap: UserNumbersInfoResponse.Number): CompoundButton.OnCheckedChangeListener {
        val hidePreview = numberMap.hidePreview.isTrueString()
        viewModel.setHidePreview(hidePreview)
        return HideNotificationPreviewListener()
    }

    /**
     * Toggle handler for the hide-notification-preview row. It records the choice in the view
     * model at once and delays the server call through toggleTask.
     */
    private inner class HideNotificationPreviewListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(toggleView: CompoundButton, isChecked: Boolean) {
            // Each toggle replaces the previous saving observer with one for this toggle. Once the
            // flag turns true the toggle is flipped back without re-firing this listener, and the
            // flag is reset so it is handled once per raise.
            viewModel.getSavingLive().removeObservers(this@NumberSettingsActivity)
            viewModel.getSavingLive().observe(this@NumberSettingsActivity) {
                if (!it) return@observe
                setCheckedSilently(toggleView, this@HideNotificationPreviewListener)
                viewModel.resetSaving()
            }
            viewModel.setHidePreview(isChecked)
            // Cancels a save still waiting from an earlier toggle. With On→Off→On in quick
            // succession, only changeHidePreview(…, true) runs.
            toggleTask?.stop()
            toggleTask = null
            val handler = Handler(Looper.getMainLooper())
            val task = RepeatingTask(handler, 2.0, false) {
                viewModel.changeHidePreview(this@NumberSettingsActivity, isChecked)
            }
            task.start()
            toggleTask = task
            val state = if (isChecked) "On" else "Off"
            analytics.logEvent("HideNotificationPreview$state", null)
        }
    }

    /**
     * After the delete confirmation returns RESULT_OK, the screen closes with result code 1000.
     * Any other result leaves the screen as it is.
     */
    private fun handleDeleteResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        analytics.logEvent("DeleteNumberConfirm", null)
        setResult(1000)
        finish()
    }

    /**
     * Unlike delete, deactivation stays on the screen and asks the view model to delete the
     * number. The outcome arrives through getProgressLive or getErrorLive.
     */
    private fun handleDeactivateResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        analytics.logEvent("DeactivateNumberConfirm", null)
        viewModel.deleteNumber(this)
    }

    /**
     * Rebuilds the whole list and replaces the adapter. Every section builder runs even for
     * expired numbers, so the view model always receives the row objects, but only the header and
     * the delete row are shown then.
     */
    private fun renderItems(numberMap: UserNumbersInfoResponse.Number) {
        val expiryDate = numberMap.expirationDate.toLongOrZero()
        // A subscription number is never treated as expired here. For example, subscription "true"
        // with a past expirationDate still shows every section.
        val isExpired = !numberMap.subscription.isTrueString() && expiryDate < System.currentTimeMillis()
        val isDeleted = numberMap.deleted.isTrueString()
        val items = mutableListOf<CreditsListItem>()
        val header = buildHeaderItem(numberMap)
        viewModel.setHeaderItem(header)
        items.add(header)
        val nameItem = buildNameSection(numberMap)
        val colorItem = buildColorSection()
        val callItem = buildCallSection()
        val privacyItem = buildPrivacySection(numberMap)
        val sound = buildSoundSection()
        val deleteItem = buildDeleteItem(isDeleted, isExpired)
        if (!isExpired) {
            items.addAll(nameItem)
            val purchasesEnabled = AppFlags.purchasesEnabled
            if (purchasesEnabled) items.addAll(colorItem)
            val fullFeatures = AppFlags.fullFeatures
            if (fullFeatures) items.addAll(callItem)
            items.addAll(privacyItem)
            items.addAll(sound)
            // Backgrounds are applied per section after it has been added. An empty name section,
            // as returned for free numbers, adds nothing.
            BaseListItem.applyBackgrounds(nameItem)
            if (purchasesEnabled) BaseListItem.applyBackgrounds(colorItem)
            if (fullFeatures) BaseListItem.applyBackgrounds(callItem)
            BaseListItem.applyBackgrounds(privacyItem)
            BaseListItem.applyBackgrounds(sound)
        }
        // deleteItem is null for free numbers and for expired numbers that are not deleted, so
        // such lists end with the last section.
        if (deleteItem != null) items.add(deleteItem)
        binding.recyclerView.adapter = SettingsAdapter(items)
    }

    /**
     * Both rows start with the "default" label. bindSounds later overwrites it with the stored
     * sound name through the view model.
     */
    private fun buildSoundSection(): MutableList<CreditsListItem> {
        val notificationSound = getString(R.string.notification_sound)
        val default = getString(R.string.default_string)
        val notificationClickListener = View.OnClickListener { openNotificationSound(it) }
        val notificationItem = SettingsItem(
            notificationSound,
            arrowText = default,
            onClickListener = notificationClickListener
        )
        val ringtoneSound = getString(R.string.ringtone)
        val ringtoneDefault = getString(R.string.default_string)
        val ringtoneClickListener = View.OnClickListener { openRingtone(it) }
        val ringtoneItem = SettingsItem(
            ringtoneSound,
            arrowText = ringtoneDefault,
            onClickListener = ringtoneClickListener
        )
        val sound = mutableListOf<CreditsListItem>()
        val soundTitle = getString(R.string.sound)
        val titleItem = CreditsTitleItem(soundTitle, CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE)
        sound.add(titleItem)
        viewModel.setNotificationSoundItem(notificationItem)
        sound.add(notificationItem)
        // The ringtone row is registered with the view model and shown only in full-feature mode,
        // matching bindSounds, which sets its text only in that mode.
        if (AppFlags.fullFeatures) {
            viewModel.setRingtoneSoundItem(ringtoneItem)
            sound.add(ringtoneItem)
        }
        return sound
    }

    private fun openNotificationSound(v: View) {
        // Plain startActivity, not a launcher: the chosen sound is picked up on return through the
        // setNumberNode call in onResume.
        startActivity(SoundSelectionActivity.createNotificationIntent(this, viewModel.number, ColorUtils.getStyleForNumber(viewModel.number)))
        slideForward()
    }

    private fun openRingtone(v: View) {
        startActivity(SoundSelectionActivity.createRingtoneIntent(this, viewModel.number, ColorUtils.getStyleForNumber(viewModel.number)))
        slideForward()
    }

    /**
     * The picker starts at the colour index saved in preferences for this number, the same store
     * that applyColorChange writes to.
     */
    private fun buildColorSection(): MutableList<CreditsListItem> {
        val color = mutableListOf<CreditsListItem>()
        val text = getString(R.string.change_color)
        val titleItem = CreditsTitleItem(text, CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE)
        color.add(titleItem)
        val numberStyle = PrefsRegistry.userNumbersPrefs.getNewColorIndex(viewModel.number)
        val colorItem = ColorPickerItem(numberStyle, null)
        viewModel.setChangeColorItem(colorItem)
        color.add(colorItem)
        return color
    }

    /**
     * Forwarding row text starts as "off". updateForwardingStatus replaces its title and status,
     * and the record toggle starts from the record mode saved in preferences.
     */
    private fun buildCallSection(): MutableList<CreditsListItem> {
        val call = mutableListOf<CreditsListItem>()
        val text = getString(R.string.call_settings)
        val titleItem = CreditsTitleItem(text, CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE)
        call.add(titleItem)
        val forwarding = getString(R.string.forwarding_voice_mail)
        val default = getString(R.string.off_caps)
        val listener = View.OnClickListener { openCallForwarding(it) }
        val forwardItem = SettingsItem(forwarding, arrowText = default, onClickListener = listener)
        viewModel.setForwardingVoicemailItem(forwardItem)
        call.add(forwardItem)
        val recording = getString(R.string.record_phone_call)
        val secondary = getString(R.string.turn_on_to_record_call)
        val isRecording = PrefsRegistry.userNumbersPrefs.isRecordMode(viewModel.number)
        val recordItem = ToggleItem(recording, secondary, isToggleState = isRecording)
        viewModel.setRecordItem(recordItem)
        call.add(recordItem)
        return call
    }

    private fun openCallForwarding(v: View) {
        startActivity(CallForwardNumberSettingsActivity.newIntent(this, viewModel.number, ColorUtils.getStyleForNumber(viewModel.number)))
        slideForward()
    }

    /**
     * The Do Not Disturb and hide-preview descriptions switch to their texts-only wording when
     * full features are off. The toggle starts from the server's hidePreview flag.
     */
    private fun buildPrivacySection(numberMap: UserNumbersInfoResponse.Number): MutableList<CreditsListItem> {
        val hidePreview = numberMap.hidePreview.isTrueString()
        val privacy = mutableListOf<CreditsListItem>()
        val text = getString(R.string.advanced_privacy)
        val titleItem = CreditsTitleItem(text, CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE)
        privacy.add(titleItem)
        val doNotDisturbDescriptionRes = if (AppFlags.fullFeatures) R.string.do_not_disturb_description else R.string.do_not_disturb_description_texts_only
        val doNotDisturb = getString(R.string.do_not_disturb)
        val secondary = getString(doNotDisturbDescriptionRes)
        val default = getString(R.string.off_caps)
        val listener = View.OnClickListener { openDoNotDisturb(it) }
        val disturbItem = SettingsItem(doNotDisturb, secondary, default, onClickListener = listener)
        viewModel.setDoNotDisturbItem(disturbItem)
        privacy.add(disturbItem)
        val previewDescriptionRes =
            if (AppFlags.fullFeatures) R.string.hide_notif_preview_description else R.string.hide_notif_preview_description_texts_only
        val preview = getString(R.string.hide_notif_preview_title)
        val previewDescription = getString(previewDescriptionRes)
        val previewItem = ToggleItem(preview, previewDescription, isToggleState = hidePreview)
        viewModel.setHidePreviewItem(previewItem)
        privacy.add(previewItem)
        return privacy
    }

    private fun openDoNotDisturb(view: View) {
        startActivity(DoNotDisturbActivity.createIntent(this, viewModel.number, ColorUtils.getStyleForNumber(viewModel.number)))
        slideForward()
    }

    /**
     * Free numbers get no name section at all, so the rename flow is unreachable for them.
     */
    private fun buildNameSection(numberMap: UserNumbersInfoResponse.Number): MutableList<CreditsListItem> {
        if (viewModel.isFree()) {
            return mutableListOf()
        }
        val name = mutableListOf<CreditsListItem>()
        val titleItem = CreditsTitleItem(getString(R.string.change_name), CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE)
        name.add(titleItem)
        val numberName = numberMap.numberName.orDefault()
        // Seeds getUpdatedNameLive with the server name. This also runs updateNameItems through
        // the onCreate observer on each redraw.
        viewModel.setUpdatedName(numberName)
        // With an empty name the row invites the user to add one. Otherwise the name itself is the
        // title and the secondary text says "tap to change".
        val (title, desc, defaultText) = if (numberName.isEmpty()) {
            Triple(
                getString(R.string.name_this_number),
                getString(R.string.tap_to_add_name),
                ""
            )
        } else {
            Triple(
                numberName,
                getString(R.string.tap_to_change),
                ""
            )
        }
        // The listener captures the name from this render, so the rename screen is prefilled with
        // the name shown at the last redraw.
        val listener = View.OnClickListener { openNameInput(numberName, it) }
        val nameItem = SettingsItem(title, desc, defaultText, onClickListener = listener)
        viewModel.setNumberNameItem(nameItem)
        name.add(nameItem)
        return name
    }

    private fun openNameInput(numberName: String, v: View) {
        val intent = SimpleInputActivity.createRenameIntent(this, viewModel.number, numberName, ColorUtils.getStyleForNumber(viewModel.number))
        nameInputLauncher.launch(intent)
        slideForward()
    }

    /**
     * Chooses the bottom action: free → none, deleted → "delete" (full clean-up), active →
     * "deactivate", expired but not deleted → none.
     */
    private fun buildDeleteItem(isDeleted: Boolean, isExpired: Boolean): DeleteItem? {
        if (viewModel.isFree()) return null
        return if (isDeleted) DeleteItem(textResId = R.string.delete_this_number) {
            confirmDelete()
        } else if (!isExpired) DeleteItem(textResId = R.string.deactivate_this_number) {
            confirmDeactivate()
        } else null
    }

    /**
     * Header row for the number. Share, info and long-press copy are wired here, while the renew
     * and expiry state is filled in later by bindRenewRow.
     */
    private fun buildHeaderItem(numberMap: UserNumbersInfoResponse.Number): NumberItem {
        val header = NumberItem(numberMap)
        header.shareClickListener = View.OnClickListener {
            analytics.logEvent("ShareNumberTap", null)
            // The share button is hidden while the share sheet is requested and shown again right
            // after.
            it.hide()
            ShareUtils.shareText(this, header.phoneNumber)
            it.show()
        }
        header.infoClickListener = View.OnClickListener { confirmShowResult(it) }
        // The long-click listener returns whatever copyToClipboard returns as its consumed flag.
        header.numberLongClickListener = View.OnLongClickListener { copyToClipboard(this, header.phoneNumber) }
        return header
    }

    /**
     * The dialog takes the current colour index from the view model. Confirming ends the screen
     * with result code 51.
     */
    private fun confirmShowResult(v: View) {
        val color = ColorUtils.getNumberColor(viewModel.getChangeColor())
        showConfirmCloseDialog(this, {
            setResult(51)
            finish()
        }, color)
    }

    /**
     * Refreshes the numbers data behind a loading dialog, which is dismissed on both success and
     * failure, before deciding. A number reported "inUse" gets an alert instead of the
     * confirmation.
     */
    private fun confirmDeactivate() {
        analytics.logEvent("DeactivateNumberTap", null)
        val loading = showLoadingDialog(this)

        fun onDismissLoading() {
            loading.dismiss()
        }

        ErrorHandler.numbersService.fetch(
            this,
            {
                onDismissLoading()
                val data = PhoneUtils.findPhonerObject(viewModel.number)
                // If the number is not found after the refresh, the tap ends silently with the
                // dialog already gone.
                if (data == null) return@fetch
                val inUse = data.getBoolean("inUse", false)
                if (inUse) {
                    showAlertResMessage(this, R.string.number_part_of_subscription_deactivate)
                } else {
                    val intent = DialogDeleteNumberConfirm.createIntent(
                        this,
                        viewModel.number,
                        DialogDeleteNumberConfirm.DeletePurpose.DEACTIVATE
                    )
                    deactivateLauncher.launch(intent)
                }
            },
            {
                onDismissLoading()
            })
    }

    /**
     * Deleting needs no server check: the confirmation dialog opens straight away with the CLEAN
     * purpose.
     */
    private fun confirmDelete() {
        analytics.logEvent("DeleteNumberTap", null)
        val intent = DialogDeleteNumberConfirm.createIntent(
            this,
            viewModel.number,
            DialogDeleteNumberConfirm.DeletePurpose.CLEAN
        )
        deleteLauncher.launch(intent)
    }

    /**
     * Handles a successful renewal from getActionResultLive. It asks the view model to reload the
     * number, and for free numbers it also shows the renew dialog and logs success.
     */
    private fun onFreeUpgradeDone(isFreeNumber: Boolean) {
        viewModel.setNumberNode(true, true)
        if (isFreeNumber) {
            showFreeNumberRenewDialog(this, viewModel.number)
            analytics.logEvent("FreeUserNumberSettingsUpgradeSuccess", null)
        }
    }

    /**
     * Runs after super, so any save still waiting in colorChangeTask or toggleTask runs once
     * immediately and is stopped instead of being dropped.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        colorChangeTask?.also { task ->
            task.run()
            task.stop()
        }
        colorChangeTask = null
        toggleTask?.also { task ->
            task.run()
            task.stop()
        }
        toggleTask = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, and an empty number closes the screen before
        // any observer is set up.
        val rawNumber = intent.getStringExtra(PARAM_MY_NUMBER) ?: ""
        viewModel.setNumber(rawNumber)
        if (viewModel.number.isEmpty()) {
            finish()
            return
        }
        // onCreate and onResume pass different flag pairs. Their effect shows up in the
        // shouldRedrawUi and shouldUpdateUi fields handled below.
        viewModel.setNumberNode(true, false)
        val title = viewModel.getDisplayName(this)
        setTitle(title)
        analytics.logEvent("NumberSettingsShown", null)
        viewModel.getNumberInfoLive().observe(this) { state ->
            val node = state.number
            val shouldRedraw = state.shouldRedrawUi
            val shouldUpdate = state.shouldUpdateUi
            // A null number in the state closes the screen, for example after the number is gone.
            if (node == null) {
                finish()
                return@observe
            }
            // Redraw runs before update, so when both flags are set the freshly built rows are
            // bound right away.
            if (shouldRedraw) {
                renderItems(node)
            }
            if (shouldUpdate) {
                bindNumberItems(node)
                val adapter = binding.recyclerView.adapter
                adapter?.notifyDataSetChanged()
            }
        }
        viewModel.getUpdatedNameLive().observe(this) {
            viewModel.updateNameItems(it, getString(R.string.tap_to_change))
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
        viewModel.getLoadingLive().observe(this) {
            if (it) {
                setLoadingVisible(true)
            } else {
                hideLoadingBar()
            }
        }
        // Each action result is handled once and then cleared. LiveData redelivers its last value
        // to new observers, so an uncleared result would run again after a configuration change.
        viewModel.getActionResultLive().observe(this) { result ->
            if (result == null) return@observe
            if (result.isSuccessful) {
                onFreeUpgradeDone(result.isFree)
            } else {
                ErrorHandler.handleErrorSimple(this, result.error)
            }
            viewModel.clearActionResult()
        }
        viewModel.getColorLive().observe(this) { index ->
            applyColorChange(index)
        }
        // Errors are cleared after they are shown for the same reason as action results.
        viewModel.getErrorLive().observe(this) {
            if (it == null) return@observe
            ErrorHandler.handleErrorSimple(this, it)
            viewModel.clearError()
        }
        // Every emission, whatever its value, ends the screen with result code 1001.
        viewModel.getProgressLive().observe(this) {
            setResult(1001)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the number whenever the screen returns to the foreground, which picks up
        // changes made in the sound, forwarding and Do Not Disturb screens.
        viewModel.setNumberNode(false, true)
    }

    private fun updateArrowText(numberMap: UserNumbersInfoResponse.Number) {
        // Any non-empty Do Not Disturb schedule shows "ON", and an empty or missing one shows
        // "OFF".
        val resId = if (numberMap.doNotDisturbSchedule.orDefault().isEmpty()) R.string.off_caps else R.string.on_caps
        viewModel.setDoNotDisturbText(getString(resId))
    }

    /**
     * Skipped without full features, since the call section is not shown then. Forwarding mode
     * takes priority over the voicemail greeting.
     */
    private fun updateForwardingStatus(numberMap: UserNumbersInfoResponse.Number) {
        if (!AppFlags.fullFeatures) return
        val voicemailGreeting = numberMap.voicemailGreeting.orDefault()
        val forwardMode = numberMap.callForwardMode.orDefault()
        var title: String
        var status: String
        // Example: mode CALL_FORWARD with an endpoint has the IdPrefix.ENDPOINT prefix stripped,
        // is formatted internationally and is shown as "forwarded to …" with "ON". Mode DEFAULT
        // shows "default" even if a greeting exists.
        if (forwardMode == CallForwardMode.CALL_FORWARD.getValue()) {
            val forwardingNumber = stripPrefix(numberMap.forwardEndpoint.orDefault(), IdPrefix.ENDPOINT)
            val forwardingLabel = PhoneUtils.formatInternational(forwardingNumber)
            title = getString(R.string.calls_forwarded_to_number, forwardingLabel)
            status = getString(R.string.on_caps)
        } else if (forwardMode == CallForwardMode.DEFAULT.getValue()) {
            title = getString(R.string.setup_forwarding_or_voicemail)
            status = getString(R.string.default_string)
        } else if (voicemailGreeting.isNotEmpty()) {
            title = getString(R.string.custom_voicemail_greeting_set)
            status = getString(R.string.on_caps)
        } else {
            title = getString(R.string.setup_forwarding_or_voicemail)
            status = getString(R.string.off_caps)
        }
        viewModel.updateForwardingVoicemail(status, title)
    }

    /**
     * New listener objects are created on every row update and replace the ones held by the view
     * model.
     */
    private fun bindToggles(numberMap: UserNumbersInfoResponse.Number) {
        viewModel.setRecordToggleListener(createRecordToggleListener())
        viewModel.setHidePreviewListener(createHidePreviewListener(numberMap))
        viewModel.setChangeColorListener(ColorSliderCallback())
    }

    /**
     * Turning recording on first shows the recording-terms dialog. Continue saves, and cancel
     * reverts the switch silently. Turning it off saves at once.
     */
    private fun createRecordToggleListener(): CompoundButton.OnCheckedChangeListener {
        return object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                viewModel.setRecord(isChecked)
                val listener = this

                // The save writes the inverse of the stored record mode rather than isChecked,
                // then logs the resulting state.
                val saveRecordModeAction = Runnable {
                    PrefsRegistry.userNumbersPrefs.saveRecordMode(
                        viewModel.number,
                        !PrefsRegistry.userNumbersPrefs.isRecordMode(viewModel.number)
                    )
                    val text = if (PrefsRegistry.userNumbersPrefs.isRecordMode(viewModel.number)) "On" else "Off"
                    Firebase.analytics.logEvent("NumberSettingRecording$text", null)
                }
                // Captures the listener as listener, because inside the Runnable this would refer
                // to the Runnable, and setCheckedSilently needs the switch's own listener to
                // re-attach.
                val revertRecordToggle = Runnable {
                    viewModel.setRecord(!isChecked)
                    setCheckedSilently(buttonView, listener)
                }
                if (isChecked) {
                    val title = getString(R.string.recording_terms)
                    val msg = getString(R.string.phone_recording_warning)
                    val ok = getString(R.string.continue_string)
                    val nope = getString(R.string.cancel)
                    val color = ColorUtils.getColorForNumber(viewModel.number)
                    showGenericDialog(this@NumberSettingsActivity, title, msg, "", null, saveRecordModeAction, revertRecordToggle, ok, nope, color)
                } else {
                    saveRecordModeAction.run()
                }
            }
        }
    }

    /**
     * Empty sound names fall back to the default sound names. The ringtone text is set only when
     * its row exists.
     */
    private fun bindSounds(numberMap: UserNumbersInfoResponse.Number) {
        val notification = numberMap.notificationSound.orDefault()
        val notificationName = notification.ifEmpty { NotificationSound.DEFAULT_SOUND.strValue }
        viewModel.setNotificationSoundText(notificationName)
        if (!AppFlags.fullFeatures) return
        val ringtone = numberMap.ringtoneSound.orDefault()
        val ringtoneName = ringtone.ifEmpty { RingtoneSound.DEFAULT_SOUND.strValue }
        viewModel.setRingtoneSoundText(ringtoneName)
    }

    /**
     * Expiry here uses the date alone, unlike renderItems, which also excludes subscription
     * numbers. The click listener captures the flags computed at this bind, and each update
     * rebinds it.
     */
    private fun bindRenewRow(numberMap: UserNumbersInfoResponse.Number) {
        val expiryDate = numberMap.expirationDate.toLongOrZero()
        val isExpired = expiryDate < System.currentTimeMillis()
        val isSubscription = numberMap.subscription.isTrueString()
        val isFreeNumber = numberMap.isFree.isTrueString()
        val isNonRenewable = numberMap.nonRenewable.isTrueString()
        val header = viewModel.updateHeader(expiryDate, isNonRenewable, isSubscription, isFreeNumber)
        fun onRenewClick(
            isExpired: Boolean, isNonRenewable: Boolean, isFreeNumber: Boolean,
            isSubscription: Boolean, header: NumberItem, view: View
        ) {
            analytics.logEvent("NumberSettingRenewTap", null)
            // Priority order: a paid expired number goes to renew; a cancellable subscription goes
            // to cancellation; everything else, including free numbers, opens the store.
            if (isExpired && !viewModel.isFree()) {
                handleRenewTap(isNonRenewable, isFreeNumber)
            } else if (isSubscription && header.isCancellable) {
                cancelOrRemoveSubscription(header.isCancellable)
            } else {
                openNumberStore(isFreeNumber)
            }
        }

        val listener = View.OnClickListener {
            onRenewClick(isExpired, isNonRenewable, isFreeNumber, isSubscription, header, it)
        }
        viewModel.setHeaderClickListener(listener)
    }

    /**
     * Forwards the theme extra the screen was launched with, or 0 if there is none. When canCancel
     * is false, the platform's subscription page opens instead.
     */
    private fun cancelOrRemoveSubscription(canCancel: Boolean) {
        if (canCancel) {
            val theme = intent.getIntExtra(PARAM_THEME, 0)
            Analytics.logEvent(AnalyticsEvent.CANCELLATION_CANCEL_TAP, mapOf("userNumber" to viewModel.number))
            startActivity(CancelSubscriptionActivity.createIntent(this, viewModel.number, theme))
        } else {
            SupportIntents.openSubscriptions(this)
        }
    }

    /**
     * Refreshes the rows built by renderItems in place. Each step writes through view-model
     * setters to row objects registered during the last render.
     */
    private fun bindNumberItems(numberMap: UserNumbersInfoResponse.Number) {
        bindRenewRow(numberMap)
        updateForwardingStatus(numberMap)
        updateArrowText(numberMap)
        bindSounds(numberMap)
        bindToggles(numberMap)
    }

    override fun usesNumberTheme(): Boolean {
        return true
    }

    companion object {
        private const val PARAM_MY_NUMBER = "myNumber"
        private const val PARAM_THEME = "theme"

        /**
         * Both extras are needed by this screen: the number, where an empty value closes the
         * screen at once, and the theme passed on to cancellation.
         */
        fun createIntent(packageContext: Context, myNumber: String, theme: Int): Intent {
            val intent = Intent(packageContext, NumberSettingsActivity::class.java)
            intent.putExtra(PARAM_MY_NUMBER, myNumber)
            intent.putExtra(PARAM_THEME, theme)
            return intent
        }
    }
}
