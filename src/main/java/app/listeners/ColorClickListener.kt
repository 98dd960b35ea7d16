/*
 * Reports a color choice by its index, not by the color value.
 */
package app.listeners

fun interface ColorClickListener {
    fun onColorSelected(index: Int)
}
