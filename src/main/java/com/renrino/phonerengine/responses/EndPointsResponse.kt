/*
 * Holds endpoint records taken from a PhonerObject response and passes them between Android
 * components as a Parcel. The outer constructor builds one EndPoint per matching child node, and
 * each EndPoint copies five strings by key. Parcelling is flat: the outer writeToParcel writes a
 * count, then each EndPoint writes its five strings, and the outer CREATOR reads them back in that
 * order.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class EndPointsResponse (
    var endPoint: MutableList<EndPoint> = mutableListOf()
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EndPointsResponse> {
            override fun createFromParcel(parcel: Parcel): EndPointsResponse {
                // This is the count that writeToParcel writes first. For example, 2 means one int
                // followed by ten strings.
                val size = parcel.readInt()
                val list = ArrayList<EndPoint>(size)
                for (index in 0 until size) {
                    // Each call reads exactly five strings from the shared parcel position, so
                    // endpoints must be read back one after another in written order.
                    list.add(EndPoint.CREATOR.createFromParcel(parcel))
                }
                return EndPointsResponse(list)
            }

            override fun newArray(size: Int): Array<EndPointsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Collects only the child nodes named "EndPoint"
    constructor(response: PhonerObject): this()
    {
        for ( i in response ) {
            // The safe call skips null nodes. Matches are added in iteration order, so a response
            // with no matching nodes leaves the list empty.
            if ( i?.nodeName == "EndPoint" )  { endPoint.add(EndPoint(i)) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(endPoint.size)
        for ( i in endPoint ) {
            i.writeToParcel(out, flags)
        }
    }

    data class EndPoint(
        var phoneNumber: String = "",
        var encryptedNumber: String = "",
        var country: String = "",
        var emailAddress: String = "",
        var encryptedEmail: String = ""
    ): Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EndPoint> {
                override fun createFromParcel(parcel: Parcel): EndPoint {
                    // The reads follow writeToParcel's order: phoneNumber, encryptedNumber,
                    // country, emailAddress, encryptedEmail. Changing the order on only one side
                    // swaps field values without any error.
                    return EndPoint(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<EndPoint?> {
                    return arrayOfNulls(size)
                }
            }
        }

        constructor(response: PhonerObject): this()
        {
            phoneNumber = response.getString("phoneNumber", "")
            encryptedNumber = response.getString("encryptedNumber", "")
            country = response.getString("country", "")
            emailAddress = response.getString("emailAddress", "")
            encryptedEmail = response.getString("encryptedEmail", "")
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(phoneNumber)
            out.writeString(encryptedNumber)
            out.writeString(country)
            out.writeString(emailAddress)
            out.writeString(encryptedEmail)
        }
    }
}
