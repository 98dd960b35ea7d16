/*
 * Gives a view a press effect: it shrinks to the given scale on touch down, then animates back to
 * full size over 100 ms on release, cancel or an outside touch.
 */
package app.util

import android.view.MotionEvent
import android.view.View

object TouchScaleUtils {
    private fun onScaleTouch(scale: Float, view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.scaleX = scale
                view.scaleY = scale
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                view.animate().scaleX(1f).scaleY(1f).setDuration(100)
            }
        }

        // Returning false leaves the event unconsumed, so the view's own click and touch handling
        // still run.
        return false
    }

    fun attachScaleTouch(view: View, scale: Float = 0.97f) {
        // Setting this listener replaces any touch listener already attached to the view.
        view.setOnTouchListener { view, event ->
            onScaleTouch(scale, view, event)
        }
    }
}
