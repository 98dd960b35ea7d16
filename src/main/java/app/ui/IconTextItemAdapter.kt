/*
 * Reuses the base text rows, builds holders with its own flags, and after the base binding adds
 * each row's secondary icon.
 */
package app.ui

import app.fields.StandardItemHolder
import app.ui.binding.CountryItemBinding
import listeners.CountrySelectCallback

/**
 * Text rows with an icon each; icons[i] belongs to items[i].
 */
class IconTextItemAdapter(
    items: Array<String>,
    private val icons: IntArray,
    callback: CountrySelectCallback
) : TextItemAdapter(items, callback) {

    override fun createHolder(binding: CountryItemBinding): StandardItemHolder =
        StandardItemHolder(binding.root, true, true, false, true)

    override fun onBindViewHolder(holder: StandardItemHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // icons must be at least as long as items, or this throws ArrayIndexOutOfBoundsException.
        holder.secondaryIcon.setImageResource(icons[position])
    }
}
