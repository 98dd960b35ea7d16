/*
 * Holds a list of number entries, each carrying a notification field and a list of offers (product
 * id, offer id, price), built from a parsed PhonerObject or restored from an Android Parcel. The
 * PhonerObject constructors descend by matching element nodeName values:
 * PromotionalOffersWithNumber, then PromotionalOffers, then PromotionalOffer. Leaf fields are read
 * by key with "" as the default. Lists are parcelled as an int count followed by each element.
 * Every CREATOR reads fields back in exactly the order its writeToParcel wrote them.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class PromotionalOffersWithNumbersResponse(
        var promotionalOffersWithNumber: MutableList<PromotionalOffersWithNumber> = mutableListOf()
): Parcelable {
    /**
     * Appends one entry per non-null PromotionalOffersWithNumber element, in iteration order.
     * Other node names are ignored, and with none the list stays empty.
     */
    constructor(response: PhonerObject): this() {
        response.forEach { it?.let { if (it.nodeName == "PromotionalOffersWithNumber") promotionalOffersWithNumber.add(PromotionalOffersWithNumber(it)) } }
    }
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Parcel layout is the entry count, then each entry's number, nthNotificationSent and nested
     * offer block. For example, one number with two offers writes 1, two strings, 2, then six
     * strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(promotionalOffersWithNumber.size)
        promotionalOffersWithNumber.forEach { it.writeToParcel(dest, flags) }
    }
    
    data class PromotionalOffersWithNumber(
            var number: String = "",
            var nthNotificationSent: String = "",
            var promotionalOffers: PromotionalOffers = PromotionalOffers()
    ): Parcelable {
        /**
         * promotionalOffers is replaced for every PromotionalOffers element, so with several only
         * the last is kept, and with none the empty default from the primary constructor remains.
         */
        constructor(response: PhonerObject): this(
                response.getString("number", ""),
                response.getString("nthNotificationSent", "")
        ) {
            response.forEach { it?.let { if (it.nodeName == "PromotionalOffers") promotionalOffers = PromotionalOffers(it) } }
        }
        override fun describeContents(): Int {
            return 0
        }
        /**
         * Strings go before the offer block; PromotionalOffersWithNumberCreator depends on this
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(number)
            dest.writeString(nthNotificationSent)
            promotionalOffers.writeToParcel(dest, flags)
        }
        
        data class PromotionalOffers(
                var promotionalOffer: MutableList<PromotionalOffer> = mutableListOf()
        ): Parcelable {
            constructor(response: PhonerObject): this() {
                // Collects offers the same way, keeping duplicates and their order.
                response.forEach { it?.let { if (it.nodeName == "PromotionalOffer") promotionalOffer.add(PromotionalOffer(it)) } }
            }
            
            override fun describeContents(): Int {
                return 0
            }
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(promotionalOffer.size)
                promotionalOffer.forEach { it.writeToParcel(dest, flags) }
            }
            
            data class PromotionalOffer(
                    var productId: String = "",
                    var offerId: String = "",
                    var price: String = ""
            ): Parcelable {
                constructor(response: PhonerObject): this(
                        response.getString("productId", ""),
                        response.getString("offerId", ""),
                        response.getString("price", "")
                )
                override fun describeContents(): Int {
                    return 0
                }
                /**
                 * Order productId, offerId, price must match the three reads in
                 * PromotionalOfferCreator.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(productId)
                    dest.writeString(offerId)
                    dest.writeString(price)
                }
                
                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<PromotionalOffer> = PromotionalOfferCreator()
                }
                
                class PromotionalOfferCreator: Parcelable.Creator<PromotionalOffer> {
                    /**
                     * Arguments are evaluated left to right, so the three reads fill productId,
                     * offerId and price in the order writeToParcel wrote them.
                     */
                    override fun createFromParcel(parcel: Parcel) = PromotionalOffer(parcel.readString(), parcel.readString(), parcel.readString())
                    override fun newArray(size: Int) = arrayOfNulls<PromotionalOffer?>(size)
                }
            }
            
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PromotionalOffers> = PromotionalOffersCreator()
            }
            
            class PromotionalOffersCreator: Parcelable.Creator<PromotionalOffers> {
                override fun createFromParcel(parcel: Parcel): PromotionalOffers {
                    val size = parcel.readInt()
                    // Each initializer call reads one PromotionalOffer. A count that disagrees
                    // with the items actually written would misalign every later read in the
                    // parcel.
                    return PromotionalOffers(MutableList(size) { PromotionalOffer.CREATOR.createFromParcel(parcel) })
                }
                override fun newArray(size: Int) = arrayOfNulls<PromotionalOffers?>(size)
            }
        }
        
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PromotionalOffersWithNumber> = PromotionalOffersWithNumberCreator()
        }
        
        class PromotionalOffersWithNumberCreator: Parcelable.Creator<PromotionalOffersWithNumber> {
            /**
             * Reads number and nthNotificationSent before the offers block because writeToParcel
             * put them first.
             */
            override fun createFromParcel(parcel: Parcel): PromotionalOffersWithNumber {
                return PromotionalOffersWithNumber(
                        parcel.readString(),
                        parcel.readString(),
                        PromotionalOffers.CREATOR.createFromParcel(parcel)
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<PromotionalOffersWithNumber?>(size)
        }
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionalOffersWithNumbersResponse> = PromotionalOffersWithNumbersResponseCreator()
    }
    
    class PromotionalOffersWithNumbersResponseCreator: Parcelable.Creator<PromotionalOffersWithNumbersResponse> {
        override fun createFromParcel(parcel: Parcel): PromotionalOffersWithNumbersResponse {
            // Reads the top-level count, then exactly that many entries; a count of 0 returns an
            // empty response.
            val size = parcel.readInt()
            return PromotionalOffersWithNumbersResponse(MutableList(size) { PromotionalOffersWithNumber.CREATOR.createFromParcel(parcel) })
        }
        override fun newArray(size: Int) = arrayOfNulls<PromotionalOffersWithNumbersResponse?>(size)
    }
}
