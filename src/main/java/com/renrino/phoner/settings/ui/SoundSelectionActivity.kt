/*
 * Lets the user pick a ringtone or notification sound for one number, with the uiMode extra from
 * the two companion builders choosing which list is shown. onCreate builds data items from the
 * sound enum, marks the one that matches the stored setting, and hands them to an adapter that
 * calls back into the selection listeners. Each selection moves the selected flag, plays a preview
 * through one shared MediaPlayer and replaces the pending save task. Leaving by back runs that
 * task at once, and onStop frees the player.
 */
package com.renrino.phoner.settings.ui

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import api.core.SettingKey
import app.activity2.RecyclerViewActivity
import app.analytics.NotificationSound
import app.analytics.RingtoneSound
import app.errors.ErrorHandler
import app.listeners.NotificationSelectionListener
import app.listeners.RingtoneSelectionListener
import app.prefs.PrefsRegistry
import app.settings.items.NotificationSoundData
import app.settings.items.RingtoneData
import app.support.RingtoneListAdapter
import app.support.SoundListAdapter
import app.ui2.ListDividerDecoration
import app.util.PhoneUtils
import app.util.RepeatingTask
import com.renrino.textvault.R

class SoundSelectionActivity : RecyclerViewActivity(), RingtoneSelectionListener,
    NotificationSelectionListener {

    companion object {
        fun createRingtoneIntent(
            packageContext: Context,
            myNumber: String,
            theme: Int
        ): Intent {
            return Intent(packageContext, SoundSelectionActivity::class.java).apply {
                putExtra("myNumber", myNumber)
                putExtra("theme", theme)
                putExtra("uiMode", UiMode.RINGTONE.code)
            }
        }

        fun createNotificationIntent(
            packageContext: Context,
            myNumber: String,
            theme: Int
        ): Intent {
            return Intent(packageContext, SoundSelectionActivity::class.java).apply {
                putExtra("myNumber", myNumber)
                putExtra("theme", theme)
                putExtra("uiMode", UiMode.NOTIFICATION.code)
            }
        }
    }

    private enum class UiMode(val code: Int) {
        RINGTONE(0),
        NOTIFICATION(1);

        companion object {
            private val byCode = values().associateBy { it.code }

            /**
             * Unknown codes fall back to RINGTONE, so an intent with uiMode 5, or with no uiMode
             * at all, shows the ringtone list.
             */
            fun fromCode(value: Int): UiMode {
                return byCode[value] ?: RINGTONE
            }
        }
    }

    /**
     * Read once on first access; a missing extra becomes an empty string, which makes onCreate
     * close the screen.
     */
    private val number: String by lazy {
        intent.getStringExtra("myNumber") ?: ""
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Holds at most one save task; scheduleSave stops the old one before replacing it, and
     * onBackPressed runs it and clears it.
     */
    private var pendingSave: RepeatingTask? = null
    private var selectedRingtone: RingtoneData? = null
    private var selectedNotificationSound: NotificationSoundData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a number no setting can be read or saved, so the activity finishes before the
        // list is built; finish() returns Unit, so this line also returns from onCreate.
        if (number.isEmpty())
            return finish()
        val divider = ListDividerDecoration(
            this,
            RecyclerView.VERTICAL,
            PhoneUtils.getDimension(R.dimen.huge_padding).toInt()
        )
        binding.recyclerView.addItemDecoration(divider)
        val mode = UiMode.fromCode(intent.getIntExtra("uiMode", UiMode.RINGTONE.code))
        when (mode) {
            UiMode.RINGTONE -> showRingtones()
            UiMode.NOTIFICATION -> showNotificationSounds()
        }
    }

    override fun onStop() {
        super.onStop()
        // Releasing here stops any preview once the screen is no longer visible; playPreview makes
        // a new player on the next selection.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onRingtoneSelected(ringtoneData: RingtoneData) {
        // The old flag is cleared first so at most one item stays marked; tapping the item that is
        // already marked clears and then sets the same flag, so it stays marked.
        selectedRingtone?.selected = false
        selectedRingtone = ringtoneData
        ringtoneData.selected = true
        binding.recyclerView.adapter?.notifyDataSetChanged()
        playPreview(ringtoneData.sound.rawResId)
        scheduleSave(SettingKey.RINGTONE, ringtoneData.sound.strValue)
    }

    override fun onNotificationSoundSelected(notificationSoundData: NotificationSoundData) {
        selectedNotificationSound?.selected = false
        selectedNotificationSound = notificationSoundData
        notificationSoundData.selected = true
        binding.recyclerView.adapter?.notifyDataSetChanged()
        playPreview(notificationSoundData.sound.rawResId)
        scheduleSave(
            SettingKey.NOTIFICATION_SOUND,
            notificationSoundData.sound.strValue
        )
    }

    override fun onBackPressed() {
        // Run the pending save right away before leaving the screen
        pendingSave?.run()
        pendingSave?.stop()
        pendingSave = null
        super.onBackPressed()
        slideBackward()
    }

    private fun showNotificationSounds() {
        analytics.logEvent("NotificationSoundSelectionShown", null)
        setTitle(getString(R.string.notification_sound))
        val ringtone = PrefsRegistry.userNumbersPrefs.getNumberSetting(
            number,
            SettingKey.NOTIFICATION_SOUND
        ).ifEmpty { NotificationSound.DEFAULT_SOUND.strValue }

        val notificationSounds = ArrayList<NotificationSoundData>()
        // Stays -1 when the stored value matches no enum entry; then no item is marked and the
        // delayed scroll below is skipped.
        var position = -1
        for ((i, r) in NotificationSound.values().withIndex()) {
            val isSelected = r.strValue == ringtone
            val ringtoneData = NotificationSoundData(r, isSelected)
            if (isSelected) {
                position = i
                selectedNotificationSound = ringtoneData
            }
            notificationSounds.add(ringtoneData)
        }
        val adapter = SoundListAdapter(notificationSounds, this)
        binding.recyclerView.adapter = adapter
        // The scroll runs 400 ms later through the view's message queue; if the fourth entry
        // matched, position is 3 and the list scrolls there.
        binding.recyclerView.postDelayed({
            if (position >= 0) binding.recyclerView.smoothScrollToPosition(position)
        }, 400)
    }

    /**
     * Mirrors showNotificationSounds with the ringtone enum and setting key; an empty stored value
     * is treated as RingtoneSound.DEFAULT_SOUND.
     */
    private fun showRingtones() {
        analytics.logEvent("RingtoneSelectionShown", null)
        setTitle(getString(R.string.ringtone))
        val ringtone = PrefsRegistry.userNumbersPrefs.getNumberSetting(
            number,
            SettingKey.RINGTONE
        ).ifEmpty { RingtoneSound.DEFAULT_SOUND.strValue }

        val rings = ArrayList<RingtoneData>()
        var position = -1
        for ((i, r) in RingtoneSound.values().withIndex()) {
            val isSelected = r.strValue == ringtone
            val ringtoneData = RingtoneData(r, isSelected)
            if (isSelected) {
                position = i
                selectedRingtone = ringtoneData
            }
            rings.add(ringtoneData)
        }

        val adapter = RingtoneListAdapter(rings, this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.postDelayed({
            if (position >= 0) binding.recyclerView.smoothScrollToPosition(position)
        }, 400)
    }

    private fun playPreview(resId: Int) {
        val mp = mediaPlayer
        // The old player is stopped only while it is playing, but it is released in every case and
        // cleared before a new one is made, so only one player exists at a time.
        if (mp?.isPlaying == true) {
            mp.stop()
        }
        mp?.release()
        mediaPlayer = null
        // MediaPlayer.create returns null when the resource cannot be prepared; the safe call then
        // skips start and no preview plays.
        mediaPlayer = MediaPlayer.create(this, resId)
        mediaPlayer?.start()
    }

    private fun scheduleSave(settingName: SettingKey, settingValue: String) {
        // Each new selection stops any earlier task before creating one for the latest key and
        // value; a failed save goes to ErrorHandler.handleErrorSimple, and success does nothing.
        pendingSave?.stop()
        pendingSave = null
        pendingSave = RepeatingTask(Handler(Looper.getMainLooper()), 2.0, false, {
            ErrorHandler.voipSettings.setSetting(
                this,
                number,
                settingName,
                settingValue,
                {},
                { t -> ErrorHandler.handleErrorSimple(this, t) })
        })
        pendingSave?.start()
    }

}
