package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * An [ActivityResultContract] that doesn't do any type conversion, taking raw
 * [Intent] as the input and [ActivityResult] as the output.
 */
public class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
  public companion object

  /**
   * The input intent itself is returned, so later changes to it by the caller affect this launch.
   */
  override fun createIntent(context: Context, input: Intent): Intent {
    return input
  }

  /**
   * The result code is passed through unchecked, so a cancelled result is still returned here.
   */
  override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
    return ActivityResult(resultCode, intent)
  }
}
