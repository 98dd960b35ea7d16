/*
 * Every untagged call builds a Tagged for defaultTag and forwards its arguments. log is an alias
 * for debug, and error handles a Throwable message apart from plain text.
 */
package logging

import android.util.Log

/**
 * The app's log: messages go to android.util.Log under a tag, formatted with String.format when
 * arguments are given. Untagged calls use the default tag, which setup() sets to the app's label.
 */
object Logger {
    /**
     * Calls made before setup runs log under this fixed tag.
     */
    private var defaultTag = "Phoner"

    @JvmStatic
    fun setup() {
        defaultTag = api.core.PhonerApplicationBase.getInstance().applicationInfo.loadLabel(
            api.core.PhonerApplicationBase.getInstance().packageManager
        ).toString()
    }

    @JvmStatic fun tag(tag: String) = Tagged(tag)

    /**
     * The spread operator passes args as separate format arguments; without it, the whole array
     * would reach String.format as a single argument.
     */
    @JvmStatic fun log(message: Any?, vararg args: Any?) = tag(defaultTag).log(message, *args)
    @JvmStatic fun debug(message: Any?, vararg args: Any?) = tag(defaultTag).debug(message, *args)
    @JvmStatic fun info(message: Any?, vararg args: Any?) = tag(defaultTag).info(message, *args)
    @JvmStatic fun warn(message: Any?, vararg args: Any?) = tag(defaultTag).warn(message, *args)
    @JvmStatic fun error(message: Any?, vararg args: Any?) = tag(defaultTag).error(message, *args)

    class Tagged(private val tag: String) {
        fun log(message: Any?, vararg args: Any?) = debug(message, *args)
        fun debug(message: Any?, vararg args: Any?) { Log.d(tag, text(message, args)) }
        fun info(message: Any?, vararg args: Any?) { Log.i(tag, text(message, args)) }
        fun warn(message: Any?, vararg args: Any?) { Log.w(tag, text(message, args)) }
        fun error(message: Any?, vararg args: Any?) {
            // For a Throwable the args are ignored, and Log.e gets its message together with the
            // throwable so the stack trace is printed.
            if (message is Throwable) Log.e(tag, message.message, message) else Log.e(tag, text(message, args))
        }

        // With no args the message is not formatted, so a plain "%" stays as written. With args,
        // "%d plans" and 3 give "3 plans".
        private fun text(message: Any?, args: Array<out Any?>): String =
            if (args.isEmpty()) message.toString() else String.format(message.toString(), *args)
    }
}
