package esim

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.euicc.DownloadableSubscription
import android.telephony.euicc.EuiccManager
import com.renrino.textvault.R

/**
 * eSIM access over the platform's EuiccManager (profile download) and SubscriptionManager (the
 * subscriptions this app can see). Where the platform has no usable eUICC, isEsimSupported is
 * false and a download reports "not supported" through its error callback.
 */
class EsimManager(
    private val context: Context,
    private val euiccManager: EuiccManager,
    private val subscriptionManager: SubscriptionManager
) {

    fun isEsimSupported(): Boolean = euiccManager.isEnabled

    /**
     * The subscriptions this app may manage (the profiles it installed); null when they can't be
     * read.
     */
    fun getSubscriptions(): List<SubscriptionInfo>? = try {
        subscriptionManager.accessibleSubscriptionInfoList
    } catch (e: SecurityException) {
        null
    }

    /**
     * Downloads and enables the profile "1$smdpAddress$matchingId". A result the user must approve
     * first opens the platform's consent screen; the final result calls onSuccess or onError once.
     */
    fun downloadProfile(activity: Activity, smdpAddress: String, matchingId: String,
                        onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        if (!isEsimSupported()) {
            onError(UnsupportedOperationException(context.getString(R.string.esim_not_supported)))
            return
        }
        val action = ACTION_DOWNLOAD + "." + context.packageName
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
        val callbackIntent = PendingIntent.getBroadcast(context, REQUEST_DOWNLOAD,
                Intent(action).setPackage(context.packageName), flags)

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                if (resultCode == EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_RESOLVABLE_ERROR) {
                    try {
                        euiccManager.startResolutionActivity(activity, REQUEST_RESOLUTION, intent, callbackIntent)
                        return
                    } catch (e: Exception) {
                        // falls through to the error below
                    }
                }
                context.unregisterReceiver(this)
                if (resultCode == EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_OK) {
                    onSuccess()
                } else {
                    val detailedCode = intent.getIntExtra(EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_DETAILED_CODE, 0)
                    val operationCode = intent.getIntExtra(EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_OPERATION_CODE, resultCode)
                    val errorCode = intent.getIntExtra(EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_ERROR_CODE, detailedCode)
                    onError(EsimOperationException(operationCode.toString(), errorCode.toString()))
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, IntentFilter(action))
        }

        try {
            val subscription = DownloadableSubscription.forActivationCode("1\$$smdpAddress\$$matchingId")
            euiccManager.downloadSubscription(subscription, true, callbackIntent)
        } catch (e: RuntimeException) {
            context.unregisterReceiver(receiver)
            onError(e)
        }
    }

    companion object {
        private const val ACTION_DOWNLOAD = "esim.DOWNLOAD_SUBSCRIPTION"
        private const val REQUEST_DOWNLOAD = 7001
        private const val REQUEST_RESOLUTION = 7002
    }
}
