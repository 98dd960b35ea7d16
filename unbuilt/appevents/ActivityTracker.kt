/*
 * Turns on resume logging once rules have been loaded in the background. initialize schedules
 * enableTracking on the FacebookSdk executor. enableTracking returns without enabling when the
 * check on the application context reports true; otherwise it loads rules from the setting into
 * AAMRule and sets trackingEnabled. onActivityResumed forwards to SessionLogger only after that
 * flag is set and while at least one rule exists, so resumes that arrive before this completes are
 * ignored. Each method passes any Throwable to a_2.b.
 */
package appevents

import android.app.Activity
import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.internal.m0_2
import com.facebook.internal.v_2
import j6.a_2

internal object ActivityTracker {
    private val TAG: String = ActivityTracker::class.java.canonicalName
    /**
     * Volatile because it is written on the executor thread and read by onActivityResumed on
     * whichever thread reports resumes.
     */
    @Volatile
    private var trackingEnabled = false

    @JvmStatic
    fun initialize() {
        if (a_2.d(ActivityTracker::class.java)) {
            return
        }
        try {
            try {
                // Rule loading runs off the calling thread. An exception while scheduling is only
                // passed to m0_2.d0 with the tag.
                FacebookSdk.getExecutor().execute(
                    Runnable {
                        enableTracking()
                    },
                )
            } catch (e: Exception) {
                m0_2.d0(TAG, e)
            }
        } catch (finalException: Throwable) {
            a_2.b(finalException, ActivityTracker::class.java)
        }
    }

    @JvmStatic
    private fun enableTracking() {
        if (a_2.d(ActivityTracker::class.java)) {
            return
        }
        try {
            val context: Context = FacebookSdk.getApplicationContext()
            val limited = com.facebook.internal.a_2.f.h(context)
            if (limited) {
                return
            }
            loadRules()
            // Set after loadRules returns, even if no setting was found. onActivityResumed covers
            // that case with its empty-rules check.
            trackingEnabled = true
        } catch (finalException: Throwable) {
            a_2.b(finalException, ActivityTracker::class.java)
        }
    }

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        if (a_2.d(ActivityTracker::class.java)) {
            return
        }
        try {
            try {
                if (!trackingEnabled) {
                    return
                }
                // ruleCopies copies the whole set just to test whether it is empty; with no rules
                // loaded, nothing is logged.
                if (AAMRule.ruleCopies.isEmpty()) {
                    return
                }
                SessionLogger.logActivityResume(activity)
            } catch (e: Exception) {
            }
        } catch (finalException: Throwable) {
            a_2.b(finalException, ActivityTracker::class.java)
        }
    }

    private fun loadRules() {
        if (a_2.d(this)) {
            return
        }
        try {
            val setting =
                v_2.n(
                    FacebookSdk.m(),
                    false,
                )
            // A missing setting or a null rule string leaves AAMRule unchanged rather than
            // clearing it.
            if (setting == null) {
                return
            }
            val ruleStr = setting.h() ?: return
            AAMRule.loadRules(ruleStr)
        } catch (finalException: Throwable) {
            a_2.b(finalException, this)
        }
    }
}
