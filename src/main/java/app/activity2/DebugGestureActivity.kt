/*
 * Watches touch events for a gesture whose finger count rises from one to four and falls back to
 * none, and opens a debug settings dialog when the gesture completes. dispatchTouchEvent keeps the
 * set of pointer ids currently down, and checkSequence compares its size with the next expected
 * count. Every event is still passed to super. All three entry points return at once while
 * debugEnabled is false.
 */
package app.activity2

import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import app.debug.ui.DebugSettingsFragment
import com.applovin.sdk.AppLovinSdk

open class DebugGestureActivity : AppCompatActivity() {

    private val debugEnabled: Boolean = false

    // Finger counts that must follow each other to open the debug dialog
    private val targetSequence = listOf(1, 2, 3, 4, 3, 2, 1, 0)
    private var sequenceIndex = 0
    /**
     * A set, so a repeated id is never counted twice.
     */
    private val activePointers = LinkedHashSet<Int>()

    private fun checkSequence() {
        if(!debugEnabled)
            return

        // Example: down (1), three more fingers (2, 3, 4), three lifts (3, 2, 1), final up (0)
        // reach index 8, which equals the list size, so the dialog opens and the index resets. Any
        // count out of order, such as 1, 2, 1, resets the index to 0.
        if (targetSequence[sequenceIndex] == activePointers.size) {
            sequenceIndex++
            if (sequenceIndex == targetSequence.size) {
                sequenceIndex = 0
                showDebugDialog()
            }
        } else {
            sequenceIndex = 0
        }
    }

    fun showMediationDebugger() {
        if(!debugEnabled)
            return

        AppLovinSdk.getInstance(this).showMediationDebugger()
    }

    fun showDebugDialog() {
        if(!debugEnabled)
            return

        DebugSettingsFragment.newInstance().show(supportFragmentManager, "debugTag")
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if(debugEnabled) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // A first finger always starts a fresh attempt, discarding ids left from an
                    // earlier gesture.
                    sequenceIndex = 0
                    activePointers.clear()
                    activePointers.add(ev.getPointerId(ev.actionIndex))
                    checkSequence()
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    activePointers.add(ev.getPointerId(ev.actionIndex))
                    checkSequence()
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    activePointers.remove(ev.getPointerId(ev.actionIndex))
                    checkSequence()
                }

                MotionEvent.ACTION_UP -> {
                    activePointers.remove(ev.getPointerId(ev.actionIndex))
                    checkSequence()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
