package app.view

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renrino.textvault.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import logging.Logger
import listeners.ClickListener

fun runLayoutAnimation(view: RecyclerView) {
    val context: Context = view.context
    val controller = AnimationUtils.loadLayoutAnimation(
        context, R.anim.recyc_view_item_animation
    )
    // Views hidden with alpha 0 before their first animation, as in PagingActivity, become visible
    // here.
    view.alpha = 1f
    view.layoutAnimation = controller
    view.startLayoutAnimation()
}

/**
 * Logs an analytics event through the fragment's context, if the fragment has one.
 *
 * @param fragment The fragment whose context is used
 * @param eventName The name of the event to log
 */
fun logFragmentEvent(
    fragment: Fragment,
    eventName: String
) {
    fragment.context?.let { context ->
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Without a context, for example when the fragment is detached, nothing is logged.
        logEvent(mFirebaseAnalytics, eventName)
    }
}

/**
 * Logs a Firebase analytics event without parameters.
 *
 * The event name is cut to its first 40 characters.
 * @param mFirebaseAnalytics analytics instance
 * @param eventName The name of the event to log.
 *
 */
fun logEvent(
    mFirebaseAnalytics: FirebaseAnalytics,
    eventName: String
) {
    Logger.log("Logging: $eventName")
    // Firebase accepts event names of at most 40 characters, so longer names are cut rather than
    // rejected.
    mFirebaseAnalytics.logEvent(eventName.take(40), null)
}

@Suppress("DEPRECATION")
fun CardView.setCornerRadiusOnLayout(radius: Float) {
    // Height is 0 or stale before layout, so the radius waits for the next layout pass. The
    // listener removes itself and runs once. Radius is a fraction of height: 0.5 on a 100 px card
    // gives 50 px.
    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) addOnLayoutChangeListener(object :
        View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            v.removeOnLayoutChangeListener(this)
            setRadius(v.height * radius)
        }
    }) else setRadius(height * radius)
}

@Suppress("DEPRECATION")
fun MaterialButton.setButtonCornerRadius(
    radius: Float
) {
    // Integer divisor from the clamped fraction: 0.5 gives 2, 0.3 gives 3 (3.33 truncated), 0.9
    // gives 1. A 100 px button then gets 50, 33 or 100 px, with integer division.
    val multiplier = (1 / radius.coerceIn(.1f, .9f)).toInt()
    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) addOnLayoutChangeListener(object :
        View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            v.removeOnLayoutChangeListener(this)
            setCornerRadius(v.height / multiplier)
        }
    }) else setCornerRadius(height / multiplier)
}

/**
 * ClickListener filters clicks using debounceTime, and only handleClick reaches the callback.
 */
fun View.setDebouncedClickListener(debounceTime: Int = 1000, onDebouncedClick: (View) -> Unit) {
    setOnClickListener(object : ClickListener(debounceTime) {
        override fun handleClick(v: View) {
            onDebouncedClick(v)
        }
    })
}

fun View.showSnackbar(
    message: String,
    duration: Int = Snackbar.LENGTH_SHORT
) {
    Snackbar.make(this, message, duration).show()
}
