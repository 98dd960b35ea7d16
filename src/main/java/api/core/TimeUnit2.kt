/*
 * Maps integer codes to time units and turns a count into a localized plural unit word through
 * Android quantity-string resources; each constant supplies its own plural resource.
 */
package api.core

import android.content.Context
import com.renrino.textvault.R

enum class TimeUnit2(val code: Int) {
    MONTH(0) {
        override fun formatCount(context: Context, count: Int): String {
            return context.resources.getQuantityString(R.plurals.month, count)
        }
    },
    DAY(1) {
        override fun formatCount(context: Context, count: Int): String {
            return context.resources.getQuantityString(R.plurals.day, count)
        }
    },
    YEAR(2) {
        override fun formatCount(context: Context, count: Int): String {
            return context.resources.getQuantityString(R.plurals.year, count)
        }
    },
    HOUR(3) {
        override fun formatCount(context: Context, count: Int): String {
            return context.resources.getQuantityString(R.plurals.hour, count)
        }
    },
    MINUTE(4) {
        override fun formatCount(context: Context, count: Int): String {
            return context.resources.getQuantityString(R.plurals.minute, count)
        }
    },

    ;

    /**
     * The count only selects the plural form; because no format arguments are passed, the number
     * itself is not put into the returned text.
     */
    abstract fun formatCount(context: Context, count: Int): String

    companion object {
        private val all = TimeUnit2.values()

        /**
         * Linear search over the five constants; an unknown code such as 5 returns null rather
         * than a default.
         */
        fun fromCode(value: Int): TimeUnit2? = all.find { it.code == value }
    }
}
