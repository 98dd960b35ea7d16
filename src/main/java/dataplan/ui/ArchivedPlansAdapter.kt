/*
 * Rows come from the plans list the adapter holds. onCreateViewHolder inflates one binding per
 * holder, and onBindViewHolder passes a plan along with a flag for the final position.
 * PlanViewHolder.bind then fills in the date range and the name, and sets the divider.
 */
package dataplan.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.core.toLongOrZero
import app.extensions.setVisible
import app.ui.binding.DataPlanHistoryItemBinding
import app.util.formatShortDate
import com.renrino.phonerengine.responses.UserGetSimsResponse

/**
 * Archived plans of the active SIM, one row each: the active dates (purchase to expiry) and the
 * plan name. The caller replaces plans and notifies the adapter itself.
 */
class ArchivedPlansAdapter(
    var plans: List<UserGetSimsResponse.Sim.ArchivedPlans.ArchivedPlan>
) : RecyclerView.Adapter<ArchivedPlansAdapter.PlanViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        return PlanViewHolder(DataPlanHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        // The flag is true only at the final index: with three plans, position 2 gets true and
        // positions 0 and 1 get false.
        holder.bind(plans[position], position == plans.size - 1)
    }

    override fun getItemCount() = plans.size

    class PlanViewHolder(val binding: DataPlanHistoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(plan: UserGetSimsResponse.Sim.ArchivedPlans.ArchivedPlan, isLastItem: Boolean) {
            val start = formatShortDate(plan.purchaseDate.toLongOrZero())
            val end = formatShortDate(plan.expiryTimestamp.toLongOrZero())
            binding.dateText.text = "$start - $end"
            binding.planName.text = plan.planName
            // This is set on every bind because holders are reused, so a row that was once last
            // shows its divider again at another position.
            binding.divider.setVisible(!isLastItem)
        }
    }
}
