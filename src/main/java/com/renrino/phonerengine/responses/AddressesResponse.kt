/*
 * Builds a list of address records from the children of a parsed response node and makes the list
 * Parcelable. The outer constructor walks the node, keeps only children named "Address" and builds
 * each record from eight string fields looked up by key. writeToParcel writes a count and then
 * each record's strings. AddressesResponseCreator reads them back in the same order through
 * Address.CREATOR, so the write and read sequences must be changed together.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class AddressesResponse(var address: MutableList<Address> = mutableListOf()) : Parcelable {

    constructor(response: PhonerObject) : this() {
        // Null children and children with any other node name are skipped, so a node with no
        // "Address" children gives an empty list rather than an error.
        for (entry: PhonerObject? in response) {
            if (entry != null && entry.nodeName == "Address") {
                address.add(Address(entry))
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes before the items so the creator knows how many records to read; with two
        // addresses the parcel holds one int followed by 16 strings.
        out.writeInt(address.size)
        for (item: Address in address) {
            item.writeToParcel(out, flags)
        }
    }


    data class Address(
            var addressId: String = "",
            var name: String = "",
            var street: String = "",
            var city: String = "",
            var region: String = "",
            var postalCode: String = "",
            var country: String = "",
            var deleted: String = ""
    ) : Parcelable {

        constructor(response: PhonerObject) : this(
                response.getString("addressId", ""),
                response.getString("name", ""),
                response.getString("street", ""),
                response.getString("city", ""),
                response.getString("region", ""),
                response.getString("postalCode", ""),
                response.getString("country", ""),
                response.getString("deleted", "")
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Field order here is the parcel layout: createFromParcel passes its eight reads by
            // position to the primary constructor, so reordering either side swaps values without
            // any error.
            out.writeString(addressId)
            out.writeString(name)
            out.writeString(street)
            out.writeString(city)
            out.writeString(region)
            out.writeString(postalCode)
            out.writeString(country)
            out.writeString(deleted)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Address> = AddressCreator()
        }

        class AddressCreator : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel) = Address(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressesResponse> = AddressesResponseCreator()
    }

    class AddressesResponseCreator : Parcelable.Creator<AddressesResponse> {
        override fun createFromParcel(parcel: Parcel): AddressesResponse {
            val size: Int = parcel.readInt()
            return AddressesResponse(MutableList(size){ Address.CREATOR.createFromParcel(parcel)})
        }

        override fun newArray(size: Int): Array<AddressesResponse?> = arrayOfNulls(size)

    }
}
