@file:JvmName("MainThreadHandlers")

package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Volatile so a value written on one thread is seen by readers on other threads.
 */
@Volatile
private var choreographer: Choreographer? = null

/**
 * Creates a [Handler] for [looper]. With [async], uses `Handler.createAsync` on API 28+ and the
 * hidden async constructor below that.
 */
public fun createMainHandler(looper: Looper, async: Boolean): Handler =
  if (async) {
    if (Build.VERSION.SDK_INT >= 28) {
      // createAsync is static, so it is looked up by reflection and invoked with a null receiver.
      Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler
    } else {
      // Without the hidden three-argument constructor, a plain Handler is returned, so async is
      // best effort.
      val constructor = try {
        Handler::class.java.getDeclaredConstructor(
          Looper::class.java,
          Handler.Callback::class.java,
          Boolean::class.javaPrimitiveType
        )
      } catch (e: NoSuchMethodException) {
        // Hidden constructor absent. Fall back to non-async constructor.
        return Handler(looper)
      }
      constructor.newInstance(looper, null, true)
    }
  } else {
    Handler(looper)
  }

@JvmField
public val immediateDispatcher: DispatcherBase? = kotlin.runCatching {
  HandlerContext(
    createMainHandler(
      looper = Looper.getMainLooper(),
      async = true
    )
  )
}.getOrNull()
