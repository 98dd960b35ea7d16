/*
 * Renders a troubleshooting screen as a mixed list of titles, subtitle buttons and numbered steps.
 * Each item class reports a viewType taken from a CountryItemType ordinal, and getItemViewType
 * passes that value through. onCreateViewHolder picks the matching holder for the type. Each
 * holder's bind first checks the item's class and returns without changes on a mismatch. Tapping a
 * subtitle button sends its title text to the CountrySelectCallback.
 */
package dataplan.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CreditsListItem
import app.ui.binding.DataPlanTroubleshootSubtitleItemBinding
import app.ui.binding.DataPlanTroubleshootTitleItemBinding
import app.ui.binding.TroubleshootStepBinding
import com.renrino.phoner.dataPlan.model.TroubleshootInstructions
import com.renrino.textvault.R
import listeners.CountrySelectCallback

class TroubleshootAdapter(data: List<CreditsListItem>, private val listener: CountrySelectCallback) : RecyclerView.Adapter<TroubleshootAdapter.BaseViewHolder>()  {

    /**
     * The given list is used as it is; nothing here adds to it or changes it.
     */
    private val items = data

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than title or subheader gets a step holder, and that includes the
        // LIST_ITEM type used by StepItem.
        return when(viewType) {
            CreditsListItem.CountryItemType.TITLE_ITEM.ordinal -> {
                TitleViewHolder(DataPlanTroubleshootTitleItemBinding.inflate(inflater, parent, false))
            }
            CreditsListItem.CountryItemType.SUBHEADER_ITEM.ordinal -> {
                SubtitleViewHolder(DataPlanTroubleshootSubtitleItemBinding.inflate(inflater, parent, false), listener)
            }
            else -> {
                StepViewHolder(TroubleshootStepBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * All three holders take a position index, but none of them reads it.
     */
    abstract inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(listItem: CreditsListItem, index: Int)
    }

    inner class TitleViewHolder (val binding: DataPlanTroubleshootTitleItemBinding) : BaseViewHolder(binding.root) {
        override fun bind(listItem: CreditsListItem, index: Int) {
            // If the item is of another class, the row keeps whatever title it showed before.
            if(listItem !is TitleItem) return
            binding.titleText.text = listItem.title
        }
    }

    inner class SubtitleViewHolder (val binding: DataPlanTroubleshootSubtitleItemBinding, val listener: CountrySelectCallback) : BaseViewHolder(binding.root) {
        override fun bind(listItem: CreditsListItem, index: Int) {
            if(listItem !is SubtitleItem) return
            binding.button.text = listItem.title
            binding.button.setOnClickListener {
                // The displayed title string itself is passed on as the selected country.
                listener.onCountrySelected(listItem.title)
            }
        }
    }

    inner class StepViewHolder(val binding: TroubleshootStepBinding) : BaseViewHolder(binding.root) {
        override fun bind(listItem: CreditsListItem, index: Int) {
            if(listItem !is StepItem) return
            val content = listItem.step
            binding.descriptionBody.text = content.description
            binding.solution.text = content.solution
            // The step number is filled into the step_number format string, using the title view's
            // context.
            binding.stepNumber.text = binding.title.context.getString(R.string.step_number, content.stepNumber)
            binding.title.text = content.title
        }
    }

    /**
     * Like the other item classes, it supplies a layoutId that this adapter never reads.
     */
    class TitleItem(val title: String) : CreditsListItem {
        override val viewType: Int
            get() = CreditsListItem.CountryItemType.TITLE_ITEM.ordinal
        override val layoutId: Int
            get() = R.layout.data_plan_troubleshoot_title_item


    }

    class SubtitleItem(val title: String) : CreditsListItem {
        override val viewType: Int
            get() = CreditsListItem.CountryItemType.SUBHEADER_ITEM.ordinal
        override val layoutId: Int
            get() = R.layout.data_plan_troubleshoot_subtitle_item
    }

    /**
     * This item shares the LIST_ITEM view type with the renewal rows, and here that type selects
     * the step holder.
     */
    class StepItem(val step: TroubleshootInstructions.Step) : CreditsListItem {
        override val viewType: Int
            get() = CreditsListItem.CountryItemType.LIST_ITEM.ordinal
        override val layoutId: Int
            get() = R.layout.data_plan_troubleshoot_step_item

    }


}
