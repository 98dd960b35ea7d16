/*
 * Collects pool entries from the child nodes of a PhonerObject response and carries them across a
 * Parcel. The outer constructor keeps only "Pool" children and builds each Pool from five
 * attributes of that node. Serialization writes the pool count and then five strings per pool, and
 * CREATOR reads the same sequence back. Because the reads are positional, any field added to Pool
 * must be added to both its writeToParcel and its createFromParcel in the same position.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class PoolsResponse(
    val pool: MutableList<Pool> = mutableListOf()
) : Parcelable {
    /**
     * Appends pools in child order. Null children and non-"Pool" nodes are ignored, so a response
     * without "Pool" children leaves the list empty.
     */
    constructor(response: PhonerObject) : this() {
        response.forEach {
            it?.let { child ->
                if (child.nodeName == "Pool") {
                    pool.add(Pool(child))
                }
            }
        }
    }

    data class Pool(
        val country: String = "",
        val minutes: String = "",
        val texts: String = "",
        val pages: String = "",
        val consumableExpirationDate: String = ""
    ) : Parcelable {
        /**
         * Each field comes from the attribute of the same name, with "" passed as the default. All
         * values stay strings, with no parsing of numbers or dates.
         */
        constructor(response: PhonerObject): this(
            response.getString("country", ""),
            response.getString("minutes", ""),
            response.getString("texts", ""),
            response.getString("pages", ""),
            response.getString("consumableExpirationDate", "")
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(country)
            out.writeString(minutes)
            out.writeString(texts)
            out.writeString(pages)
            out.writeString(consumableExpirationDate)
        }

        companion object CREATOR : Parcelable.Creator<Pool> {
            /**
             * The five positional reads mirror writeToParcel's order exactly: country, minutes,
             * texts, pages, consumableExpirationDate.
             */
            override fun createFromParcel(parcel: Parcel): Pool {
                return Pool(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Pool?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A parcel holding three pools starts with the int 3, followed by fifteen strings, five per
     * pool.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pool.size)
        pool.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<PoolsResponse> {
        override fun createFromParcel(parcel: Parcel): PoolsResponse {
            // The filled list is passed straight into the primary constructor, so the rebuilt
            // response holds this ArrayList as its pool list.
            val size = parcel.readInt()
            val pool = ArrayList<Pool>(size)

            repeat (size) {
                pool.add(Pool.createFromParcel(parcel))
            }

            return PoolsResponse(
                pool
            )
        }

        override fun newArray(size: Int): Array<PoolsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
