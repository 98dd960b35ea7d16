// Stand-in for Firebase Remote Config (firebase-config, not served): values come only from the
// defaults the app sets with setDefaultsAsync(R.xml.…); there is no server, so a fetch fails and
// nothing else is ever activated, unless a test sets a value the console would hold (setTestValue).
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val testValues = HashMap<String, String>()

    fun getString(key: String): String = synchronized(defaults) { testValues[key] ?: defaults[key] } ?: ""

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    /** Reads a defaults XML: <defaultsMap><entry><key>k</key><value>v</value></entry>…</defaultsMap>. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = application().resources.getXml(resourceId)
        val read = HashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") value = parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) read[key] = value ?: ""
                    if (parser.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
        }
        parser.close()
        synchronized(defaults) { defaults.putAll(read) }
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> =
        Tasks.forException(Exception("Remote Config stand-in: no server to fetch from; the defaults stay active"))

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        /** Test hook: key answers value (over the app's default), as if fetched from the console;
         *  null gives the default back. */
        @JvmStatic
        fun setTestValue(key: String, value: String?) {
            synchronized(instance.defaults) { if (value == null) instance.testValues.remove(key) else instance.testValues[key] = value }
        }

        // Real Firebase finds the app through its init provider; the stand-in asks the framework.
        private fun application(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}
