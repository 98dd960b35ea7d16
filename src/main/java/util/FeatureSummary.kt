package util

import android.content.Context
import com.renrino.textvault.R

/**
 * The number's features in one line, e.g. "Calling, SMS, MMS"; calls are named once when either
 * voice or calls is supported.
 */
fun getFeatureSummary(
    context: Context,
    isSupportsVoice: Boolean,
    isSupportsMms: Boolean,
    isSupportsSms: Boolean,
    isSupportsCalls: Boolean
): String {
    val features = ArrayList<String>()
    if (isSupportsVoice || isSupportsCalls) features += context.getString(R.string.calling)
    if (isSupportsSms) features += context.getString(R.string.sms)
    if (isSupportsMms) features += context.getString(R.string.mms)
    return features.joinToString(", ")
}
