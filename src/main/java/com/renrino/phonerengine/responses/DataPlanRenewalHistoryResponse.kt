/*
 * Builds a list of renewal entries from a PhonerObject node and parcels it. The outer constructor
 * keeps only children named "RenewalEntry" and builds each one from five string attributes.
 * Parceling writes a count and then each entry's five strings inline, and CREATOR reads them back
 * in that same order.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class DataPlanRenewalHistoryResponse(
    var renewalEntry: MutableList<RenewalEntry> = mutableListOf()
) : Parcelable {

    data class RenewalEntry(
        var date: String = "",
        var transactionId: String = "",
        var isLastEntry: String = "",
        var isSubscriptionStart: String = "",
        var dataPlanProvisionedAsType: String = ""
    ) : Parcelable {
        /**
         * Every field is copied as the string received; nothing here parses the date or the
         * flag-like values.
         */
        constructor(response: PhonerObject) : this(
            response.getString("date", ""),
            response.getString("transactionId", ""),
            response.getString("isLastEntry", ""),
            response.getString("isSubscriptionStart", ""),
            response.getString("dataPlanProvisionedAsType", "")
        )

        override fun describeContents() = 0

        /**
         * Write order must match the readString order in CREATOR below, because the parcel stores
         * values only by position.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(date)
            out.writeString(transactionId)
            out.writeString(isLastEntry)
            out.writeString(isSubscriptionStart)
            out.writeString(dataPlanProvisionedAsType)
        }

        companion object CREATOR : Parcelable.Creator<RenewalEntry> {
            override fun createFromParcel(parcel: Parcel): RenewalEntry {
                return RenewalEntry(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<RenewalEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Null children and children with any other node name are skipped, so a node without
     * RenewalEntry children gives an empty history.
     */
    constructor(response: PhonerObject) : this() {
        response.forEach {
            if (it != null && it.nodeName == "RenewalEntry") {
                renewalEntry.add(RenewalEntry(it))
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For three entries the parcel holds the int 3 followed by fifteen strings, five per entry
        // in declaration order.
        out.writeInt(renewalEntry.size)
        renewalEntry.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<DataPlanRenewalHistoryResponse> {
        override fun createFromParcel(parcel: Parcel): DataPlanRenewalHistoryResponse {
            val renewalEntry = mutableListOf<RenewalEntry>()
            // Reading the count once up front fixes the loop length before any entry is consumed
            // from the parcel.
            val arraySize = parcel.readInt()
            for (i in 0 until arraySize) {
                renewalEntry.add(RenewalEntry.CREATOR.createFromParcel(parcel))
            }
            return DataPlanRenewalHistoryResponse(renewalEntry)
        }

        override fun newArray(size: Int): Array<DataPlanRenewalHistoryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
