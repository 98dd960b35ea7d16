/*
 * A Parcelable contact made of a number and a name. Equality and hash use only the number, so two
 * entries with the same number but different names count as equal. writeToParcel and
 * AVContactCreator have to read and write number first and then name.
 */
package com.renrino.phoner.model

import android.os.Parcel
import android.os.Parcelable

class AVContact(
    val number : String = "",
    var name : String = ""
) : Parcelable
{
    override fun equals(other : Any?) : Boolean =
        when
        {
            this === other -> true
            other?.javaClass != javaClass -> false
            number != (other as AVContact).number -> false
            else -> true
        }

    override fun describeContents() = 0

    override fun hashCode(): Int = number.hashCode()

    override fun toString(): String {
        return "AVContact(number=$number, name=$name)"
    }

    class AVContactCreator : Parcelable.Creator<AVContact> {
        /**
         * Reads in the same order writeToParcel writes; a null string in the parcel would throw
         * here.
         */
        override fun createFromParcel(parcel : Parcel) =
            AVContact(
                number = parcel.readString()!!,
                name = parcel.readString()!!
            )

        override fun newArray(size : Int) = arrayOfNulls<AVContact>(size)
    }
    companion object
    {
        @JvmField
        val CREATOR : Parcelable.Creator<AVContact> = AVContactCreator()
    }

    override fun writeToParcel(
        parcel : Parcel,
        flags : Int
    )
    {
        parcel.writeString(number)
        parcel.writeString(name)
    }
}
