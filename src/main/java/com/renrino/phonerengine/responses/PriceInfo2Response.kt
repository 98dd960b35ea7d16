/*
 * Holds lookup-credit strings and per-country voice and text rate lists, built either from a
 * parsed PhonerObject or restored from an Android Parcel. The PhonerObject constructors read
 * scalar fields by key with "" as the default. They then walk the response's elements, dispatching
 * on nodeName to build the nested Voice and Text objects, which collect their own Country elements
 * the same way. Each class writes its fields to a Parcel, and its CREATOR reads them back, so
 * write order and read order must match at every level. Lists go into the parcel as an int count
 * followed by each item.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class PriceInfo2Response(
        var nameLookupCredits: String = "",
        var infoLookupCredits: String = "",
        var voice: Voice = Voice(),
        var text: Text = Text()
): Parcelable {
    /**
     * Reads the two credit strings first, then replaces voice and text only when a matching
     * element appears. With no Voice or Text element, the empty defaults from the primary
     * constructor remain; with several, the last one seen wins.
     */
    constructor(response: PhonerObject): this(
            response.getString("nameLookupCredits", ""),
            response.getString("infoLookupCredits", "")
    ) {
        response.forEach {
            it?.let {
                if (it.nodeName == "Voice") {
                    this.voice = Voice(it)
                }
                if (it.nodeName == "Text") {
                    this.text = Text(it)
                }
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Field order here is the contract with PriceInfo2ResponseCreator: two strings, then Voice's
     * block, then Text's block. Adding or reordering a field means changing both sides together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nameLookupCredits)
        dest.writeString(infoLookupCredits)
        // Nested objects are written inline by calling their own writeToParcel, so no class name
        // is stored and the reader knows each block's type from its position alone.
        voice.writeToParcel(dest, flags)
        text.writeToParcel(dest, flags)
    }
    
    /**
     * Collects every non-null Country element in the order response.forEach yields them;
     * duplicates are kept as separate entries, and other node names are ignored.
     */
    data class Voice(
            var country: MutableList<Country> = mutableListOf()
    ): Parcelable {
        constructor(response: PhonerObject): this() {
            response.forEach {
                it?.let { if (it.nodeName == "Country") country.add(Country(it)) }
            }
        }
        override fun describeContents(): Int {
            return 0
        }
        /**
         * Writes a count prefix, then each country. For example, two countries produce the int 2
         * followed by six strings, three per country; VoiceCreator reads the 2 and calls
         * Country.CREATOR twice.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(country.size)
            country.forEach { it.writeToParcel(dest, flags) }
        }
        
        data class Country(
                var country: String = "",
                var outboundMinCreditsPerMinute: String = "",
                var outboundMaxCreditsPerMinute: String = ""
        ): Parcelable {
            constructor(response: PhonerObject): this(
                    response.getString("country", ""),
                    response.getString("outboundMinCreditsPerMinute", ""),
                    response.getString("outboundMaxCreditsPerMinute", "")
            )
            override fun describeContents(): Int {
                return 0
            }
            /**
             * The order country, min, max must match the three readString calls in
             * VoiceCountryCreator.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(country)
                dest.writeString(outboundMinCreditsPerMinute)
                dest.writeString(outboundMaxCreditsPerMinute)
            }
            
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Country> = VoiceCountryCreator()
            }
            
            class VoiceCountryCreator: Parcelable.Creator<Country> {
                override fun createFromParcel(parcel: Parcel) = Country(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
                override fun newArray(size: Int) = arrayOfNulls<Country?>(size)
            }
        }
        
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Voice> = VoiceCreator()
        }
        
        class VoiceCreator: Parcelable.Creator<Voice> {
            override fun createFromParcel(parcel: Parcel): Voice {
                val size = parcel.readInt()
                // MutableList's initializer runs once per index in order, so each call consumes
                // exactly one Country from the parcel. A size of 0 yields an empty list and reads
                // nothing more.
                return Voice(MutableList(size) { Country.CREATOR.createFromParcel(parcel) })
            }
            override fun newArray(size: Int) = arrayOfNulls<Voice?>(size)
        }
    }
    
    /**
     * Same shape as Voice, but its Country is a separate nested class with five fields covering
     * SMS and MMS minimum and maximum values.
     */
    data class Text(
            var country: MutableList<Country> = mutableListOf()
    ): Parcelable {
        constructor(response: PhonerObject): this() {
            response.forEach {
                it?.let { if (it.nodeName == "Country") country.add(Country(it)) }
            }
        }
        override fun describeContents(): Int {
            return 0
        }
        /**
         * Count-prefixed like Voice: a single country writes 1, then five strings.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(country.size)
            country.forEach { it.writeToParcel(dest, flags) }
        }
        
        data class Country(
                var country: String = "",
                var outboundMinCreditsPerSMS: String = "",
                var outboundMaxCreditsPerSMS: String = "",
                var outboundMinCreditsPerMMS: String = "",
                var outboundMaxCreditsPerMMS: String = ""
        ): Parcelable {
            constructor(response: PhonerObject): this(
                    response.getString("country", ""),
                    response.getString("outboundMinCreditsPerSMS", ""),
                    response.getString("outboundMaxCreditsPerSMS", ""),
                    response.getString("outboundMinCreditsPerMMS", ""),
                    response.getString("outboundMaxCreditsPerMMS", "")
            )
            override fun describeContents(): Int {
                return 0
            }
            /**
             * Must match the five readString calls in TextCountryCreator: country, SMS min, SMS
             * max, MMS min, MMS max.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(country)
                dest.writeString(outboundMinCreditsPerSMS)
                dest.writeString(outboundMaxCreditsPerSMS)
                dest.writeString(outboundMinCreditsPerMMS)
                dest.writeString(outboundMaxCreditsPerMMS)
            }
            
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Country> = TextCountryCreator()
            }
            
            class TextCountryCreator: Parcelable.Creator<Country> {
                override fun createFromParcel(parcel: Parcel): Country {
                    return Country(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                    )
                }
                override fun newArray(size: Int) = arrayOfNulls<Country?>(size)
            }
        }
        
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Text> = TextCreator()
        }
        
        class TextCreator: Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text {
                val size = parcel.readInt()
                return Text(MutableList(size) { Country.CREATOR.createFromParcel(parcel) })
            }
            override fun newArray(size: Int) = arrayOfNulls<Text?>(size)
        }
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceInfo2Response> = PriceInfo2ResponseCreator()
    }
    
    class PriceInfo2ResponseCreator: Parcelable.Creator<PriceInfo2Response> {
        override fun createFromParcel(parcel: Parcel): PriceInfo2Response {
            // Reads in the same order writeToParcel wrote: two strings, then Voice's
            // count-prefixed block, then Text's. Kotlin evaluates arguments left to right, which
            // keeps this sequence.
            return PriceInfo2Response(
                    parcel.readString(),
                    parcel.readString(),
                    Voice.CREATOR.createFromParcel(parcel),
                    Text.CREATOR.createFromParcel(parcel)
            )
        }
        override fun newArray(size: Int) = arrayOfNulls<PriceInfo2Response?>(size)
    }
}
