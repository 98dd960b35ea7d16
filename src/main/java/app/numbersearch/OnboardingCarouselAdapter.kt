/*
 * Shows a fixed list of onboarding pages in a RecyclerView-backed carousel, one page per item,
 * each made of an image and a text. The list is passed in once, so the page count is its size, and
 * each holder sets both views from the item's resource IDs.
 */
package app.numbersearch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.OnboardingCarouselItemBinding

class OnboardingCarouselAdapter(private val items: List<CarouselOnboardingItem>) :
    RecyclerView.Adapter<OnboardingCarouselAdapter.CarouselViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val binding =
            OnboardingCarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CarouselViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class CarouselViewHolder(private val binding: OnboardingCarouselItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CarouselOnboardingItem) {
            binding.imageView.setImageResource(item.imageResourceId)
            binding.description.setText(item.descriptionId)
        }
    }

    /**
     * Both fields are Android resource IDs, one for a drawable and one for a string, not literal
     * text.
     */
    data class CarouselOnboardingItem(val imageResourceId: Int, val descriptionId: Int)
}
