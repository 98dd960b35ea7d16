/*
 * Builds an EsimManager from the app's eUICC and subscription services on Android 9 or later, and
 * returns null on older versions.
 */
package app.analytics

import android.content.Context
import android.telephony.SubscriptionManager
import android.telephony.euicc.EuiccManager
import app.util.AppUtils
import app.util.PhoneUtils
import esim.EsimManager

/**
 * Implements Function0 so it can be passed straight to lazy, which calls it once on first access.
 */
internal object EsimManagerFactory : Function0<EsimManager?> {
    override operator fun invoke(): EsimManager? {
        return if (AppUtils.isAndroid9OrLater()) {
            val context: Context = PhoneUtils.getApp()
            val euiccManager = context.getSystemService("euicc") as EuiccManager
            val subscriptionManager = context.getSystemService("telephony_subscription_service") as SubscriptionManager
            EsimManager(context, euiccManager, subscriptionManager)
        } else {
            null
        }
    }
}
