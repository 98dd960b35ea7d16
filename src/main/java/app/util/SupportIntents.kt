/*
 * Builds intents that leave the app: one for the store's subscription management page and one for
 * support emails. createSupportEmailIntent fills in the recipient, the subject and a body. The
 * body starts with blank lines for the user's message, followed by a separator and a device
 * summary from buildDeviceInfo. createRegistrationEmailIntent reuses it with a fixed subject.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import api.core.ClientPreferences
import com.renrino.textvault.R

object SupportIntents {

	/**
	 * addFlags returns the same Intent, so these helpers can be chained.
	 */
	@JvmStatic
	fun Intent.addNewTaskFlag(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
	@JvmStatic
	fun Intent.addClearTopFlag(): Intent = addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

	@JvmStatic
	fun openSubscriptions(context: Context) {
		val intent = Intent(
			Intent.ACTION_VIEW,
			Uri.parse("https://play.google.com/store/account/subscriptions")
		)
		// Setting the package makes the link open in the store app.
		intent.setPackage("com.android.vending")
		context.startActivity(intent)
	}


	@JvmStatic
	fun createSupportEmailIntent(
		context: Context,
		subject: String? = "",
		additionalMessage: String? = ""
	): Intent {
		val appName = context.getString(R.string.app_name)

		val telephonyManager =
			context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
		val netName = telephonyManager.networkOperatorName
		val esDeviceId = "esdid: " + AppUtils.getDeviceId(context.contentResolver)

		// A null or empty subject falls back to "<app name> Android Support".
		val finalSubject = if (subject.isNullOrEmpty()) "$appName Android Support" else subject

		// The extra message goes after the device info, on its own line.
		val finalAdditionalMessage =
			if (additionalMessage.isNullOrEmpty()) "" else "\n$additionalMessage"

		val emailIntent = Intent(Intent.ACTION_SENDTO)
		emailIntent.type = "plain/text"
		// The mailto: data makes ACTION_SENDTO resolve to email apps.
		emailIntent.data = Uri.parse("mailto:")
		emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@vendor.example"))
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, finalSubject)

		emailIntent.putExtra(
			Intent.EXTRA_TEXT,
			"\n\n\n\n--------------------------------------\n" +
					buildDeviceInfo(
						appName,
						netName,
						esDeviceId
					) + finalAdditionalMessage
		)

		return emailIntent
	}

	@JvmStatic
	fun createRegistrationEmailIntent(context: Context): Intent {
		val appName = context.getString(R.string.app_name)

		val finalSubject = "$appName Android A2P10DLC Registration"

		return createSupportEmailIntent(context, subject = finalSubject)
	}

	@JvmStatic
	fun buildDeviceInfo(appName: String, carrierName: String, esimDetails: String): String {
		// Produces one line with the app name, OS release, SDK level, manufacturer and model
		// joined without a space, carrier and user id, followed by the esdid line.
		return appName + " Android " + Build.VERSION.RELEASE
			.toString() + " " + Build.VERSION.SDK_INT + " " + Build.MANUFACTURER + Build.MODEL + " " +
			carrierName + " v359 - " + ClientPreferences.userId +
			"\n$esimDetails"
	}
}
