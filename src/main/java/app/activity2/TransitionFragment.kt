/*
 * Gives fragments a short fade-in for entering.
 */
package app.activity2

import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.Transition

open class TransitionFragment : Fragment() {
    fun applyEnterTransition() {
        val enterTransition: Transition = Fade()
        // A 150 ms fade; it takes effect only if this method runs before the fragment is shown.
        enterTransition.setDuration(150)
        this.enterTransition = enterTransition
    }

}
