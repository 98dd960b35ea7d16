package com.renrino.phoner.ui.main

import app.activity2.TransitionFragment
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.OverlayInstructionBinding
import com.renrino.textvault.R
import app.extensions.hide
import app.extensions.setVisible
import app.util.AppUtils
import app.util.ImageUtils

/**
 * Shows instructions one at a time over their target views, and waits for the host activity to
 * reach ON_CREATE before starting.
 */
open class OverlayInstructionFragment: TransitionFragment(), LifecycleEventObserver {
    private var hasStarted: Boolean = false
    private var startPending = false
    private var finished = false
    private var dismissListener: OnDismissListener? = null
    private var anchorView: ImageView? = null
    private var overlayBinding: OverlayInstructionBinding? = null
    private var topOffset = 0
    private var bottomOffset = 0

    /**
     * Starts at -1 so the first showNext lands on index 0.
     */
    private var currentIndex: Int = -1
    private val instructions = mutableListOf<OverlayInstruction>()
    private val pendingRunnables = mutableListOf<Runnable>()

    private fun showCurrentInstruction() {
        val anchor = anchorView
        if (anchor == null) {
            // Without an anchor image there is nowhere to draw, so the whole sequence ends.
            dismiss()
            return
        }
        val instruction = instructions[currentIndex]
        val targetView = instruction.anchor
        // Positioned once the target view is laid out (a tab shown just now is not yet); a step
        // with a null target shows nothing.
        targetView?.doOnLayout { positionInstruction(anchor, this, targetView, instruction) }
    }

    private fun positionInstruction(
        anchor: ImageView,
        fragmentInstruction: OverlayInstructionFragment,
        targetView: View,
        instruction: OverlayInstruction,
    ) {
        val ll = anchor.parent as ViewGroup
        val binding = OverlayInstructionBinding.inflate(
            fragmentInstruction.layoutInflater,
            ll,
            false,
        )
        fragmentInstruction.overlayBinding = binding

        binding ?: return

        // The anchor's parent must be a RelativeLayout, since the layout params are cast below.
        ll.addView(binding.root)

        //get coords
        val destCoords = Rect()
        targetView.getGlobalVisibleRect(destCoords)

        // Target centre relative to the overlay: top 400, height 100, topOffset 50 gives 400.
        val yDest = destCoords.top - fragmentInstruction.topOffset + destCoords.height() / 2
        val xDest = destCoords.left + destCoords.width() / 2

        val screenSize = Point(
            fragmentInstruction.resources.displayMetrics.heightPixels,
            fragmentInstruction.resources.displayMetrics.widthPixels,
        )

        fragmentInstruction.activity?.let { activity ->
            val display =
                if (AppUtils.isAndroid11OrLater()) activity.display else activity.windowManager.defaultDisplay
            display?.run { getRealSize(screenSize) }
        }

        val screenHeight = screenSize.y

        // Targets in the lower half get the bubble above them, otherwise below.
        val onBottom = yDest > screenHeight / 2
        val lp = anchor.layoutParams as RelativeLayout.LayoutParams
        lp.width = destCoords.width()
        lp.height = destCoords.height()
        if (onBottom) {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            // Bottom margin example: screen 2000, target bottom 1500, bottomOffset 0 gives 500.
            lp.setMargins(
                destCoords.left, 0, 0,
                screenHeight - destCoords.bottom - fragmentInstruction.bottomOffset,
            )
        }
        else {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            lp.setMargins(
                destCoords.left, destCoords.top - fragmentInstruction.topOffset, 0, 0,
            )
        }
        anchor.layoutParams = lp

        // Draws a copy of the target view into the anchor image.
        ImageUtils.renderViewInto(targetView, anchor)

        anchor.invalidate()
        anchor.requestLayout()

        val layoutParams = binding.root.layoutParams as RelativeLayout.LayoutParams
        // Needs the anchor image to have an id for the ABOVE or BELOW rule.
        layoutParams.addRule(
            if (onBottom) RelativeLayout.ABOVE else RelativeLayout.BELOW,
            anchor.id,
        )
        binding.root.layoutParams = layoutParams

        val arrow = if (onBottom) binding.bottomArrow else binding.topArrow
        val arrowLayoutParams = arrow.layoutParams as ViewGroup.MarginLayoutParams
        // Centres the arrow on the target: xDest 540, arrow width 40 gives marginStart 520.
        arrowLayoutParams.marginStart = xDest - arrowLayoutParams.width / 2
        arrow.layoutParams = arrowLayoutParams
        val arrowToHide = if (onBottom) binding.topArrow else binding.bottomArrow
        arrowToHide.hide()

        if (fragmentInstruction.currentIndex == fragmentInstruction.instructions.size - 1) {
            binding.nextButton.text = fragmentInstruction.getString(R.string.done)
        }

        binding.prevButton.setVisible(fragmentInstruction.currentIndex != 0)

        binding.titleText.text = instruction.title
        binding.descriptionText.text = instruction.description

        // Each bubble is removed before the next is built, so only one is in the container.
        binding.nextButton.setOnClickListener { onNextClicked(ll, binding, fragmentInstruction, it) }
        binding.prevButton.setOnClickListener { onPreviousClicked(ll, binding, fragmentInstruction, it) }
        // Taps on the bubble are consumed here and do not reach the container's advance handler.
        binding.root.setOnClickListener { onRootClick(it) }
        // A tap anywhere else in the container advances like Next.
        ll.setOnClickListener { onContainerClick(binding, it) }
    }

    private fun onNextClicked(
        ll: ViewGroup, binding: OverlayInstructionBinding, fragmentInstruction: OverlayInstructionFragment,
        view: View,
    ) {
        ll.removeView(binding.root)
        fragmentInstruction.showNext()
    }

    private fun onPreviousClicked(
        ll: ViewGroup, binding: OverlayInstructionBinding, fragmentInstruction: OverlayInstructionFragment,
        view: View,
    ) {
        ll.removeView(binding.root)
        fragmentInstruction.showPrevious()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRootClick(view: View) {}

    private fun onContainerClick(binding: OverlayInstructionBinding, view: View) {
        binding.nextButton.performClick()
    }

    open fun startOverlayInstructions(
        anchor: ImageView? = null,
        dismissListener: OnDismissListener? = null,
        topOffset: Int = this.topOffset,
        bottomOffset: Int = this.bottomOffset,
    ) {

        // Once the sequence has started, further calls are ignored.
        if (finished) return

        // Null or zero arguments keep the stored values, so an offset cannot be reset to 0 here.
        dismissListener?.let { this.dismissListener = it }
        anchor?.let { anchorView = anchor }
        if (topOffset != 0) this.topOffset = topOffset
        if (bottomOffset != 0) this.bottomOffset = bottomOffset

        // Deferred until the host activity reaches ON_CREATE
        if (!hasStarted) {
            // Remembered so markStarted can replay the call with the stored anchor and offsets.
            startPending = true
            return
        }

        finished = true
        showNext()
    }

    open fun markStarted() {
        hasStarted = true

        if (startPending) {
            // Defaults resolve to the stored fields, so the earlier arguments still apply.
            startOverlayInstructions()
        }
    }

    open fun showPrevious() {
        currentIndex--
        if (currentIndex < 0) {
            // Going back from the first step ends the sequence.
            dismiss()
            return
        }

        showCurrentInstruction()
    }

    fun runPendingRunnables() {
        // Each runnable runs once; the list is emptied afterwards.
        pendingRunnables.forEach { it.run() }
        pendingRunnables.clear()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Events from any other lifecycle are ignored.
        if (activity?.lifecycle != source.lifecycle) return

        if (event == Lifecycle.Event.ON_CREATE) {
            // Removed first so the start logic runs only once.
            activity?.lifecycle?.removeObserver(this)
            markStarted()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.lifecycle?.addObserver(this)
    }

    open fun dismiss() {
        // Removes the current bubble if attached; the listener is notified on every call.
        overlayBinding?.let { binding ->
            val parent = binding.root.parent

            if (parent != null && parent is ViewGroup) {
                parent.removeView(binding.root)
            }
        }

        dismissListener?.onDismiss()
    }

    open fun showNext() {
        currentIndex++
        if (currentIndex >= instructions.size) {
            dismiss()
            return
        }

        showCurrentInstruction()
    }


    interface OnDismissListener {
        fun onDismiss()
    }

    fun addInstruction(instruction: OverlayInstruction) {
        instructions.add(instruction)
    }

    fun addPendingRunnable(pendingRunnable: Runnable) {
        pendingRunnables.add(pendingRunnable)
    }

    /**
     * Does not reset currentIndex.
     */
    fun clearInstructions() = instructions.clear()

    data class OverlayInstruction(
        val title: String,
        val description: String,
        val anchor: View?,
    )
}
