/*
 * An Application base class that exposes itself as a process-wide singleton and owns one
 * PhonerEngine and one BindingManager. onCreate stores the instance, asks the subclass for an
 * engine, creates the manager, and registers lifecycle callbacks that count started activities.
 * The engine starts when that count goes from 0 to 1 and stops when it falls back to 0, so it runs
 * only while some activity is started.
 */
package api.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

abstract class PhonerApplicationBase : Application() {

    companion object {
        /**
         * getInstance throws UninitializedPropertyAccessException if it is called before onCreate
         * has assigned this.
         */
        private lateinit var instance: PhonerApplicationBase

        @JvmStatic
        fun getInstance(): PhonerApplicationBase {
            return instance
        }
    }

    lateinit var engine: PhonerEngine
        private set

    lateinit var bindingManager: BindingManager
        private set

    /**
     * Rises in onActivityStarted and falls in onActivityStopped; only the 0-to-1 and 1-to-0
     * transitions act on the engine.
     */
    private var activityCount = 0
    val hasActiveActivities get() = activityCount != 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The engine is created before bindingManager is assigned, so bindingManager is not yet
        // initialized while createEngine runs.
        engine = createEngine()
        bindingManager = BindingManager()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                Log.d("PhonerApp", "Activity started - " + activity.localClassName)
                activityCount++
                Log.d("PhonerApp", "Activity stack $activityCount")
                if (activityCount == 1) {
                    engine.start()
                    // This runs only on the first start, so the published count is always 1.
                    bindingManager.publish("activityStartedStack", activityCount)
                }
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                Log.d("PhonerApp", "Activity stopped - " + activity.localClassName)
                activityCount--
                Log.d("PhonerApp", "Activity stack $activityCount")
                if (activityCount == 0) {
                    engine.stop()
                }
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    abstract fun createEngine(): PhonerEngine

    /**
     * Only swaps the reference; the old engine is neither stopped nor the new one started, and
     * later lifecycle transitions act on the new one.
     */
    fun recreateEngine() {
        engine = createEngine()
    }
}
