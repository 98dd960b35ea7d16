package listeners

import android.os.SystemClock
import android.view.View

/**
 * A click listener that drops a click following the previous one within debounceTime ms;
 * the clicks that pass reach handleClick.
 */
abstract class ClickListener @JvmOverloads constructor(private val debounceTime: Int = 1000) : View.OnClickListener {
    private var lastClickTime = 0L

    final override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < debounceTime) return
        lastClickTime = now
        handleClick(v)
    }

    abstract fun handleClick(v: View)
}
