/*
 * Lets the user choose when do-not-disturb applies to the number given in the "myNumber" extra:
 * off, all the time, or between a start and an end time. The setting is one string per number
 * under SettingKey.DO_NOT_DISTURB, read from PrefsRegistry.userNumbersPrefs on open and written
 * through ErrorHandler.voipSettings. Every visible change goes through applyMode, which sets the
 * checkmarks, the summary text and the time pickers, and on request schedules a delayed save of
 * the new value. Leaving with the back button runs any save still waiting.
 */
package com.renrino.phoner.settings.ui

import app.util.convert24HourTime
import app.activity2.AppbarActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import api.core.ApiException
import api.core.SettingKey
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import app.ui.binding.SettingTimePickerBinding
import app.ui.binding.SettingsCheckableItemBinding
import app.errors.ErrorHandler
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.prefs.PrefsRegistry
import app.util.RepeatingTask
import app.view.logEvent
import java.util.Locale

class DoNotDisturbActivity : AppbarActivity() {

    companion object {
        /**
         * onCreate finishes at once if the number is missing or empty.
         */
        fun createIntent(
            packageContext: Context,
            myNumber: String,
            theme: Int
        ): Intent {
            return Intent(packageContext, DoNotDisturbActivity::class.java).apply {
                putExtra("myNumber", myNumber)
                putExtra("theme", theme)
            }
        }
    }

    /**
     * ALWAYS and CUSTOMIZE share one storage format; ALWAYS is the case where both times equal
     * defaultTime.
     */
    private enum class Mode { OFF, ALWAYS, CUSTOMIZE }
    private enum class TimeSlot { START, END }

    /**
     * orEmpty turns a missing extra into an empty string, which onCreate treats as a reason to
     * close.
     */
    private val myNumberExtra: String by lazy { intent.getStringExtra("myNumber").orEmpty() }

    private lateinit var binding: SettingTimePickerBinding
    private lateinit var offItem: SettingsCheckableItemBinding
    private lateinit var alwaysOnItem: SettingsCheckableItemBinding
    private lateinit var customizeItem: SettingsCheckableItemBinding
    private var pendingTimer: RepeatingTask? = null

    /**
     * Both times hold "HH:mm" strings; "00:00" for both is how an all-day setting is written and
     * recognised.
     */
    private val defaultTime = "00:00"
    private var startTime = defaultTime
    private var endTime = defaultTime

    override fun getLayoutId(): Int {
        return R.layout.activity_do_not_disturb
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a number there is nothing to load or save.
        if (getMyNumber().isEmpty()) {
            return finish()
        }
        // Every view setup below needs binding, which stays unset when finishing early, so the
        // return above must come first.
        binding = SettingTimePickerBinding.bind(innerView)
        binding.timepickerTo.text = getString(R.string.to).lowercase(Locale.getDefault())
        // Defaults are shown before loading because OFF never calls showTimes, so the pickers keep
        // this text when the stored value is empty or malformed.
        showTimes(defaultTime, defaultTime)
        // Must run before loadSettings, since applyMode writes to the three row bindings created
        // here.
        addOptionItems()
        loadSettings()
        bindClickListeners()
        logEvent(analytics, "DoNotDisturbShown")
    }

    /**
     * Clearing the container first keeps a second call from stacking extra rows. The rows get top,
     * middle and bottom backgrounds, and only the first hides its separator.
     */
    private fun addOptionItems() {
        binding.optionsParent.removeAllViews()
        offItem = SettingsCheckableItemBinding.inflate(layoutInflater, binding.optionsParent, true)
        offItem.primaryText.setText(R.string.off)
        offItem.secondaryText.hide()
        offItem.rowLayout.setBackgroundResource(R.drawable.primary_ui_rounded_top)
        offItem.separator.hide()
        offItem.rowLayout.setOnClickListener { onOffClicked(it) }

        alwaysOnItem = SettingsCheckableItemBinding.inflate(layoutInflater, binding.optionsParent, true)
        alwaysOnItem.primaryText.setText(R.string.all_the_time)
        alwaysOnItem.secondaryText.hide()
        alwaysOnItem.rowLayout.setBackgroundResource(R.drawable.primary_ui_rect)
        alwaysOnItem.rowLayout.setOnClickListener { onAlwaysClicked(it) }

        customizeItem = SettingsCheckableItemBinding.inflate(layoutInflater, binding.optionsParent, true)
        customizeItem.primaryText.setText(R.string.customize)
        customizeItem.secondaryText.hide()
        customizeItem.rowLayout.setBackgroundResource(R.drawable.primary_ui_rounded_bottom)
        customizeItem.rowLayout.setOnClickListener { onCustomizeClicked(it) }
    }

    private fun bindClickListeners() {
        binding.timepickerStart.setOnClickListener { onStartTimeClicked(it) }
        binding.timepickerEnd.setOnClickListener { onEndTimeClicked(it) }
    }

    /**
     * Each branch passes save=false, so loading never writes back. An empty value means OFF.
     * "22:00:07:30" splits into four parts, giving start "22:00", end "07:30" and CUSTOMIZE, while
     * "00:00:00:00" gives ALWAYS. Any other part count falls back to OFF without touching the
     * stored value.
     */
    private fun loadSettings() {
        val value = PrefsRegistry.userNumbersPrefs.getNumberSetting(
            getMyNumber(),
            SettingKey.DO_NOT_DISTURB
        )
        if (value.isEmpty()) {
            applyMode(Mode.OFF, false)
            return
        }
        // Stored as "startHour:startMinute:endHour:endMinute"
        val parts = value.split(":")
        if (parts.size == 4) {
            startTime = "${parts[0]}:${parts[1]}"
            endTime = "${parts[2]}:${parts[3]}"
            val mode = if (startTime == defaultTime && endTime == defaultTime) {
                Mode.ALWAYS
            } else {
                Mode.CUSTOMIZE
            }
            applyMode(mode, false)
        } else {
            applyMode(Mode.OFF, false)
        }
    }

    private fun showTimes(start: String, end: String) {
        val displayStart = convert24HourTime(start)
        val displayEnd = convert24HourTime(end)
        binding.timepickerStart.text = displayStart
        binding.timepickerEnd.text = displayEnd
    }

    /**
     * Exactly one row's tick is made visible. OFF describes notification sound as on and hides the
     * pickers. ALWAYS also resets both times to defaultTime, so switching to CUSTOMIZE afterwards
     * shows 00:00 to 00:00, and saving that stores the same value as ALWAYS.
     */
    private fun applyMode(mode: Mode, save: Boolean) {
        offItem.tick.visibility =
            if (mode == Mode.OFF) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
        alwaysOnItem.tick.visibility =
            if (mode == Mode.ALWAYS) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
        customizeItem.tick.visibility =
            if (mode == Mode.CUSTOMIZE) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }

        when (mode) {
            Mode.OFF -> {
                binding.settingText.text = getString(
                    R.string.sound_from_notifications_will_be_on_off,
                    getString(R.string.on_caps)
                )
                binding.timepickerGroup.makeInvisible()
            }

            Mode.ALWAYS -> {
                startTime = defaultTime
                endTime = defaultTime
                showTimes(defaultTime, defaultTime)
                binding.settingText.text = getString(
                    R.string.sound_from_notifications_will_be_on_off,
                    getString(R.string.off_caps)
                )
                binding.timepickerGroup.makeInvisible()
            }

            Mode.CUSTOMIZE -> {
                showTimes(startTime, endTime)
                val start = convert24HourTime(startTime)
                val end = convert24HourTime(endTime)
                binding.settingText.text =
                    getString(R.string.sound_from_notifications_will_turn_off, start, end)
                binding.timepickerGroup.show()
            }
        }

        // OFF stores an empty string, ALWAYS stores "00:00:00:00" because its times were just
        // reset, and CUSTOMIZE stores a value such as "22:00:07:30". The value is fixed when the
        // task is built, so later edits to the fields do not change a save already waiting.
        if (save) {
            val value = when (mode) {
                Mode.OFF -> ""
                Mode.ALWAYS -> "$startTime:$endTime"
                Mode.CUSTOMIZE -> "$startTime:$endTime"
            }
            // Save after a delay; a newer change replaces the pending save
            pendingTimer?.stop()
            pendingTimer = null
            pendingTimer = RepeatingTask(Handler(Looper.getMainLooper()), 2.0, false) {
                saveSettingValue(value)
            }.also { it.start() }
        }
    }

    /**
     * Success is ignored and failures go to showError; the choice shown on screen stays as it is
     * either way.
     */
    private fun saveSettingValue(value: String) {
        ErrorHandler.voipSettings.setSetting(
            this,
            getMyNumber(),
            SettingKey.DO_NOT_DISTURB,
            value,
            ::ignoreResult,
            ::showError
        )
    }

    /**
     * The picker opens at the slot's current time, or at 0:00 if the string does not split into
     * two parts. On confirm, the hour and minute are padded to two digits, so 7 and 5 become
     * "07:05", matching the parts loadSettings reads. If both slots then equal 00:00 the mode
     * becomes ALWAYS, otherwise CUSTOMIZE, and either way a save is scheduled.
     */
    private fun showTimePicker(slot: TimeSlot) {
        val current = if (slot == TimeSlot.START) startTime else endTime
        val parts = current.split(":")
        val initialHour = if (parts.size == 2) parts[0].toInt() else 0
        val initialMinute = if (parts.size == 2) parts[1].toInt() else 0
        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_12H)
            .setHour(initialHour)
            .setMinute(initialMinute)
            .build()
        picker.addOnPositiveButtonClickListener {
            val hour = if (picker.hour < 10) "0${picker.hour}" else picker.hour.toString()
            val minute = if (picker.minute < 10) "0${picker.minute}" else picker.minute.toString()
            val selected = "$hour:$minute"
            if (slot == TimeSlot.START) {
                startTime = selected
            } else {
                endTime = selected
            }
            if (startTime == defaultTime && endTime == defaultTime) {
                applyMode(Mode.ALWAYS, true)
            } else {
                applyMode(Mode.CUSTOMIZE, true)
            }
        }
        picker.show(supportFragmentManager, "timepickerDialog")
    }

    private fun onOffClicked(v: android.view.View) {
        applyMode(Mode.OFF, true)
    }

    private fun onAlwaysClicked(v: android.view.View) {
        applyMode(Mode.ALWAYS, true)
    }

    private fun onCustomizeClicked(v: android.view.View) {
        applyMode(Mode.CUSTOMIZE, true)
    }

    private fun onStartTimeClicked(v: android.view.View) {
        showTimePicker(TimeSlot.START)
    }

    private fun onEndTimeClicked(v: android.view.View) {
        showTimePicker(TimeSlot.END)
    }

    private fun getMyNumber(): String {
        return myNumberExtra
    }

    private fun ignoreResult(result: PhonerObject) {
        // no-op
    }

    private fun showError(error: ApiException) {
        ErrorHandler.handleErrorSimple(this, error)
    }

    /**
     * The waiting save is run at once and then stopped, so a change made just before leaving is
     * still sent. The field is cleared before the activity closes.
     */
    override fun onBackPressed() {
        pendingTimer?.run()
        pendingTimer?.stop()
        pendingTimer = null
        super.onBackPressed()
        slideBackward()
    }
}
