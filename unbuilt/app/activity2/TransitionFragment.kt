package app.activity2

import androidx.fragment.app.Fragment
import f1.d_2
import f1.n_2

open class TransitionFragment : Fragment() {
    fun applyEnterTransition() {
        val enterTransition: n_2 = d_2()
        enterTransition.Y(150)
        // Applies to entries that happen after this call.
        this.enterTransition = enterTransition
    }

}
