/*
 * Builds a typed tree of SIM records and their plan groups from a PhonerObject node tree, and
 * flattens that tree into an Android Parcel and back. Parsing runs top down: the response
 * constructor picks out "Sim" nodes, each Sim picks out its four plan-group nodes, and each group
 * picks out its own plan nodes, with every leaf field read by name through getString. Writing to a
 * Parcel runs down the tree the same way, with each level writing its strings, or a count followed
 * by its children. Each CREATOR reads those values back in exactly the written order, so moving a
 * field in any writeToParcel without the same change in the paired createFromParcel shifts every
 * later value.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

/**
 * Root of the tree; sim holds the parsed records in the order the response yielded them. As a data
 * class with a var list, equality and hashCode follow the current list contents, so changing the
 * list after storing an instance in a hashed collection changes its hash.
 */
data class UserGetSimsResponse(
    var sim: MutableList<Sim> =  ArrayList()
) : Parcelable {



    /**
     * Starts from an empty list through the primary constructor, then appends one Sim per element
     * whose nodeName is exactly "Sim". Null elements and nodes with any other name are skipped, so
     * a response with no Sim nodes yields an empty list rather than failing.
     */
    constructor(response: PhonerObject) : this() {
        response.forEach { element ->
            if(element?.nodeName == "Sim"){
                sim.add(Sim(element))
            }
        }
    }

    /**
     * Returns 0 because the flattened form holds only ints and strings, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the list size first so the reader knows how many Sim blocks follow, then each Sim
     * writes its own fields inline. Example: two sims produce the int 2 followed by two complete
     * Sim blocks.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(sim.size)
        for(entry in sim){
            entry.writeToParcel(out, flags)
        }
    }

    /**
     * Named CREATOR so the companion is exposed as the static CREATOR field that Android's Parcel
     * machinery looks up on Parcelable classes.
     */
    companion object CREATOR : Parcelable.Creator<UserGetSimsResponse> {

        /**
         * Mirror of writeToParcel: reads the count, then that many Sim blocks in sequence. It
         * relies on the parcel position being at the start of data written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): UserGetSimsResponse {
            val simsSize = parcel.readInt()
            // The count only sets the initial capacity. A count of 0 yields an empty list, and a
            // negative count makes the ArrayList constructor throw IllegalArgumentException.
            val sims = ArrayList<Sim>(simsSize)
            for(i in 0 until simsSize){
                // Sim's reader consumes exactly one Sim block, including all four plan groups, and
                // leaves the position at the start of the next one.
                sims.add(Sim.CREATOR.createFromParcel(parcel))
            }
            // Passes the rebuilt list straight into the primary constructor, so no parsing logic
            // runs on this path.
            return UserGetSimsResponse(
                sims
            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<UserGetSimsResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One SIM record: eight scalar fields kept as raw strings, plus four plan groups. A group
     * whose node is absent from the response keeps its default empty list.
     */
    data class Sim(
        var simId: String = "",
        var iccid: String = "",
        var status: String = "",
        var matchingId: String = "",
        var esdid: String = "",
        var lpa: String = "",
        var qrcode: String = "",
        var provisionedTimestamp: String = "",
        var archivedPlans: ArchivedPlans =  ArchivedPlans(),
        var activePlans: ActivePlans = ActivePlans(),
        var pendingPlans: PendingPlans = PendingPlans(),
        var inactivePlans: InactivePlans = InactivePlans()
    ) : Parcelable {



        /**
         * Reads the eight scalars by the attribute name matching each property, in constructor
         * order, and then scans child elements for the four group names.
         */
        constructor(response: PhonerObject) : this(
            response.getString("simId", ""),
            response.getString("iccid", ""),
            response.getString("status", ""),
            response.getString("matchingId", ""),
            response.getString("esdid", ""),
            response.getString("lpa", ""),
            response.getString("qrcode", ""),
            response.getString("provisionedTimestamp", "")
        ) {
            // Each matching node replaces the group built so far. If a Sim node has two
            // "ActivePlans" children, the later one wins and the earlier plans are dropped.
            // Unknown node names and null elements are ignored.
            response.forEach { element ->
                if(element != null) {
                    // The four checks are separate ifs, not else-ifs, but a nodeName can equal
                    // only one of the four literals, so at most one assignment runs per element.
                    if (element.nodeName == "ArchivedPlans")
                        this.archivedPlans = ArchivedPlans(element)
                    if (element.nodeName == "ActivePlans")
                        this.activePlans = ActivePlans(element)
                    if (element.nodeName == "PendingPlans")
                        this.pendingPlans = PendingPlans(element)
                    if (element.nodeName == "InactivePlans")
                        this.inactivePlans = InactivePlans(element)
                }
            }
        }

        /**
         * Returns 0 for the same reason as the root: no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the eight scalars in declaration order, then the four groups in the fixed order
         * archived, active, pending, inactive. createFromParcel passes them to the primary
         * constructor in that same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(simId)
            out.writeString(iccid)
            out.writeString(status)
            out.writeString(matchingId)
            out.writeString(esdid)
            out.writeString(lpa)
            out.writeString(qrcode)
            out.writeString(provisionedTimestamp)

            // Each group writes its own count followed by its plans. Example: a Sim holding one
            // active plan and nothing else writes eight strings, the int 0, the int 1 with sixteen
            // plan strings, then 0 and 0.
            archivedPlans.writeToParcel(out, flags)
            activePlans.writeToParcel(out, flags)
            pendingPlans.writeToParcel(out, flags)
            inactivePlans.writeToParcel(out, flags)
        }

        /**
         * This companion is also named CREATOR, so Sim also exposes the static field Parcel looks
         * up.
         */
        companion object CREATOR : Parcelable.Creator<Sim> {
            /**
             * Kotlin evaluates constructor arguments left to right. This keeps the eight
             * readString calls aligned with simId through provisionedTimestamp, and keeps the
             * group readers aligned with their writes. The !! assertions hold for data written by
             * writeToParcel, because every written property is a non-null String.
             */
            override fun createFromParcel(parcel: Parcel): Sim {
                return Sim(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    ArchivedPlans.CREATOR.createFromParcel(parcel),
                    ActivePlans.CREATOR.createFromParcel(parcel),
                    PendingPlans.CREATOR.createFromParcel(parcel),
                    InactivePlans.CREATOR.createFromParcel(parcel)
                )
            }

            /**
             * Typed-array factory required by Parcelable.Creator.
             */
            override fun newArray(size: Int): Array<Sim?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Holds a Sim's archived plans in parsed order, using the same count-then-entries layout
         * as the other three groups.
         */
        data class ArchivedPlans(
            var archivedPlan: MutableList<ArchivedPlan> =  ArrayList() ) : Parcelable {

            /**
             * Adds an ArchivedPlan for each element whose nodeName is "ArchivedPlan". Nulls and
             * other names are skipped, so a group node with no plan children gives an empty list.
             */
            constructor(response: PhonerObject) : this() {
                response.forEach { element ->
                    if(element?.nodeName == "ArchivedPlan"){
                        archivedPlan.add(ArchivedPlan(element))
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the count first, then each plan's sixteen strings back to back.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(archivedPlan.size)
                for(plan in archivedPlan){
                    plan.writeToParcel(out, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<ArchivedPlans> {
                /**
                 * Reads the count, then exactly that many ArchivedPlan blocks. The active group of
                 * the same Sim starts right after, so the count must match what was written.
                 */
                override fun createFromParcel(parcel: Parcel): ArchivedPlans {
                    val plansSize = parcel.readInt()
                    val plans = ArrayList<ArchivedPlan>(plansSize)
                    for(i in 0 until plansSize){
                        plans.add(ArchivedPlan.CREATOR.createFromParcel(parcel))
                    }
                    // Wraps the rebuilt list through the primary constructor, bypassing the
                    // node-scanning constructor.
                    return ArchivedPlans(
                        plans
                    )
                }

                override fun newArray(size: Int): Array<ArchivedPlans?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * One archived plan. All sixteen fields, including balances, timestamps and flags,
             * stay as unparsed strings, so callers must convert them themselves.
             */
            data class ArchivedPlan(
                var currentDataPlanInstanceId: String = "",
                var simSubscriptionInstanceId: String = "",
                var dataPlanId: String = "",
                var initialBalance: String = "",
                var currentBalance: String = "",
                var planName: String = "",
                var subscriptionId: String = "",
                var dataPlanType: String = "",
                var expiryTimestamp: String = "",
                var duration: String = "",
                var durationUnit: String = "",
                var lastUpdated: String = "",
                var status: String = "",
                var wasAutoRenewSubscription: String = "",
                var dataPlanProvisionedAsType: String = "",
                var purchaseDate: String = ""
            ) : Parcelable {



                /**
                 * Each field is read by the attribute name equal to its property name, in
                 * constructor order. The trailing comma and empty body have no effect.
                 */
                constructor(response: PhonerObject) : this (
                    response.getString("currentDataPlanInstanceId", ""),
                    response.getString("simSubscriptionInstanceId", ""),
                    response.getString("dataPlanId", ""),
                    response.getString("initialBalance", ""),
                    response.getString("currentBalance", ""),
                    response.getString("planName", ""),
                    response.getString("subscriptionId", ""),
                    response.getString("dataPlanType", ""),
                    response.getString("expiryTimestamp", ""),
                    response.getString("duration", ""),
                    response.getString("durationUnit", ""),
                    response.getString("lastUpdated", ""),
                    response.getString("status", ""),
                    response.getString("wasAutoRenewSubscription", ""),
                    response.getString("dataPlanProvisionedAsType", ""),
                    response.getString("purchaseDate", ""),
                ) { }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * This write order is ArchivedPlan's own layout. It has duration, durationUnit and
                 * purchaseDate and no isAutoRenew, so its block cannot be read by another plan
                 * type's reader, even though several field names repeat.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeString(currentDataPlanInstanceId)
                    out.writeString(simSubscriptionInstanceId)
                    out.writeString(dataPlanId)
                    out.writeString(initialBalance)
                    out.writeString(currentBalance)
                    out.writeString(planName)
                    out.writeString(subscriptionId)
                    out.writeString(dataPlanType)
                    out.writeString(expiryTimestamp)
                    out.writeString(duration)
                    out.writeString(durationUnit)
                    out.writeString(lastUpdated)
                    out.writeString(status)
                    out.writeString(wasAutoRenewSubscription)
                    out.writeString(dataPlanProvisionedAsType)
                    out.writeString(purchaseDate)
                }

                companion object CREATOR : Parcelable.Creator<ArchivedPlan> {
                    /**
                     * Sixteen reads match the sixteen writes above and feed the primary
                     * constructor left to right.
                     */
                    override fun createFromParcel(parcel: Parcel): ArchivedPlan {
                        return ArchivedPlan(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<ArchivedPlan?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Active plans of a Sim, using the same count-prefixed layout as ArchivedPlans.
         */
        data class ActivePlans(
            var activePlan: MutableList<ActivePlan> =  ArrayList()
        ) : Parcelable {

            /**
             * Keeps only "ActivePlan" nodes; nulls and other names are skipped.
             */
            constructor(response: PhonerObject) : this() {
                response.forEach { element ->
                    if(element?.nodeName == "ActivePlan"){
                        activePlan.add(ActivePlan(element))
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the count, then each plan's sixteen strings.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(activePlan.size)
                for(plan in activePlan){
                    plan.writeToParcel(out, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<ActivePlans> {
                /**
                 * Reads the count, then that many ActivePlan blocks. Reading PendingPlans starts
                 * at the position where this loop ends.
                 */
                override fun createFromParcel(parcel: Parcel): ActivePlans {
                    val plansSize = parcel.readInt()
                    val plans = ArrayList<ActivePlan>(plansSize)
                    for(i in 0 until plansSize){
                        plans.add(ActivePlan.CREATOR.createFromParcel(parcel))
                    }
                    return ActivePlans(
                        plans
                    )
                }

                override fun newArray(size: Int): Array<ActivePlans?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Active plan fields. Unlike ArchivedPlan, it carries isAutoRenew,
             * dataPlanRenewalStatus and balanceTimestamp, and it lacks duration, durationUnit and
             * purchaseDate.
             */
            data class ActivePlan (
                var currentDataPlanInstanceId: String = "",
                var simSubscriptionInstanceId: String = "",
                var isAutoRenew: String = "",
                var dataPlanId: String = "",
                var initialBalance: String = "",
                var currentBalance: String = "",
                var planName: String = "",
                var subscriptionId: String = "",
                var dataPlanType: String = "",
                var expiryTimestamp: String = "",
                var lastUpdated: String = "",
                var status: String = "",
                var wasAutoRenewSubscription: String = "",
                var dataPlanRenewalStatus: String = "",
                var balanceTimestamp: String = "",
                var dataPlanProvisionedAsType: String = ""
            ) : Parcelable {


                /**
                 * Reads each property by its own name in constructor order, so isAutoRenew is
                 * taken third here.
                 */
                constructor(response: PhonerObject) : this(
                    response.getString("currentDataPlanInstanceId", ""),
                    response.getString("simSubscriptionInstanceId", ""),
                    response.getString("isAutoRenew", ""),
                    response.getString("dataPlanId", ""),
                    response.getString("initialBalance", ""),
                    response.getString("currentBalance", ""),
                    response.getString("planName", ""),
                    response.getString("subscriptionId", ""),
                    response.getString("dataPlanType", ""),
                    response.getString("expiryTimestamp", ""),
                    response.getString("lastUpdated", ""),
                    response.getString("status", ""),
                    response.getString("wasAutoRenewSubscription", ""),
                    response.getString("dataPlanRenewalStatus", ""),
                    response.getString("balanceTimestamp", ""),
                    response.getString("dataPlanProvisionedAsType", "")
                ) { }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * isAutoRenew is the third string written, so the third read in createFromParcel
                 * lands in the third constructor parameter, isAutoRenew. Moving it in only one of
                 * the two places would swap it with dataPlanId.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeString(currentDataPlanInstanceId)
                    out.writeString(simSubscriptionInstanceId)
                    out.writeString(isAutoRenew)
                    out.writeString(dataPlanId)
                    out.writeString(initialBalance)
                    out.writeString(currentBalance)
                    out.writeString(planName)
                    out.writeString(subscriptionId)
                    out.writeString(dataPlanType)
                    out.writeString(expiryTimestamp)
                    out.writeString(lastUpdated)
                    out.writeString(status)
                    out.writeString(wasAutoRenewSubscription)
                    out.writeString(dataPlanRenewalStatus)
                    out.writeString(balanceTimestamp)
                    out.writeString(dataPlanProvisionedAsType)
                }

                companion object CREATOR : Parcelable.Creator<ActivePlan> {
                    override fun createFromParcel(parcel: Parcel): ActivePlan {
                        // Sixteen reads, one per write above, in the same order.
                        return ActivePlan(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<ActivePlan?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Pending plans of a Sim, using the same count-prefixed layout.
         */
        data class PendingPlans(
            var pendingPlan: MutableList<PendingPlan> =  ArrayList()) : Parcelable {

            /**
             * Keeps only "PendingPlan" nodes; nulls and other names are skipped.
             */
            constructor(response: PhonerObject) : this() {
                response.forEach { element ->
                    if(element?.nodeName == "PendingPlan"){
                        pendingPlan.add(PendingPlan(element))
                    }
                }
            }

            /**
             * No file descriptors are written, so this returns 0.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the count, then eleven strings per pending plan.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(pendingPlan.size)
                for(plan in pendingPlan){
                    plan.writeToParcel(out, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<PendingPlans> {
                /**
                 * Reads the count, then that many PendingPlan blocks. InactivePlans reading starts
                 * right after.
                 */
                override fun createFromParcel(parcel: Parcel): PendingPlans {
                    val plansSize = parcel.readInt()
                    val plans = ArrayList<PendingPlan>(plansSize)
                    for(i in 0 until plansSize){
                        plans.add(PendingPlan.CREATOR.createFromParcel(parcel))
                    }
                    return PendingPlans(
                        plans
                    )
                }

                override fun newArray(size: Int): Array<PendingPlans?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Pending plan with eleven fields. It has no balances, no status and no
             * wasAutoRenewSubscription.
             */
            data class PendingPlan(
                var currentDataPlanInstanceId: String = "",
                var simSubscriptionInstanceId: String = "",
                var isAutoRenew: String = "",
                var dataPlanId: String = "",
                var planName: String = "",
                var subscriptionId: String = "",
                var dataPlanType: String = "",
                var expiryTimestamp: String = "",
                var lastUpdated: String = "",
                var dataPlanRenewalStatus: String = "",
                var dataPlanProvisionedAsType: String = ""
            ) : Parcelable {



                /**
                 * Reads eleven named attributes in constructor order. The trailing comma is
                 * allowed by Kotlin and changes nothing.
                 */
                constructor(response: PhonerObject) : this(
                    response.getString("currentDataPlanInstanceId", ""),
                    response.getString("simSubscriptionInstanceId", ""),
                    response.getString("isAutoRenew", ""),
                    response.getString("dataPlanId", ""),
                    response.getString("planName", ""),
                    response.getString("subscriptionId", ""),
                    response.getString("dataPlanType", ""),
                    response.getString("expiryTimestamp", ""),
                    response.getString("lastUpdated", ""),
                    response.getString("dataPlanRenewalStatus", ""),
                    response.getString("dataPlanProvisionedAsType", ""),
                ) { }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Writes eleven strings per pending plan, in constructor order.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeString(currentDataPlanInstanceId)
                    out.writeString(simSubscriptionInstanceId)
                    out.writeString(isAutoRenew)
                    out.writeString(dataPlanId)
                    out.writeString(planName)
                    out.writeString(subscriptionId)
                    out.writeString(dataPlanType)
                    out.writeString(expiryTimestamp)
                    out.writeString(lastUpdated)
                    out.writeString(dataPlanRenewalStatus)
                    out.writeString(dataPlanProvisionedAsType)
                }

                companion object CREATOR : Parcelable.Creator<PendingPlan> {
                    override fun createFromParcel(parcel: Parcel): PendingPlan {
                        // Eleven reads match the eleven writes above.
                        return PendingPlan(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<PendingPlan?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Inactive plans of a Sim, the last of the four groups in each Sim block.
         */
        data class InactivePlans(
            var inactivePlan: MutableList<InactivePlan> =  ArrayList()
        ) : Parcelable {

            /**
             * Keeps only "InactivePlan" nodes; nulls and other names are skipped.
             */
            constructor(response: PhonerObject) : this() {
                response.forEach { element ->
                    if(element?.nodeName == "InactivePlan"){
                        inactivePlan.add(InactivePlan(element))
                    }
                }
            }

            /**
             * Returns 0; nothing here carries file descriptors.
             */
            override fun describeContents(): Int {
                return 0
            }
            /**
             * Writes the count, then fifteen strings per plan. This is the final data in each Sim
             * block, so the next Sim block, if any, follows directly.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(inactivePlan.size)
                for(plan in inactivePlan){
                    plan.writeToParcel(out, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<InactivePlans> {
                /**
                 * Reads the count, then that many InactivePlan blocks. This finishes one Sim
                 * block.
                 */
                override fun createFromParcel(parcel: Parcel): InactivePlans {
                    val plansSize = parcel.readInt()
                    val plans = ArrayList<InactivePlan>(plansSize)
                    for(i in 0 until plansSize){
                        plans.add(InactivePlan.CREATOR.createFromParcel(parcel))
                    }
                    return InactivePlans(
                        plans
                    )
                }

                override fun newArray(size: Int): Array<InactivePlans?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Inactive plan with fifteen fields. Here isAutoRenew sits thirteenth, after
             * wasAutoRenewSubscription, while ActivePlan and PendingPlan put it third.
             */
            data class InactivePlan(
                var currentDataPlanInstanceId: String = "",
                var simSubscriptionInstanceId: String = "",
                var dataPlanId: String = "",
                var initialBalance: String = "",
                var currentBalance: String = "",
                var planName: String = "",
                var subscriptionId: String = "",
                var dataPlanType: String = "",
                var expiryTimestamp: String = "",
                var lastUpdated: String = "",
                var status: String = "",
                var wasAutoRenewSubscription: String = "",
                var isAutoRenew: String = "",
                var dataPlanRenewalStatus: String = "",
                var dataPlanProvisionedAsType: String = ""
            ) : Parcelable {

                /**
                 * Reads each property by its own name in constructor order. This constructor has
                 * no body.
                 */
                constructor(response: PhonerObject) : this(
                    response.getString("currentDataPlanInstanceId", ""),
                    response.getString("simSubscriptionInstanceId", ""),
                    response.getString("dataPlanId", ""),
                    response.getString("initialBalance", ""),
                    response.getString("currentBalance", ""),
                    response.getString("planName", ""),
                    response.getString("subscriptionId", ""),
                    response.getString("dataPlanType", ""),
                    response.getString("expiryTimestamp", ""),
                    response.getString("lastUpdated", ""),
                    response.getString("status", ""),
                    response.getString("wasAutoRenewSubscription", ""),
                    response.getString("isAutoRenew", ""),
                    response.getString("dataPlanRenewalStatus", ""),
                    response.getString("dataPlanProvisionedAsType", "")
                )

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Write order follows the primary constructor, so isAutoRenew is the thirteenth
                 * string.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeString(currentDataPlanInstanceId)
                    out.writeString(simSubscriptionInstanceId)
                    out.writeString(dataPlanId)
                    out.writeString(initialBalance)
                    out.writeString(currentBalance)
                    out.writeString(planName)
                    out.writeString(subscriptionId)
                    out.writeString(dataPlanType)
                    out.writeString(expiryTimestamp)
                    out.writeString(lastUpdated)
                    out.writeString(status)
                    out.writeString(wasAutoRenewSubscription)
                    out.writeString(isAutoRenew)
                    out.writeString(dataPlanRenewalStatus)
                    out.writeString(dataPlanProvisionedAsType)
                }

                companion object CREATOR : Parcelable.Creator<InactivePlan> {
                    override fun createFromParcel(parcel: Parcel): InactivePlan {
                        // Fifteen reads feed the constructor in the written order.
                        return InactivePlan(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<InactivePlan?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

    }

}
