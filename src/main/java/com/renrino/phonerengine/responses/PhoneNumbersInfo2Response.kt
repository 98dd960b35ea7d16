/*
 * Builds a list of number entries from the child nodes of a PhonerObject response and carries that
 * list across a Parcel. The outer constructor walks the response's children and hands each
 * "Number" child to the nested Number constructor. The outer writeToParcel writes a count and then
 * each entry, and CREATOR reads them back in that order. Both sides must keep this
 * count-then-entries layout for a parcel round trip to restore the list in its original order.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class PhoneNumbersInfo2Response(
    @JvmField val numbers: MutableList<Number> = mutableListOf()
) : Parcelable {
    /**
     * Starts from an empty list and appends entries in child order. Null children and children
     * with any other node name are skipped, so a response without "Number" children gives an empty
     * list.
     */
    constructor(response: PhonerObject): this() {
        response.forEach {
            it?.let { child ->
                if (child.nodeName == "Number") {
                    numbers.add(Number(child))
                }
            }
        }
    }

    data class Number(
        @JvmField val freeEligible: String = "",
        @JvmField val value: String = ""
    ) : Parcelable {
        /**
         * A missing freeEligible attribute becomes "". value takes the element's text.
         */
        constructor(response: PhonerObject): this(
            response.getString("freeEligible", ""),
            response.text
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(freeEligible)
            out.writeString(value)
        }

        companion object CREATOR : Parcelable.Creator<Number> {
            /**
             * Each !! throws if a string reads as null. writeToParcel only writes the non-null
             * fields, so this holds for parcels that it produced.
             */
            override fun createFromParcel(parcel: Parcel): Number {
                // Reads are positional and must follow writeToParcel: freeEligible, then value.
                return Number(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Number?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is the count followed by each Number's two strings. For two entries that is 2,
     * f1, v1, f2, v2.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(numbers.size)
        numbers.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<PhoneNumbersInfo2Response> {
        override fun createFromParcel(parcel: Parcel): PhoneNumbersInfo2Response {
            // The count written first sizes the list and tells how many Number records to read.
            // Each record consumes exactly two strings.
            val size = parcel.readInt()
            val number = ArrayList<Number>(size)

            repeat (size) {
                number.add(Number.createFromParcel(parcel))
            }

            return PhoneNumbersInfo2Response(
                number
            )
        }

        override fun newArray(size: Int): Array<PhoneNumbersInfo2Response?> {
            return arrayOfNulls(size)
        }
    }
}
