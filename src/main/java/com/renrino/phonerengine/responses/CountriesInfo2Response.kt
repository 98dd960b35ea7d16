/*
 * Turns a tree of PhonerObject nodes into a three-level model (countries, each with one number
 * list of number features) that can be passed as a Parcelable. Each level's PhonerObject
 * constructor walks its node's children, keeps only those with the expected node name and builds
 * the next level from them, while scalar fields are copied with getString. Parceling is written by
 * hand and nested: each parent writes its children inline by calling their writeToParcel directly,
 * and reads them back by calling their CREATOR directly. Write and read order must therefore match
 * exactly at every level.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

/**
 * Holds the Country entries in the order they are visited; both constructors fill this mutable
 * list by appending.
 */
data class CountriesInfo2Response(
    var country: MutableList<Country> = mutableListOf()
) : Parcelable {

    /**
     * Children that are null or not named "Country" are skipped, so a node with no Country
     * children yields an empty list rather than an error.
     */
    constructor(response: PhonerObject) : this() {
        response.forEach {
            if (it != null && it.nodeName == "Country") {
                country.add(Country(it))
            }
        }
    }

    data class Country(
        var country: String = "",
        var countryName: String = "",
        var canPurchaseNumber: String = "",
        var canBeEndpoint: String = "",
        var canBeUnlimited: String = "",
        var numberList: NumberList = NumberList()
    ) : Parcelable {
        /**
         * Only the five scalar attributes come from getString; numberList starts as the empty
         * default and is replaced below if a NumberList child exists.
         */
        constructor(response: PhonerObject) : this(
            response.getString("country", ""),
            response.getString("countryName", ""),
            response.getString("canPurchaseNumber", ""),
            response.getString("canBeEndpoint", ""),
            response.getString("canBeUnlimited", "")
        ) {
            response.forEach {
                if (it != null && it.nodeName == "NumberList") {
                    // Each matching child replaces the previous one, so with two NumberList
                    // children only the last one is kept.
                    numberList = NumberList(it)
                }
            }
        }

        data class NumberList(
            var numberFeature: MutableList<NumberFeature> = mutableListOf()
        ) : Parcelable {
            /**
             * Uses the same filtering as the outer constructor: only children named
             * "NumberFeature" become entries, appended in the order forEach visits them.
             */
            constructor(response: PhonerObject) : this() {
                response.forEach {
                    if (it != null && it.nodeName == "NumberFeature") {
                        numberFeature.add(NumberFeature(it))
                    }
                }
            }

            /**
             * All ten properties are kept as the strings read, including the flag-like ones;
             * nothing here parses them into booleans or numbers.
             */
            data class NumberFeature(
                var numberType: String = "",
                var supportsVoice: String = "",
                var supportsSMS: String = "",
                var supportsMMS: String = "",
                var supportsFax: String = "",
                var addressRequirement: String = "",
                var requiresBundle: String = "",
                var canPurchaseNumber: String = "",
                var hasAreaCodes: String = "",
                var numberTier: String = ""
            ) : Parcelable {
                constructor(response: PhonerObject) : this(
                    response.getString("numberType", ""),
                    response.getString("supportsVoice", ""),
                    response.getString("supportsSMS", ""),
                    response.getString("supportsMMS", ""),
                    response.getString("supportsFax", ""),
                    response.getString("addressRequirement", ""),
                    response.getString("requiresBundle", ""),
                    response.getString("canPurchaseNumber", ""),
                    response.getString("hasAreaCodes", ""),
                    response.getString("numberTier", "")
                )

                override fun describeContents() = 0

                /**
                 * The ten writes must stay in the same order as the ten readString calls in
                 * CREATOR, since the parcel carries no field names.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeString(numberType)
                    out.writeString(supportsVoice)
                    out.writeString(supportsSMS)
                    out.writeString(supportsMMS)
                    out.writeString(supportsFax)
                    out.writeString(addressRequirement)
                    out.writeString(requiresBundle)
                    out.writeString(canPurchaseNumber)
                    out.writeString(hasAreaCodes)
                    out.writeString(numberTier)
                }

                companion object CREATOR : Parcelable.Creator<NumberFeature> {
                    override fun createFromParcel(parcel: Parcel): NumberFeature {
                        // Each readString is asserted non-null, which holds because writeToParcel
                        // only writes the non-null String properties.
                        return NumberFeature(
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

                    override fun newArray(size: Int): Array<NumberFeature?> {
                        return arrayOfNulls(size)
                    }

                }

            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Writes a count prefix and then each feature's fields inline with no per-item
                // type marker, so the reader must already know the element type.
                out.writeInt(numberFeature.size)
                numberFeature.forEach {
                    it.writeToParcel(out, flags)
                }
            }

            companion object CREATOR : Parcelable.Creator<NumberList> {
                override fun createFromParcel(parcel: Parcel): NumberList {
                    val numberFeature = mutableListOf<NumberFeature>()
                    // The upper bound is read once when the range is built. The loop then consumes
                    // exactly that many features and leaves the parcel at whatever the enclosing
                    // Country wrote next.
                    for (i in 0 until parcel.readInt()) {
                        numberFeature.add(NumberFeature.CREATOR.createFromParcel(parcel))
                    }
                    return NumberList(numberFeature)
                }

                override fun newArray(size: Int): Array<NumberList?> {
                    return arrayOfNulls(size)
                }

            }

        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(country)
            out.writeString(countryName)
            out.writeString(canPurchaseNumber)
            out.writeString(canBeEndpoint)
            out.writeString(canBeUnlimited)
            // The number list is written inline after the five strings rather than as a separate
            // Parcelable, which is why createFromParcel reads the strings first and then calls
            // NumberList.CREATOR.
            numberList.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<Country> {
            override fun createFromParcel(parcel: Parcel): Country {
                // For a country with three features the parcel holds five strings, the int 3, then
                // thirty strings, all read back in this sequence.
                return Country(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    NumberList.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Country?> {
                return arrayOfNulls(size)
            }

        }

    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For two countries the layout is the int 2 followed by each country's block back to back.
        // Because blocks vary in length, any change to a nested writer must be mirrored in its
        // reader, or every later country is misread.
        out.writeInt(country.size)
        country.forEach {
            it.writeToParcel(out, flags)
        }
    }

    /**
     * The companion is named CREATOR because the Android framework looks up that name when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<CountriesInfo2Response> {
        override fun createFromParcel(parcel: Parcel): CountriesInfo2Response {
            val country = mutableListOf<Country>()
            for (i in 0 until parcel.readInt()) {
                country.add(Country.CREATOR.createFromParcel(parcel))
            }
            return CountriesInfo2Response(country)
        }

        override fun newArray(size: Int): Array<CountriesInfo2Response?> {
            return arrayOfNulls(size)
        }

    }

}
