// Stand-in for Firebase Analytics (firebase-analytics): there is no analytics backend, so events,
// user ids and user properties are dropped.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {}

    fun setUserId(id: String?) {}

    fun setUserProperty(name: String, value: String?) {}

    /** No analytics storage on the device, so there is no app instance id. */
    fun getAppInstanceId(): Task<String?> = Tasks.forResult(null)

    companion object {
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
