/*
 * Holds three string values taken from a PhonerObject reply and carries them across a Parcel. The
 * secondary constructor fills the fields, writeToParcel flattens them, and CREATOR rebuilds them
 * in the same fixed order.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class QueryInfoResponse constructor(
        var callerName: String = "",
        var lineInfo: String = "",
        var _value: String = ""
): Parcelable {

    companion object CREATOR: Parcelable.Creator<QueryInfoResponse> {
        override fun createFromParcel(parcel: Parcel): QueryInfoResponse {
            // Reads callerName, lineInfo and _value in the order writeToParcel writes them; a null
            // entry makes !! throw rather than yield an empty field.
            return QueryInfoResponse(
                callerName = parcel.readString()!!,
                lineInfo = parcel.readString()!!,
                _value = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<QueryInfoResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * _value is filled from the object's text, not by key; the two keyed fields pass empty string
     * as their default.
     */
    constructor(response: PhonerObject): this(
        callerName = response.getString("callerName", ""),
        lineInfo = response.getString("lineInfo", ""),
        _value = response.text
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(callerName)
        parcel.writeString(lineInfo)
        parcel.writeString(_value)
    }

    override fun describeContents(): Int {
        return 0
    }

}
