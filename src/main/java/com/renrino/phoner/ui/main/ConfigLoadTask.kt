package com.renrino.phoner.ui.main

import android.os.AsyncTask
import app.prefs.PrefsRegistry

internal class ConfigLoadTask : AsyncTask<Void, Void, String?>() {
    override fun doInBackground(vararg params: Void?): String? {
        val configJson = PrefsRegistry.appPreferences
                                .configJson
        // An empty stored config is reported as null, so callers see no config.
        return when (configJson.isEmpty()) {
                true -> null
                else -> configJson
        }
    }
}
