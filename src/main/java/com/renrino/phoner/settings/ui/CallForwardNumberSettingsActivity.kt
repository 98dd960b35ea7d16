/*
 * Shows and edits how calls to one of the user's numbers are handled under the VOIP_FALLBACK
 * setting: off, forwarded to another number, following the account-wide setting, or a custom
 * voicemail greeting. The number comes from the "myNumber" extra. loadSettings reads the stored
 * values, works out the current mode and builds the whole list. Each mode row click goes through
 * selectMode, then applySetting, then saveSetting, and saveSetting writes VOIP_FALLBACK through
 * ErrorHandler.voipSettings. When forwarding has no endpoint yet, or voicemail is chosen, a
 * verification or recording screen opens instead, and its result handler saves the mode and
 * reloads the list.
 */
package com.renrino.phoner.settings.ui

import app.util.ColorUtils
import app.util.stripPrefix
import app.activity2.RecyclerViewActivity
import app.support.SettingsAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import api.core.ApiException
import api.core.IdPrefix
import api.core.SettingKey
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R
import app.errors.ErrorHandler
import app.analytics.CallForwardMode
import app.settings.items.CheckableItem
import app.settings.items.SettingsItem
import logging.Logger
import app.model.CreditsListItem
import app.model.CreditsTitleItem
import app.model.BaseListItem
import app.prefs.PrefsRegistry
import app.view.logEvent
import app.util.PhoneUtils
import util.showOkayCancelRes

class CallForwardNumberSettingsActivity : RecyclerViewActivity() {

    /**
     * Lazily reads the extra once and falls back to an empty string when it is missing, so
     * onCreate can finish early.
     */
    private val numberLazy by lazy {
        intent.getStringExtra("myNumber") ?: ""
    }
    
    private val number: String
        get() = numberLazy

    /**
     * Looked up again on every loadSettings call, so it matches the number whenever the list is
     * rebuilt.
     */
    private lateinit var numberNode: PhonerObject
    /**
     * Mirrors the checked row. applySetting changes it before the save finishes and restores it if
     * the save fails.
     */
    private var currentSetting = CallForwardMode.DEFAULT

    /**
     * These rows are lateinit and only assigned by loadSettings, so updateItemChecks must not run
     * before the first load.
     */
    private lateinit var offItem: CheckableItem
    private lateinit var callForwardItem: CheckableItem
    private lateinit var globalItem: CheckableItem
    private lateinit var voicemailItem: CheckableItem
    private lateinit var setupCallForwardItem: SettingsItem

    /**
     * Both launchers are registered as field initializers, so registration happens before the
     * activity starts, which the result API requires.
     */
    private val numberVerificationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onNumberVerificationResult)
    private val voiceRecordingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onVoicemailResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // finish() returns Unit, so this returns at once and skips loading and the analytics event
        // when no number was passed.
        if (number.isEmpty()) {
            return finish()
        }

        loadSettings()
        
        analytics.logEvent("NumberForwardingVoicemailShown", null)
    }

    private fun loadSettings() {
        numberNode = PhoneUtils.findPhonerObject(number)
        // Only used for the summary text of the account-wide row, not for choosing the mode.
        val globalForwarding = PrefsRegistry.userStorage.isVoipFallbackEnabled
        val fwd = PrefsRegistry.userNumbersPrefs.getSettingValue(numberNode, SettingKey.VOIP_FALLBACK)
        
        val numberForwardingEndpoint = PrefsRegistry.userNumbersPrefs.getSettingValue(numberNode, SettingKey.VOIP_FALLBACK_ENDPOINT)
        val voicemailGreeting = numberNode.getString("voiceMailGreeting", "")
        // Branch order matters. Forwarding counts only when an endpoint is stored. For example,
        // fwd equal to the CALL_FORWARD value with an empty endpoint and a greeting of "x" falls
        // through to VOICEMAIL. A non-empty greeting wins over any other fwd value, and with no
        // greeting the result is OFF.
        currentSetting = when {
            fwd == CallForwardMode.CALL_FORWARD.getValue() && numberForwardingEndpoint.isNotEmpty() -> 
                CallForwardMode.CALL_FORWARD
            fwd == CallForwardMode.DEFAULT.getValue() -> 
                CallForwardMode.DEFAULT
            voicemailGreeting.isNotEmpty() -> 
                CallForwardMode.VOICEMAIL
            else -> 
                CallForwardMode.OFF
        }

        val offTitle = getString(R.string.set_to_off)
        val offSummary = getString(R.string.turn_off_forwarding_and_custom_voicemail)
        // Each click lambda keeps the endpoint read during this load, so the list must be rebuilt
        // after the endpoint changes for clicks to see the new value.
        offItem = CheckableItem(offTitle, offSummary, currentSetting == CallForwardMode.OFF, {
            selectMode(CallForwardMode.OFF, numberForwardingEndpoint)
        })

        val callForwardTitle = getString(R.string.call_forwarding_on)
        val callForwardSummary = buildCallForwardSummary(numberForwardingEndpoint)
        callForwardItem = CheckableItem(callForwardTitle, callForwardSummary, currentSetting == CallForwardMode.CALL_FORWARD, {
            selectMode(CallForwardMode.CALL_FORWARD, numberForwardingEndpoint)
        })

        val globalTitle = getString(R.string.follow_account_wide_settings)
        val globalSummary = buildGlobalSummary(globalForwarding)
        globalItem = CheckableItem(globalTitle, globalSummary, currentSetting == CallForwardMode.DEFAULT, {
            selectMode(CallForwardMode.DEFAULT, numberForwardingEndpoint)
        })

        val voicemailTitle = getString(R.string.title_customize_voice_greeting)
        val voicemailSummary = buildVoicemailSummary(voicemailGreeting)
        voicemailItem = CheckableItem(voicemailTitle, voicemailSummary, currentSetting == CallForwardMode.VOICEMAIL, {
            selectMode(CallForwardMode.VOICEMAIL, numberForwardingEndpoint)
        })

        val data = mutableListOf<CreditsListItem>()
        data.add(CreditsTitleItem(getString(R.string.number_settings), CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE))
        data.add(offItem)
        data.add(callForwardItem)
        data.add(globalItem)
        data.add(voicemailItem)

        // The setup row is always shown and always opens number verification, whatever the current
        // mode is.
        val (setupTitle, setupSummary) = buildCallForwardDescription(numberForwardingEndpoint)
        setupCallForwardItem = SettingsItem(setupTitle, setupSummary, onClickListener = {
            startNumberVerification()
        })
        val extraData = mutableListOf<CreditsListItem>()
        extraData.add(CreditsTitleItem(getString(R.string.set_up), CreditsTitleItem.CreditsTitleType.SETTINGS_TITLE))
        extraData.add(setupCallForwardItem)

        val allData = ArrayList<CreditsListItem>()
        allData.addAll(data)
        allData.addAll(extraData)

        // Backgrounds are applied to each section separately, so each titled group gets its own
        // grouping even though both go into one adapter.
        BaseListItem.applyBackgrounds(data)
        BaseListItem.applyBackgrounds(extraData)

        binding.recyclerView.adapter = SettingsAdapter(allData)
    }

    /**
     * With no endpoint, the "tap to set up" hint is appended and coloured with the accent colour
     * from where it starts to the end of the text. Otherwise the ENDPOINT prefix is stripped and
     * the number is shown in international format.
     */
    private fun buildCallForwardSummary(numberForwardingEndpoint: String): CharSequence {
        return if (numberForwardingEndpoint.isEmpty()) {
            val tap = getString(R.string.tap_to_setup)
            val text = "${getString(R.string.forward_calls_to_different_number)} $tap"
            SpannableString(text).apply {
                setSpan(ForegroundColorSpan(ColorUtils.getAccentColor(this@CallForwardNumberSettingsActivity)), text.indexOf(tap), text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            getString(R.string.calls_forwarded_to_number, PhoneUtils.formatInternational(stripPrefix(numberForwardingEndpoint, IdPrefix.ENDPOINT)))
        }
    }

    /**
     * Uses the account-wide endpoint from userStorage, not this number's own endpoint, and adds
     * the home-settings hint in both branches.
     */
    private fun buildGlobalSummary(globalForwarding: Boolean): CharSequence {
        val tap = getString(R.string.configure_in_home_settings)
        return if (globalForwarding) {
            val number = getString(R.string.calls_forwarded_to_number,
                PhoneUtils.formatInternational(stripPrefix(PrefsRegistry.userStorage.voipFallbackEndpoint, IdPrefix.ENDPOINT))
            )
            "$number $tap"
        } else {
            "${getString(R.string.forwarding_not_active)} $tap"
        }
    }

    /**
     * Returns a title and summary pair. The summary is empty while no forwarding number is set.
     */
    private fun buildCallForwardDescription(numberForwardingEndpoint: String): Pair<String, String>  {
        return if (numberForwardingEndpoint.isEmpty()) {
            getString(R.string.setup_call_forwarding) to ""
        } else {
            getString(R.string.change_forwarding_number) to getString(R.string.calls_forwarded_to_number, PhoneUtils.formatInternational(stripPrefix(numberForwardingEndpoint, IdPrefix.ENDPOINT)))
        }
    }

    /**
     * The reverse of the forwarding summary: plain text when a greeting exists, and the
     * highlighted setup hint when it does not.
     */
    private fun buildVoicemailSummary(voicemailGreeting: String): CharSequence {
        return if (voicemailGreeting.isNotEmpty()) {
            getString(R.string.use_custom_voicemail_greeting)
        } else {
            val tap = getString(R.string.tap_to_setup)
            val text = "${getString(R.string.use_custom_voicemail_greeting)} $tap"
            SpannableString(text).apply {
                setSpan(ForegroundColorSpan(ColorUtils.getAccentColor(this@CallForwardNumberSettingsActivity)), text.indexOf(tap), text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun startNumberVerification() {
        // Passes the "theme" extra on to the next screen, defaulting to 0.
        val intent = NumberVerificationActivity.createCallForwardNumberIntent(this, intent.getIntExtra("theme", 0))
        numberVerificationLauncher.launch(intent)
        slideForward()
    }

    /**
     * Only RESULT_OK with a non-empty "number" extra does anything. On success the mode is saved
     * as CALL_FORWARD, then the prefixed endpoint is saved, then fallback is disabled and the list
     * reloads. hideLoadingBar and the outer loadSettings run right after the endpoint request is
     * sent, so the nested reload is what shows the new endpoint.
     */
    private fun onNumberVerificationResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val number = result.data?.getStringExtra("number")
            if (number.isNullOrEmpty()) return
            
            Logger.log(IdPrefix.ENDPOINT.prefix + number)
            setLoadingVisible(true)
            saveSetting(CallForwardMode.CALL_FORWARD, errorBlock = {
                hideLoadingBar()
                ErrorHandler.handleErrorSimple(this, it)
            }, successBlock = {
                ErrorHandler.voipSettings.setSetting(this, this.number, SettingKey.VOIP_FALLBACK_ENDPOINT, IdPrefix.ENDPOINT.prefix + number, {
                    ErrorHandler.voipSettings.disableVoipFallback(this, {
                        loadSettings()
                    }, {})
                }, {
                    ErrorHandler.handleErrorSimple(this, it)
                })
                hideLoadingBar()
                loadSettings()
            })
        }
    }
    
    private fun startVoiceRecording() {
        val intent = VoiceRecordingActivity.createIntent(this, number, intent.getIntExtra("theme", 0))
        voiceRecordingLauncher.launch(intent)
        slideForward()
    }
    
    /**
     * updateVoicemail saves VOICEMAIL and reloads at once without waiting for the save. For code
     * 21013, fallback is disabled first, and updateVoicemail runs whether that succeeds or fails.
     * Any other result code changes nothing.
     */
    private fun onVoicemailResult(result: ActivityResult) {
        val updateVoicemail = {
            saveSetting(CallForwardMode.VOICEMAIL, errorBlock = {
                ErrorHandler.handleErrorSimple(this, it)
            })
            loadSettings()
        }
        if (result.resultCode == Activity.RESULT_OK) {
            updateVoicemail()
        } else if (result.resultCode == 21013) {
            // custom result code from the voice recording screen
            showLoadingBar()
            ErrorHandler.voipSettings.disableVoipFallback(this, {
                hideLoadingBar()
                updateVoicemail()
            }, {
                hideLoadingBar()
                updateVoicemail()
            })
        }
    }

    /**
     * Called when leaving voicemail after the user confirms. It uploads a greeting with null
     * content and the "audio/wav" type, and on success disables fallback and reloads. The final
     * loadSettings also runs right away, before the upload finishes.
     */
    private fun loadVoicemailAudio() {
        ErrorHandler.voipSettings.uploadVoicemailGreeting(this, number, null, "audio/wav", {
            ErrorHandler.voipSettings.disableVoipFallback(this, {
                loadSettings()
            }, {})
        }, {
            ErrorHandler.handleErrorSimple(this, it)
        })
        loadSettings()
    }

    /**
     * Picking the mode that is already active does nothing. Leaving VOICEMAIL asks for
     * confirmation first. Cancel has no handler, so the mode stays as it was.
     */
    private fun selectMode(newSetting: CallForwardMode, numberForwardingEndpoint: String) {
        if (currentSetting == newSetting) return
        
        // Show confirmation dialog if switching away from voicemail
        if (currentSetting == CallForwardMode.VOICEMAIL) {
            showOkayCancelRes(this, R.string.recorded_voice_greeting_will_be_cleared, {
                applySetting(newSetting, numberForwardingEndpoint, true)
            }, null)
        } else {
            applySetting(newSetting, numberForwardingEndpoint, false)
        }
    }

    /**
     * CALL_FORWARD without an endpoint and every VOICEMAIL choice go to another screen and return
     * before currentSetting changes. Their result handlers save later. Other modes are applied at
     * once: if a switch from DEFAULT to OFF fails, errorBlock sets currentSetting back to DEFAULT
     * and re-checks the account-wide row.
     */
    private fun applySetting(mode: CallForwardMode, numberForwardingEndpoint: String, clearVoicemail: Boolean) {
        val prevSetting = currentSetting
        when (mode) {
            CallForwardMode.CALL_FORWARD -> {
                if (numberForwardingEndpoint.isEmpty()) {
                    startNumberVerification()
                    return
                }
            }
            CallForwardMode.VOICEMAIL -> {
                startVoiceRecording()
                return
            }
            else -> {}
        }
        currentSetting = mode
        saveSetting(mode, errorBlock = {
            currentSetting = prevSetting
            updateItemChecks()
            ErrorHandler.handleErrorSimple(this, it)
        })
        updateItemChecks()
        
        // Only true when the user confirmed leaving VOICEMAIL. This point is never reached with
        // mode set to VOICEMAIL.
        if (clearVoicemail) {
            loadVoicemailAudio()
        }
    }

    /**
     * Exactly one row is checked, the one matching currentSetting. notifyDataSetChanged then
     * redraws the whole list.
     */
    private fun updateItemChecks() {
        // Update check states
        offItem.isChecked = currentSetting == CallForwardMode.OFF
        globalItem.isChecked = currentSetting == CallForwardMode.DEFAULT
        voicemailItem.isChecked = currentSetting == CallForwardMode.VOICEMAIL
        callForwardItem.isChecked = currentSetting == CallForwardMode.CALL_FORWARD

        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
    
    /**
     * Writes VOIP_FALLBACK as mode.getValue() for this number. Both callbacks are optional, and
     * when one is null that outcome is ignored.
     */
    private fun saveSetting(mode: CallForwardMode, errorBlock: ((ApiException) -> Unit)? = null, successBlock: ((PhonerObject) -> Unit)? = null) {
        ErrorHandler.voipSettings.setSetting(this, number, SettingKey.VOIP_FALLBACK, mode.getValue(), {
            successBlock?.invoke(it)
        }, {
            errorBlock?.invoke(it)
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse slide animation when leaving.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    companion object {

        /**
         * Sets the two extras this activity reads. An empty myNumber makes it finish as soon as it
         * is created, and theme is passed on to the verification and recording screens.
         */
        fun newIntent(packageContext: Context, myNumber: String, theme: Int): Intent {
            val intent =
                Intent(
                    packageContext,
                    CallForwardNumberSettingsActivity::class.java,
                )
            intent.putExtra("myNumber", myNumber)
            intent.putExtra("theme", theme)
            return intent
        }
    }
}
