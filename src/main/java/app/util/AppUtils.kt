/*
 * Gathers app-wide helpers: fixed endpoint sets for gRPC and for HTTP plus websocket servers, a
 * device identifier, platform version checks, install-state detection, shortcuts to system
 * settings screens, and a connectivity check. The object keeps no state of its own. getDeviceId
 * and isNetworkConnected reach app-wide singletons for preferences and the application instance,
 * while the settings shortcuts need the caller's Context to start activities.
 */
package app.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import api.core.GrpcServerUrlConfig
import api.core.IdPrefix
import api.core.PhonerApplicationBase
import api.core.ServerUrlConfig
import api.core.ServerUrlConfig.UrlPair
import app.prefs.PrefsRegistry

object AppUtils {
    /**
     * Three addresses are passed by position to GrpcServerUrlConfig, so their meaning comes from
     * that order; the second and third are identical here.
     */
    fun createGrpcConfig() = GrpcServerUrlConfig(
        "grpc://grpc.example:50051",
        "grpc://staging-grpc.example:50051",
        "grpc://staging-grpc.example:50051"
    )

    /**
     * Three UrlPair entries are passed by position, each pairing an HTTPS endpoint with the
     * websocket endpoint used alongside it.
     */
    fun createServerConfig() = ServerUrlConfig(
        UrlPair(
            "https://cluster.example:8031",
            "wss://push.example:8033"
        ),
        UrlPair(
            "https://test-cluster.example:8031",
            "wss://test-push.example:8033"
        ),
        UrlPair(
            "https://test2-cluster.example:8031",
            "wss://test2-push.example:8033"
        )
    )

    /**
     * A non-empty override in preferences wins and is returned as is, without the prefix.
     * Otherwise the result is the ESIM_DEVICE_ID prefix followed by the platform ANDROID_ID, read
     * through the given resolver or, if none is passed, the application's resolver.
     */
    fun getDeviceId(contentResolver: ContentResolver? = null): String {
        val prefix = IdPrefix.ESIM_DEVICE_ID.prefix
        val currentDeviceId = PrefsRegistry.phonerPreferences.esimDeviceIdOverride
        if (currentDeviceId.isNotEmpty()) {
            return currentDeviceId
        }
        val cr = contentResolver ?: PhonerApplicationBase.getInstance().contentResolver
        val androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID)
        return prefix + androidId
    }

    fun isAndroid6OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun isAndroid7OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    fun isAndroid8OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun isAndroid9OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    fun isAndroid10OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isAndroid11OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    fun isAndroid12OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    fun isAndroid13OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Equal first-install and last-update times mean the package has not been updated since it was
     * installed. If the package manager cannot find this app's own package, the app is treated as
     * never updated.
     */
    fun isNeverUpdated(context: Context): Boolean {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.firstInstallTime == packageInfo.lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
            return true
        }
    }

    fun openNotificationSettings(context: Context) {
        val intent = Intent()
        // From Android 8 the public settings constants are used; before that the same action is
        // set as a literal string, with the package and uid passed under plain extra keys.
        if (AppUtils.isAndroid8OrLater()) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS;
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName);
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS";
            intent.putExtra("app_package", context.packageName);
            intent.putExtra("app_uid", context.applicationInfo.uid);
        }
        context.startActivity(intent);
    }

    fun openAppSettings(context: Context) {
        val myAppSettings = Intent()
        myAppSettings.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package-scheme URI built from this app's package name tells the details screen which
        // app to show.
        myAppSettings.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(myAppSettings)
    }

    @Suppress("DEPRECATION")
    fun isNetworkConnected(): Boolean {
        val connectivityManager =
            PhoneUtils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo (no active network) yields false, and a connection still being
        // set up counts as connected.
        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}
