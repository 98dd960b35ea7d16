/*
 * Converts a typed input into a launch Intent and converts the returned result code and Intent
 * into a typed output. getSynchronousResult lets a subclass supply a result immediately; null by
 * default.
 */
package app.contract

import android.content.Context
import android.content.Intent

public abstract class ActivityResultContract<I, O> {

  public abstract fun createIntent(context: Context, input: I): Intent

  public abstract fun parseResult(resultCode: Int, intent: Intent?): O

  public open fun getSynchronousResult(context: Context, input: I): ResultValue<O>? = null

  /** Wraps a result that is available immediately. */
  public class ResultValue<T>(public val value: T)
}
