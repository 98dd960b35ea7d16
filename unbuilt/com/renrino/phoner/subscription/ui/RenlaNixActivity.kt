package com.renrino.phoner.subscription.ui

import android.animation.Animator
import android.animation.AnimatorSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.view.logEvent
import kotlinx.coroutines.launch

class RenlaNixActivity : ComponentActivity() {
    private val viewModel: BuySubscriptionViewModel by viewModels()

    // Runs when the selected product can't be bought; reports which one on the UI thread.
    private val onProductUnavailable: () -> Unit = {
        runOnUiThread {
            showProductUnavailable()
            // A trial choice always gives "SKTrialUnavailable"; otherwise a plan named P gives
            // "SKSubscribePUnavailable".
            val event = if (viewModel.isTrialSelected) "SKTrialUnavailable"
                else "SKSubscribe" + viewModel.selectedPlanName + "Unavailable"
            logEvent(Firebase.analytics, event)
        }
    }

    private fun startObservingUiState() {
        lifecycleScope.launch {
            // Both collectors are cancelled when the screen stops and started again on the next
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Forward every UI state emission to the views.
                launch {
                    viewModel.uiState.collect { state ->
                        updateSelectedProduct(state.selectedProduct)
                        updateGiftIcon(state.hasPromoProduct)
                        updateMegaText(state.megaHeadline, state.megaDescription)
                        updateMegaPoints(state.megaPoints)
                    }
                }

                // Show the page requested by the view model, if it provides such a flow.
                launch {
                    // When the view model has no such flow, this coroutine ends at once.
                    viewModel.navigateToPage?.collect { page ->
                        scrollToPage(page)
                    }
                }
            }
        }
    }

    // Logs an event for each selected page; the format gets the 1-based page number.
    private fun createPageTracker(eventFormat: String) = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Position 0 becomes page 1 in the event name.
            logEvent(Firebase.analytics, String.format(eventFormat, position + 1))
        }
    }

    // Resets the items when the animation starts and starts the set again when it ends.
    private fun createRestartListener(animatorSet: AnimatorSet, items: List<AnimatedItem>) =
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                for (item in items) {
                    item.reset()
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            // Restarting on end loops the set, and each pass begins with the items reset in
            // onAnimationStart.
            override fun onAnimationEnd(animator: Animator) {
                animatorSet.start()
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        }
}
