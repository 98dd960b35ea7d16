/*
 * Renders SIM data plans as cards in a RecyclerView, one per plan, each showing remaining data,
 * total volume, a validity line and a background shape chosen by plan status. The adapter wraps
 * each plan in a PlanItem and reads the active SIM and the cached product list from preferences
 * once, when it is built. PlanViewHolder.bind then matches a plan's subscriptionId against those
 * products to get its title, billing period and, for pending plans, the expected data amount.
 * setFetching flips a flag that every later bind reads, and tapping a card hands the plan to the
 * listener.
 */
package dataplan.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import api.core.PlanStatus
import api.core.RenewStatus
import api.core.toLongOrZero
import app.analytics.SimPlanManager
import app.callbacks.SimPlanSelectListener
import app.extensions.hide
import app.extensions.ifFalse
import app.extensions.ifTrue
import app.extensions.setVisible
import app.extensions.show
import app.model.CreditsListItem
import app.prefs.PrefsRegistry
import app.ui.binding.DataPlanEsimItemBinding
import app.util.TouchScaleUtils
import app.util.formatFileSize
import app.util.formatShortDate
import com.renrino.phoner.dataPlan.model.SimPlan
import com.renrino.phonerengine.PhonerProduct
import com.renrino.phonerengine.responses.UserGetSimsResponse
import com.renrino.textvault.R
import com.bumptech.glide.Glide

class SimPlanAdapter(
    plans: List<SimPlan>,
    private val listener: SimPlanSelectListener
) : RecyclerView.Adapter<SimPlanAdapter.PlanViewHolder>() {

    /**
     * Set once from the constructor argument; no method in this adapter replaces it.
     */
    private var items: List<PlanItem> = plans.map { PlanItem(it) }

    /**
     * Read once at construction. When it is null, the expired and depleted branch skips the
     * renew-text check entirely.
     */
    private val sim: UserGetSimsResponse.Sim? = SimPlanManager.findActiveSim(PrefsRegistry.phonerPreferences.userSimsResponse)

    /**
     * Empty when preferences hold no products. Every lookup by subscriptionId then misses and
     * falls back to the plan's own name, or to zero data.
     */
    private var products = PrefsRegistry.phonerPreferences.esimProducts?.products?.map {
        PhonerProduct(it)
    } ?: emptyList()

    private var fetching: Boolean = false

    /**
     * Returning early when the flag is unchanged avoids redrawing every row for nothing.
     */
    fun setFetching(enabled: Boolean) {
        if (fetching == enabled) return
        fetching = enabled
        notifyDataSetChanged()
    }

    inner class PlanViewHolder(
        private val binding: DataPlanEsimItemBinding,
        private val listener: SimPlanSelectListener
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Default colors are captured when the holder is created. A recycled row that was faded by
         * the expired branch can then be restored at the start of the next bind.
         */
        private val tintedTexts = listOf(binding.dataLeftText, binding.dataTotalText, binding.titleText, binding.subtitleText, binding.validityText)
        private val defaultTextColors = tintedTexts.map { it.textColors }

        fun bind(item: PlanItem) {
            val plan = item.simPlan
            val ctx = binding.root.context
            val planStatus = plan.status
            val planRenewalStatus = plan.dataPlanRenewalStatus

            binding.fetchingIndicator.setVisible(fetching)
            // Restores the colors first, because this holder may last have shown an expired or
            // depleted plan in the faint color.
            tintedTexts.forEachIndexed { i, view -> view.setTextColor(defaultTextColors[i]) }

            // Resolved once and cached on the adapter
            val faintColor = this@SimPlanAdapter.faintColor ?: ContextCompat.getColor(binding.root.context, R.color.faint_text).also { this@SimPlanAdapter.faintColor = it }

            // Balances are in bytes. Integer division floors to whole MB, so 1,572,864 bytes gives
            // 1 MB; a plan under 1 MB gets a bar max of 0.
            val leftVolume = plan.currentBalance
            val leftVolumeMBs = plan.currentBalance / 1024 / 1024
            val totalVolumeMBs = plan.initialBalance / 1024 / 1024
            val expiryDate = formatShortDate(plan.expiryTimestamp)
            val period = products.firstOrNull {
                it.product.id == plan.subscriptionId
            }?.formatPeriod(binding.root.context, false)
            val totalVolume = formatFileSize(plan.initialBalance)

            binding.dataLeftIndicator.max = totalVolumeMBs.toInt()
            binding.dataLeftIndicator.progress = leftVolumeMBs.toInt()
            binding.dataLeftText.text = formatFileSize(leftVolume)
            binding.dataTotalText.text = ctx.getString(R.string.remaining_of, totalVolume)
            binding.titleText.text = products.firstOrNull {
                it.product.id == plan.subscriptionId
            }?.countryName ?: plan.planName
            // Without a cached product the period is unknown and only the volume shows.
            binding.subtitleText.text = "$totalVolume ${period.orEmpty()}".trimEnd()

            // Checked against the wall clock at bind time, so a plan can read as expired while its
            // status is still ACTIVE.
            val expired = plan.expiryTimestamp < System.currentTimeMillis()

            // Hidden by default; only the expired and depleted branch shows it again.
            binding.renewLayout.hide()

            var validityStringRes = R.string.expired_on_date
            var imageRes = R.drawable.graphic_esim_shape_medium

            when (planStatus) {
                PlanStatus.ACTIVE, PlanStatus.THRESHOLD_EXCEEDED -> {
                    binding.dataTotalText.show()
                    // Checked in order: a renewing status gives renews_on_date, otherwise an
                    // unexpired plan gives expires_on_date, otherwise expired_on_date.
                    validityStringRes = listOf(
                        RenewStatus.ACTIVE, RenewStatus.ONE_TIME_CONVERTING, RenewStatus.PENDING_SUBSCRIPTION
                    ).any { planRenewalStatus == it }.ifTrue {
                        R.string.renews_on_date
                    } ?: expired.ifFalse {
                        R.string.expires_on_date
                    } ?: R.string.expired_on_date
                    binding.validityText.text = ctx.getString(validityStringRes, expiryDate)
                }
                PlanStatus.PENDING -> {
                    binding.dataTotalText.hide()
                    // A pending plan has used nothing yet, so the product's full data amount is
                    // shown. It is zero when no product matches.
                    val volumeRemaining = products.firstOrNull {
                        it.product.id == plan.subscriptionId
                    }?.product?.dataAmount.toLongOrZero()
                    binding.dataLeftText.text = formatFileSize(volumeRemaining)
                    binding.validityText.text = ctx.getString(R.string.waiting_for_approval)
                    imageRes = R.drawable.graphic_esim_shape_medium_dotted
                    // Removes any tint so the dotted pending shape shows untinted.
                    ImageViewCompat.setImageTintList(binding.backgroundImage, null)
                }
                PlanStatus.EXPIRED, PlanStatus.DEPLETED -> {

                    val depleted = planStatus == PlanStatus.DEPLETED
                    binding.dataLeftIndicator.progress = 0
                    binding.dataTotalText.show()
                    binding.renewLayout.show()
                    // DEPLETED is labelled out_of_data; EXPIRED is labelled expired.
                    binding.renewSimStatus.text = depleted.ifTrue { ctx.getString(R.string.out_of_data) } ?: ctx.getString(R.string.expired)

                    // A plan counts as covered if either its instance id or its subscription id
                    // matches, so buying the same subscription again also counts.
                    fun matchesPending(pendingPlan: UserGetSimsResponse.Sim.PendingPlans.PendingPlan) = pendingPlan.simSubscriptionInstanceId == plan.simSubscriptionInstanceId || pendingPlan.subscriptionId == plan.subscriptionId
                    fun matchesActive(activePlan: UserGetSimsResponse.Sim.ActivePlans.ActivePlan) = activePlan.simSubscriptionInstanceId == plan.simSubscriptionInstanceId || activePlan.subscriptionId == plan.subscriptionId

                    // Offer renewal only when no active or pending plan already covers this one
                    sim?.apply {
                        // The renew text shows only when neither the active list nor the pending
                        // list of the SIM covers this plan.
                        binding.renewText.setVisible(!activePlans.activePlan.any {
                            matchesActive(it)
                        } && !pendingPlans.pendingPlan.any {
                            matchesPending(it)
                        })
                    }
                    // These faint colors stay on the views until the reset at the start of the
                    // next bind.
                    binding.dataLeftText.setTextColor(faintColor)
                    binding.dataTotalText.setTextColor(faintColor)
                    binding.titleText.setTextColor(faintColor)
                    binding.subtitleText.setTextColor(faintColor)
                    binding.validityText.setTextColor(faintColor)
                    // A depleted plan whose expiry has not passed still reads expires_on_date.
                    validityStringRes = expired.ifFalse {
                        R.string.expires_on_date
                    } ?: R.string.expired_on_date
                    binding.validityText.text = ctx.getString(validityStringRes, expiryDate)
                    imageRes = R.drawable.graphic_esim_shape_medium_top
                }
                // FAILED sets no validity text of its own and keeps the default background shape.
                PlanStatus.FAILED ->{

                }
            }

            // Loads the drawable resource chosen by the status branch above.
            Glide.with(ctx)
                .load(imageRes)
                .into(binding.backgroundImage)

            // Sets the click listener again on each bind so it reports the plan now bound, not one
            // from before recycling.
            binding.rootLayout.setOnClickListener {
                listener.onSimPlanSelected(plan)
            }

            // Runs on every bind, including when a row is recycled.
            TouchScaleUtils.attachScaleTouch(binding.rootLayout, 0.95f)
        }
    }

    /**
     * Wraps a SimPlan with the view type and layout id that CreditsListItem requires.
     */
    class PlanItem(
        val simPlan: SimPlan
    ) : CreditsListItem {
        override val viewType: Int
            get() = CreditsListItem.CountryItemType.LIST_ITEM.ordinal

        override val layoutId: Int
            get() = R.layout.data_plan_esim_item
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: PlanViewHolder,
        position: Int
    ) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlanViewHolder {
        return PlanViewHolder(
            DataPlanEsimItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), listener
        )
    }

    /**
     * Resolved from the first bound row's context, then reused by every row.
     */
    private var faintColor: Int? = null
}
