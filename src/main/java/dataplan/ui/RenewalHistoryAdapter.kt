/*
 * Lists data-plan renewal entries, one row each, showing the entry's date and a label chosen by
 * its provision type. Each entry is wrapped in a RenewalItem. The constructor and addEntries both
 * append to the same list. addEntries only appends, and nothing here notifies the RecyclerView, so
 * a caller that adds rows after the list is shown must notify it. The divider is hidden on
 * whichever row is last at the time it is bound.
 */
package dataplan.ui

import app.util.formatShortDate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.core.ProvisionType
import api.core.toIntOrZero
import api.core.toLongOrZero
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.model.CreditsListItem
import app.ui.binding.DataPlanRenewalHistoryItemBinding
import com.renrino.phonerengine.responses.DataPlanRenewalHistoryResponse
import com.renrino.textvault.R

class RenewalHistoryAdapter(renewalEntries: List<DataPlanRenewalHistoryResponse.RenewalEntry>) : RecyclerView.Adapter<RenewalHistoryAdapter.RenewalViewHolder>()  {

    /**
     * The list only grows; no method here removes or replaces entries.
     */
    private val items = mutableListOf<RenewalItem>()

    init {
        addEntries(renewalEntries)
    }

    fun addEntries(entries: List<DataPlanRenewalHistoryResponse.RenewalEntry>) {
        items.addAll(entries.map {
            RenewalItem(it)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RenewalViewHolder {
        return RenewalViewHolder(DataPlanRenewalHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RenewalViewHolder, position: Int) {
        holder.bind(items[position], position == (items.size -1))
    }

    override fun getItemCount() = items.size

    /**
     * Every RenewalItem reports the LIST_ITEM ordinal, so all rows share one view type.
     * onCreateViewHolder does not look at viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    inner class RenewalViewHolder(val binding: DataPlanRenewalHistoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(listItem: RenewalItem, isLastItem: Boolean) {
            val entry = listItem.entry
            binding.date.text = formatShortDate(entry.date.toLongOrZero())
            // MANUAL_TOPUP is the only branch that shows the description. Each other branch hides
            // it, so a recycled row does not keep the early-renewal text.
            when(ProvisionType.fromCode(entry.dataPlanProvisionedAsType.toIntOrZero())) {
                ProvisionType.MANUAL_TOPUP -> {
                    binding.detail.setText(R.string.subscription_renewed)
                    binding.description.setText(R.string.data_depleted_early_renewal)
                    binding.description.show()
                }
                ProvisionType.AUTO_RENEW -> {
                    binding.description.hide()
                    binding.detail.setText(R.string.subscription_renewed)
                }
                ProvisionType.NEW_PLAN, ProvisionType.NEW_SIM_PLAN -> {
                    binding.detail.setText(R.string.subscription_started)
                    binding.description.hide()
                }
                ProvisionType.NEW_PLAN_ONE_TIME,ProvisionType.NEW_SIM_PLAN_ONE_TIME, ProvisionType.MANUAL_TOPUP_ONE_TIME -> {
                    binding.detail.setText(R.string.single_purchase)
                    binding.description.hide()
                }
            }
            binding.divider.setVisible(!isLastItem)
        }
    }

    /**
     * The adapter reads only viewType from this item; layoutId is not used here.
     */
    class RenewalItem(val entry: DataPlanRenewalHistoryResponse.RenewalEntry) : CreditsListItem {
        override val layoutId: Int
            get() = R.layout.data_plan_renewal_history_item
        override val viewType: Int
            get() = CreditsListItem.CountryItemType.LIST_ITEM.ordinal

    }


}
