/*
 * Shows a fixed list of area codes in a RecyclerView, one row per entry, and reports the tapped
 * entry to a listener supplied by the caller. Each view holder is created from its own inflated
 * row binding. On every bind the holder writes the area code text and sets a new click handler, so
 * a recycled row reports the entry it currently shows. The list is kept exactly as passed in, so
 * positions and the item count follow it directly.
 */
package app.numbersearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrino.phonerengine.responses.AvailableNearbyAreaCodesResponse
import app.ui.binding.ItemOnboardingAreaCodeBinding
import app.listeners.OnCallItemClickListener

class AreaCodeAdapter(
    private val areaCodeList: List<AvailableNearbyAreaCodesResponse.AreaCode>,
    private val onClickListener: OnCallItemClickListener<AvailableNearbyAreaCodesResponse.AreaCode>,
) :
    RecyclerView.Adapter<AreaCodeAdapter.AreaCodeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaCodeViewHolder =
        AreaCodeViewHolder(
            ItemOnboardingAreaCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    /**
     * Position i indexes straight into areaCodeList, and RecyclerView only asks for positions
     * below getItemCount.
     */
    override fun onBindViewHolder(holder: AreaCodeViewHolder, i: Int) =
        holder.bind(areaCodeList[i], onClickListener)

    override fun getItemCount(): Int = areaCodeList.size

    class AreaCodeViewHolder(private val binding: ItemOnboardingAreaCodeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            areaCode: AvailableNearbyAreaCodesResponse.AreaCode,
            onClickListener: OnCallItemClickListener<AvailableNearbyAreaCodesResponse.AreaCode>,
        ) {
            binding.areaCode.text = areaCode.areaCode
            // Only the area code text view takes the click, not the whole row, and each bind
            // replaces the previous handler.
            binding.areaCode.setOnClickListener {
                onItemClick(onClickListener, areaCode, it)
            }
        }

        private fun onItemClick(
            onClickListener: OnCallItemClickListener<AvailableNearbyAreaCodesResponse.AreaCode>,
            areaCode: AvailableNearbyAreaCodesResponse.AreaCode,
            it: View?,
        ) {
            onClickListener.onItemClick(areaCode)
        }
    }
}
