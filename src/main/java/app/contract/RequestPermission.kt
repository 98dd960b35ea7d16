/*
 * Single-permission form that reuses the multiple-permission intent with a one-element array and
 * reduces the returned grant array to one Boolean.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

public class RequestPermission : ActivityResultContract<String, Boolean>() {

  override fun createIntent(context: Context, input: String): Intent =
    RequestMultiplePermissions.createIntent(arrayOf(input))

  override fun getSynchronousResult(
    context: Context,
    input: String
  ): ResultValue<Boolean>? {
    return if (
      androidx.core.content.ContextCompat.checkSelfPermission(context, input) ==
      PackageManager.PERMISSION_GRANTED
    ) {
      ResultValue(true)
    } else {
      null
    }
  }

  override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
    // A cancelled result or missing data counts as not granted.
    if (intent == null || resultCode != Activity.RESULT_OK) {
      return false
    }
    val grantResults =
      intent.getIntArrayExtra(
        "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
      ) ?: return false
    // True when any entry is granted; a one-permission request normally returns a single entry.
    return grantResults.any { it == PackageManager.PERMISSION_GRANTED }
  }
}
