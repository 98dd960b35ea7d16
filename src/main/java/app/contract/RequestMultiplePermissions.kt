/*
 * Requests several permissions through an intent carrying the permission array, and returns a map
 * from each permission to whether it was granted. When the array is empty or every permission is
 * already granted, getSynchronousResult gives the answer without a request; otherwise it returns
 * null. parseResult pairs the returned permission and grant arrays position by position.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * An [ActivityResultContract] requesting multiple permissions,
 * returning the result as mapping of permissions to whether the user has granted such
 * permissions.
 */
public class RequestMultiplePermissions : ActivityResultContract<Array<String>,
  Map<String, @JvmSuppressWildcards Boolean>>() {
  public companion object {
    private const val EXTRA_PERMISSIONS =
      "androidx.activity.result.contract.extra.PERMISSIONS"
    private const val EXTRA_PERMISSION_GRANT_RESULTS = ("androidx.activity.result"
      + ".contract.extra.PERMISSION_GRANT_RESULTS")
    private const val ACTION_REQUEST_PERMISSIONS =
      "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"

    /**
     * Create an intent that can be used to request permissions.
     *
     * @param input an array of permissions.
     */
    public fun createIntent(input: Array<String>): Intent =
      Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input)
  }

  override fun createIntent(context: Context, input: Array<String>): Intent = createIntent(input)

  override fun getSynchronousResult(
    context: Context,
    input: Array<String>
  ): ActivityResultContract.ResultValue<Map<String, @JvmSuppressWildcards Boolean>>? {
    // An empty request is answered at once with an empty map.
    if (input.isEmpty()) {
      return ActivityResultContract.ResultValue(emptyMap())
    }
    // Stops at the first denied permission; even partial grants return null, so the whole set is
    // requested.
    val allGranted = input.all {
      androidx.core.content.ContextCompat.checkSelfPermission(context, it) ==
              PackageManager.PERMISSION_GRANTED
    }
    if (allGranted) {
      val map = input.associateWith { true }
      return ActivityResultContract.ResultValue(map)
    }

    return null
  }

  override fun parseResult(resultCode: Int, intent: Intent?):
          Map<String, @JvmSuppressWildcards Boolean> {
    // A cancelled result yields an empty map rather than marking every permission denied.
    if (resultCode != Activity.RESULT_OK) {
      return emptyMap()
    }
    if (intent == null) {
      return emptyMap()
    }
    val permissions =
      intent.getStringArrayExtra(EXTRA_PERMISSIONS)
    val grantResults =
      intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)

    if (grantResults == null || permissions == null) {
      return emptyMap()
    }

    // zip keeps only the shorter length; 3 permissions with 2 results give a map of the first two.
    // A repeated permission name keeps its last value.
    val grantState = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
    val result =
      permissions.asList().zip(grantState).toMap()
    return result
  }
}
