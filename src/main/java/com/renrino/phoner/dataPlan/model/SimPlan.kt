/*
 * Turns the active, pending and inactive plans of a UserGetSimsResponse sim into one SimPlan
 * shape. String flags become booleans, numeric strings become longs, and enum codes go through
 * each enum's fromCode. Each plan is tagged with the SimPlanType it came from. SimPlan is
 * Parcelable, so writeToParcel and Creator.createFromParcel must handle the sixteen fields in the
 * same order. getDisplayName builds a label from the product list in PrefsRegistry and falls back
 * to the plan's own name.
 */
package com.renrino.phoner.dataPlan.model

import app.util.formatFileSize
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import api.core.PlanStatus
import api.core.PlanType
import api.core.ProvisionType
import api.core.RenewStatus
import api.core.isTrueString
import api.core.toIntOrZero
import api.core.toLongOrZero
import app.prefs.PrefsRegistry
import sims.SimPlanType
import com.renrino.phonerengine.responses.UserGetSimsResponse

/**
 * Several fields are var, so a plan can be changed after it is built. Because this is a data
 * class, equals and hashCode cover all sixteen constructor fields, so two plans that differ only
 * in lastUpdated are unequal.
 */
data class SimPlan(val currentDataPlanInstanceId: String,
              val simSubscriptionInstanceId: String,
              val isAutoRenew: Boolean,
              val dataPlanId: String,
              var initialBalance: Long,
              var currentBalance: Long,
              var planName: String,
              var subscriptionId: String,
              var dataPlanType: PlanType,
              var expiryTimestamp: Long,
              var lastUpdated: Long,
              val status: PlanStatus,
              var wasAutoRenewSubscription: Boolean,
              var dataPlanRenewalStatus: RenewStatus,
              var dataPlanProvisionedAsType: ProvisionType,
              val simPlanType: SimPlanType
) : Parcelable {
    /**
     * Active plans take every value from the response. Flags go through isTrueString, and numeric
     * strings go through toLongOrZero, or through toIntOrZero before the fromCode lookups.
     * simPlanType is fixed to ACTIVE.
     */
    public constructor(plan: UserGetSimsResponse.Sim.ActivePlans.ActivePlan) : this(
            currentDataPlanInstanceId = plan.currentDataPlanInstanceId,
            simSubscriptionInstanceId = plan.simSubscriptionInstanceId,
            isAutoRenew = plan.isAutoRenew.isTrueString(),
            dataPlanId = plan.dataPlanId,
            initialBalance = plan.initialBalance.toLongOrZero(),
            currentBalance = plan.currentBalance.toLongOrZero(),
            planName = plan.planName,
            subscriptionId = plan.subscriptionId,
            dataPlanType = PlanType.fromCode(plan.dataPlanType.toIntOrZero()),
            expiryTimestamp = plan.expiryTimestamp.toLongOrZero(),
            lastUpdated = plan.lastUpdated.toLongOrZero(),
            status = PlanStatus.fromCode(plan.status.toIntOrZero()),
            wasAutoRenewSubscription = plan.wasAutoRenewSubscription.isTrueString(),
            dataPlanRenewalStatus = RenewStatus.fromCode(plan.dataPlanRenewalStatus.toIntOrZero()),
            dataPlanProvisionedAsType = ProvisionType.fromCode(plan.dataPlanProvisionedAsType.toIntOrZero()),
            simPlanType = SimPlanType.ACTIVE
    )

    /**
     * Pending plans read no balances here: both balances are set to 0, status is set to PENDING
     * and wasAutoRenewSubscription to false. Code reading those fields cannot tell a pending
     * plan's zero from a real zero.
     */
    constructor(plan: UserGetSimsResponse.Sim.PendingPlans.PendingPlan) : this(
            currentDataPlanInstanceId = plan.currentDataPlanInstanceId,
            simSubscriptionInstanceId = plan.simSubscriptionInstanceId,
            isAutoRenew = plan.isAutoRenew.isTrueString(),
            dataPlanId = plan.dataPlanId,
            initialBalance = 0,
            currentBalance = 0,
            planName = plan.planName,
            subscriptionId = plan.subscriptionId,
            dataPlanType = PlanType.fromCode(plan.dataPlanType.toIntOrZero()),
            expiryTimestamp = plan.expiryTimestamp.toLongOrZero(),
            lastUpdated = plan.lastUpdated.toLongOrZero(),
            status = PlanStatus.PENDING,
            wasAutoRenewSubscription = false,
            dataPlanRenewalStatus = RenewStatus.fromCode(plan.dataPlanRenewalStatus.toIntOrZero()),
            dataPlanProvisionedAsType = ProvisionType.fromCode(plan.dataPlanProvisionedAsType.toIntOrZero()),
            simPlanType = SimPlanType.PENDING
    )

    /**
     * Inactive plans always get isAutoRenew false, while wasAutoRenewSubscription is still read
     * from the response.
     */
    constructor(plan: UserGetSimsResponse.Sim.InactivePlans.InactivePlan) : this(
            currentDataPlanInstanceId = plan.currentDataPlanInstanceId,
            simSubscriptionInstanceId = plan.simSubscriptionInstanceId,
            isAutoRenew = false,
            dataPlanId = plan.dataPlanId,
            initialBalance = plan.initialBalance.toLongOrZero(),
            currentBalance = plan.currentBalance.toLongOrZero(),
            planName = plan.planName,
            subscriptionId = plan.subscriptionId,
            dataPlanType = PlanType.fromCode(plan.dataPlanType.toIntOrZero()),
            expiryTimestamp = plan.expiryTimestamp.toLongOrZero(),
            lastUpdated = plan.lastUpdated.toLongOrZero(),
            status = PlanStatus.fromCode(plan.status.toIntOrZero()),
            wasAutoRenewSubscription = plan.wasAutoRenewSubscription.isTrueString(),
            dataPlanRenewalStatus = RenewStatus.fromCode(plan.dataPlanRenewalStatus.toIntOrZero()),
            dataPlanProvisionedAsType = ProvisionType.fromCode(plan.dataPlanProvisionedAsType.toIntOrZero()),
            simPlanType = SimPlanType.INACTIVE
    )

    companion object {
        // @JvmField exposes CREATOR as a plain static field, which is where Android's Parcel looks
        // for it when rebuilding a SimPlan.
        @JvmField val CREATOR: Parcelable.Creator<SimPlan> = Creator()
    }

    class Creator : Parcelable.Creator<SimPlan> {
        override fun createFromParcel(parcel: Parcel): SimPlan {
            // Reads the values in exactly the order writeToParcel writes them, because parcel data
            // carries no field names. Booleans come back from 1/0 ints, and enums come back from
            // their names via valueOf, which throws IllegalArgumentException for a name that no
            // longer exists. Each !! throws if a string slot held null.
            return SimPlan(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    PlanType.valueOf(parcel.readString()!!),
                    parcel.readLong(),
                    parcel.readLong(),
                    PlanStatus.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    RenewStatus.valueOf(parcel.readString()!!),
                    ProvisionType.valueOf(parcel.readString()!!),
                    SimPlanType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<SimPlan?> = arrayOfNulls(size)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
    /**
     * Any field added, removed or reordered here must be changed the same way in
     * Creator.createFromParcel, or every later read lands on the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currentDataPlanInstanceId)
        dest.writeString(simSubscriptionInstanceId)
        dest.writeInt(if (isAutoRenew) 1 else 0)
        dest.writeString(dataPlanId)
        dest.writeLong(initialBalance)
        dest.writeLong(currentBalance)
        dest.writeString(planName)
        dest.writeString(subscriptionId)
        // Enums are written by name rather than ordinal, so reordering enum constants does not
        // affect reading, but renaming one does.
        dest.writeString(dataPlanType.name)
        dest.writeLong(expiryTimestamp)
        dest.writeLong(lastUpdated)
        dest.writeString(status.name)
        dest.writeInt(if (wasAutoRenewSubscription) 1 else 0)
        dest.writeString(dataPlanRenewalStatus.name)
        dest.writeString(dataPlanProvisionedAsType.name)
        dest.writeString(simPlanType.name)
    }


    /**
     * If phonerPreferences has a product matching subscriptionId, the label joins its country
     * name, its data amount (toLongOrZero, then formatFileSize) and formatPeriod called with
     * false, separated by single spaces. If no product matches, planName is returned unchanged.
     */
    fun getDisplayName(context: Context): String {
        return PrefsRegistry.phonerPreferences.findProductBySubscriptionId(subscriptionId)?.let {
            "${it.countryName} ${formatFileSize(it.product.dataAmount.toLongOrZero())} ${it.formatPeriod(context, false)}"
        } ?: planName
    }

}
