/*
 * Holds one image-and-caption row, and each bind sets the picture from a drawable resource id and
 * the caption from a string.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageBannerItemBinding

class DescriptionViewHolder(private val binding: ImageBannerItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(imageRes: Int, description: String) {
        binding.imageView.setImageResource(imageRes)
        binding.description.text = description
    }
}
