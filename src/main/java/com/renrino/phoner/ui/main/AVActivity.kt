/*
 * Provides a base activity that other screens extend to get runtime permission requests with an
 * optional rationale dialog, a theme taken from an intent extra, and connectivity updates. A
 * subclass turns on connectivity updates just by implementing OnNetworkChangedListener. onCreate
 * then registers either a default-network callback or a connectivity broadcast receiver and stores
 * it, and onDestroy unregisters whichever one was stored. Permission results arrive through one
 * launcher created with the activity. That launcher runs the granted or denied action saved by the
 * most recent checkPermissions call that had to ask.
 */
package com.renrino.phoner.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.activity2.DebugGestureActivity
import app.util.AppUtils
import app.util.ColorUtils
import app.view.AppFlags
import com.renrino.textvault.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.android.material.dialog.MaterialAlertDialogBuilder

abstract class AVActivity : DebugGestureActivity() {
    protected lateinit var analytics: FirebaseAnalytics
    /**
     * Both stored actions are overwritten by each checkPermissions call that has to ask, so only
     * the latest request's actions run when a result comes back.
     */
    private var grantedAction: Runnable? = null
    private var deniedAction: Runnable? = null
    private var connectivityReceiver: BroadcastReceiver? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Created as a field initializer because the Activity Result API requires launchers to be
     * registered before the activity is started.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            grantedAction?.run()
        } else {
            deniedAction?.run()
        }
    }

    fun checkPermissions(
        permissionNeeded: String,
        deniedAction: Runnable? = null,
        grantedAction: Runnable? = null,
        rationale: MaterialAlertDialogBuilder? = null
    ) {
        // When the permission is already held, grantedAction runs at once and the stored actions
        // stay untouched; deniedAction is never run on this path.
        if (checkCallingOrSelfPermission(permissionNeeded) == PackageManager.PERMISSION_GRANTED) {
            grantedAction?.run()
            return
        }
        this.grantedAction = grantedAction
        this.deniedAction = deniedAction

        // With a rationale dialog, the request is launched from the dialog's listener
        val dialog = rationale?.run {
            // Every way the rationale dialog closes leads to the system prompt, including the back
            // key or an outside tap.
            setOnDismissListener { onPermissionDialogDismissed(permissionNeeded) }
            show()
        }
        // show() returns the dialog, so dialog is null only when no rationale builder was passed.
        if (dialog == null) {
            permissionLauncher.launch(permissionNeeded)
        }
    }

    private fun onPermissionDialogDismissed(permissionNeeded: String) {
        permissionLauncher.launch(permissionNeeded)
    }

    open fun hasThemeExtra(): Boolean = intent.hasExtra("theme")
    open fun applyThemeFromIntent() {
        // With themes turned off, the intent's theme value is ignored and the default style is
        // always used.
        if (!AppFlags.themeEnabled) {
            setTheme(R.style.NewAppTheme_0)
            return
        }
        val resIdSent = intent.getIntExtra("theme", 0)
        // An extra of 0 counts as absent and falls back to the current number's style, and then to the
        // default style if that is also 0.
        val style = resIdSent.takeIf { it != 0 } ?: ColorUtils.getCurrentNumberStyle(false)
        setTheme(style.takeIf { it != 0 } ?: R.style.NewAppTheme_0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied only when the intent carries a "theme" extra; otherwise the
        // activity keeps its declared theme.
        if (hasThemeExtra()) {
            applyThemeFromIntent()
        }

        if (isNetworkAware()) {
            // This cast cannot fail, because isNetworkAware has just checked this very type.
            val listener = this as OnNetworkChangedListener

            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            if (AppUtils.isAndroid7OrLater()) {
                val cb = object : ConnectivityManager.NetworkCallback() {
                    private fun notifyConnected(listener: OnNetworkChangedListener) {
                        listener.onNetworkChanged(true)
                    }

                    private fun notifyDisconnected(listener: OnNetworkChangedListener) {
                        listener.onNetworkChanged(false)
                    }

                    override fun onAvailable(network: Network) {
                        // runOnUiThread makes sure the listener is always called on the main
                        // thread, whichever thread delivers the callback.
                        runOnUiThread { notifyConnected(listener) }
                    }

                    override fun onLost(network: Network) {
                        runOnUiThread { notifyDisconnected(listener) }
                    }
                }
                // The callback is kept so onDestroy can unregister the same instance.
                cm.registerDefaultNetworkCallback(cb)
                networkCallback = cb
            } else {
                // Older platforms fall back to the connectivity broadcast
                val cr = ConnectivityReceiver(cm, listener)
                connectivityReceiver = cr
                val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                registerReceiver(cr, filter)
            }
        }
        analytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isNetworkAware()) {
            // Only one of the two fields is ever set, depending on the platform check in onCreate.
            connectivityReceiver?.let { unregisterReceiver(it) }
            if (networkCallback != null && AppUtils.isAndroid7OrLater()) {
                val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.unregisterNetworkCallback(networkCallback!!)
            }
        }
    }

    /**
     * Network tracking is decided by type alone, so a subclass enables it just by implementing the
     * interface.
     */
    private fun isNetworkAware(): Boolean {
        return this is OnNetworkChangedListener
    }

    fun slideForward() {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }

    fun slideBackward() {
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    interface OnNetworkChangedListener {
        fun onNetworkChanged(connected: Boolean)
    }

    internal class ConnectivityReceiver(
        private val connectivityManager: ConnectivityManager,
        private val listener: OnNetworkChangedListener
    ) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Skips the sticky broadcast that is delivered at registration, so the listener hears
            // only changes made after onCreate.
            if (isInitialStickyBroadcast) return
            val activeNetwork = connectivityManager.activeNetworkInfo
            // A missing active network counts as disconnected.
            val isConnected = activeNetwork != null && activeNetwork.isConnected
            listener.onNetworkChanged(isConnected)
        }
    }
}
