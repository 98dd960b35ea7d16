package com.renrino.phoner

import api.core.PhonerApplicationBase
import app.activity.ConnectionEngine
import app.experiment.config.ExperimentHelper
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider
import kotlinx.coroutines.MainScope

/**
 * The app's Application: the concrete PhonerApplicationBase, whose engine is the ConnectionEngine.
 */
class PhonerApplication : PhonerApplicationBase() {

    companion object {
        @JvmStatic
        lateinit var instance: PhonerApplication
            private set
    }

    /** Process-wide scope for work that outlives a screen. */
    val scope = MainScope()

    val connectionEngine: ConnectionEngine
        get() = engine as ConnectionEngine

    override fun onCreate() {
        instance = this
        // The chat bubbles and the message boxes are emoji views, which need an emoji set.
        EmojiManager.install(GoogleEmojiProvider())
        super.onCreate()
        app.prefs.PrefsRegistry.migrateLegacyPrefs()
        ExperimentHelper.setupAmplitudeExperiment()
    }

    override fun createEngine(): ConnectionEngine = ConnectionEngine()

    /** After a logout the engine starts afresh, so the next login gets a new socket. */
    fun onLogout() {
        recreateEngine()
    }
}
