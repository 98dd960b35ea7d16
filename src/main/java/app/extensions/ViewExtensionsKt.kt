/*
 * Adds view helpers for focus, visibility, margins, input length and paint flags. Each one changes
 * only the properties it names on the given view, leaving other state as it was.
 */
package app.extensions

import android.graphics.Paint
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

fun View.makeFocusable(requestFocusNow: Boolean = true) {
    isFocusable = true
    isFocusableInTouchMode = true
    if (requestFocusNow) {
        requestFocus()
    }
}

fun View.makeNotFocusable() {
    isFocusable = false
}

fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Checks only this view's own visibility flag, not whether a parent is hiding it.
 */
fun View.isHidden(): Boolean {
    return visibility == View.GONE || visibility == View.INVISIBLE
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Does nothing unless the layout params support margins. A null argument leaves that margin
 * unchanged.
 */
fun View.setMargins(
    startPx: Int? = null,
    topPx: Int? = null,
    endPx: Int? = null,
    bottomPx: Int? = null
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        startPx?.let {
            marginStart = it
        }
        topPx?.let {
            topMargin = it
        }
        endPx?.let {
            marginEnd = it
        }
        bottomPx?.let {
            bottomMargin = it
        }
    }
}

/**
 * Appends to the existing filters rather than replacing them. Repeated calls stack up, and the
 * smallest limit wins.
 */
fun EditText.setMaxLength(maxLength: Int) {
    filters += InputFilter.LengthFilter(maxLength)
}

/**
 * Takes a drawable resource id. The zeros clear the other three positions, and the end side
 * follows the layout direction.
 */
fun TextView.setEndDrawable(endDrawable: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, endDrawable, 0)
}

fun View.show() {
    visibility = View.VISIBLE
}

fun TextView.strikeThrough() {
    // ORs the flag in so that the paint flags already set are kept.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * A false flag uses invisibleVisibility, which is GONE by default. Callers can pass INVISIBLE to
 * keep the view's space.
 */
fun View.setVisible(visible: Boolean, invisibleVisibility: Int = View.GONE) {
    visibility = when (visible) {
        true -> View.VISIBLE
        else -> invisibleVisibility
    }
}
