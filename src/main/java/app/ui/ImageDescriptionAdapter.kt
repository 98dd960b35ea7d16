/*
 * Shows image-and-caption rows from two parallel arrays, creating a DescriptionViewHolder for each
 * row and binding the pair at its position.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageBannerItemBinding

class ImageDescriptionAdapter(
    private val imageData: IntArray,
    private val descriptionData: Array<String>,
) : RecyclerView.Adapter<DescriptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DescriptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ImageBannerItemBinding.inflate(inflater, parent, false)
        return DescriptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DescriptionViewHolder, position: Int) {
        // Both arrays are read at the same position, but the count comes from imageData alone, so
        // descriptionData needs at least that many entries.
        holder.bind(imageData[position], descriptionData[position])
    }

    override fun getItemCount(): Int = imageData.size
}
