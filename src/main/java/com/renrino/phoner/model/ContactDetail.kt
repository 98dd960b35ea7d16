/*
 * A Parcelable contact record holding a URI, display name, avatar URI and a list of ContactNumber
 * entries. Both classes compare by value over all their fields. When parcelled, the parent writes
 * the number list as a count followed by each entry inline, and ContactDetailCreator reads it back
 * in the same order through ContactNumber's creator.
 */
package com.renrino.phoner.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class ContactDetail(
    val contactUri : Uri? = null,
    val contactName : String = "",
    val avatarUri : Uri? = null,
    val numberInfo : List<ContactNumber>  = listOf()
) : Parcelable
{
    // A number together with its type label; two entries are equal only when both strings match.
    class ContactNumber(
        val number : String,
        val numberType : String
    ) : Parcelable
    {
        override fun describeContents() = 0

        override fun equals(other : Any?) : Boolean =
            when
            {
                this === other -> true
                other !is ContactNumber -> false
                number != other.number -> false
                numberType != other.numberType -> false
                else -> true
            }

        // Combines the same two fields equals compares, so equal entries hash alike.
        override fun hashCode() = number.hashCode() * 31 + numberType.hashCode()

        override fun toString(): String {
            return "ContactNumber(number=$number, numberType=$numberType)"
        }

        class ContactNumberCreator : Parcelable.Creator<ContactNumber> {
            override fun createFromParcel(parcel : Parcel) =
                ContactNumber(
                    number = parcel.readString()!!,
                    numberType = parcel.readString()!!
                )

            override fun newArray(size : Int) = arrayOfNulls<ContactNumber>(size)
        }
        companion object
        {
            @JvmField
            val CREATOR : Parcelable.Creator<ContactNumber> = ContactNumberCreator()
        }

        override fun writeToParcel(parcel : Parcel, flags : Int)
        {
            parcel.apply {
                writeString(number)
                writeString(numberType)
            }
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean =
        when
        {
            this === other -> true
            other !is ContactDetail -> false

            // Uri equality applies here, and two null URIs count as equal.
            contactUri != other.contactUri -> false

            contactName != other.contactName -> false

            avatarUri != other.avatarUri -> false

            // List equality goes element by element in order, using ContactNumber.equals.
            numberInfo != other.numberInfo -> false

            else -> true
        }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null reference gives 0, so null URIs are fine here and on the
        // avatar line.
        var result = contactUri.hashCode()

        result = 31 * result + contactName.hashCode()
        result = 31 * result + avatarUri.hashCode()
        result = 31 * result + numberInfo.hashCode()

        return result
    }

    override fun toString(): String {
        return "ContactDetail(contactUri=$contactUri, " +
                "contactName=$contactName, " +
                "avatarUri=$avatarUri, " +
                "numberInfo=$numberInfo)"
    }

    class ContactDetailCreator : Parcelable.Creator<ContactDetail> {
        /**
         * Must mirror writeToParcel exactly: URI, name, avatar, count, then the numbers. A URI
         * written as null reads back as null.
         */
        override fun createFromParcel(parcel : Parcel) =
            ContactDetail(
                contactUri = parcel.readParcelable(ContactDetail::class.java.classLoader),
                contactName = parcel.readString()!!,
                avatarUri = parcel.readParcelable(ContactDetail::class.java.classLoader),
                numberInfo = List(parcel.readInt()) {
                                    ContactNumber.CREATOR.createFromParcel(parcel)
                })

        override fun newArray(size : Int) = arrayOfNulls<ContactDetail>(size)
    }
    companion object
    {
        @JvmField
        val CREATOR : Parcelable.Creator<ContactDetail> = ContactDetailCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.apply {
            writeParcelable(contactUri, flags)
            writeString(contactName)
            writeParcelable(avatarUri, flags)
            writeInt(numberInfo.size)
            // Entries are written without a class name, so reading must go straight through
            // ContactNumber.CREATOR rather than readParcelable.
            numberInfo.forEach { it.writeToParcel(this, flags) }
        }
    }
}
