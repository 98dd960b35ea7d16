/*
 * Builds the list of server products from a response node and makes each Product Parcelable, so it
 * can be passed between Android components. The init block keeps only children named "Product".
 * Each Product reads 22 attributes by name through FIELDS, stores the element's own XML, and
 * collects the country codes under a DataPlanCountries child. writeToParcel and createFromParcel
 * share one order: the 22 values, then the country codes, then the XML.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

/**
 * The products the server offers (store subscriptions, credit packs, ad-free passes, eSIM data
 * plans), one Product per "Product" child. Attributes are read as strings, "" when missing.
 */
class ProductsResponse(response: PhonerObject) {
    /**
     * Filled only by the init block, so it is empty when the response has no Product children.
     */
    val products: MutableList<Product> = ArrayList()

    /** "true" when the server answers that the app's cached list (sent as hash) is still current. */
    val fromCache: String = response.getString("fromCache", "")

    /** The list's hash, sent back as hash on the next request. */
    val token: String = response.getString("token", "")

    init {
        // Children with any other node name are skipped without error.
        response.forEach { if (it.nodeName == "Product") products.add(Product(it)) }
    }

    data class Country(var countryCode: String = "")

    /**
     * The list is mutable because both the PhonerObject constructor and createFromParcel append to
     * it after construction.
     */
    data class DataPlanCountries(var countries: MutableList<Country> = ArrayList())

    data class Product(
        var id: String = "",
        var productId: String = "",
        var productName: String = "",
        var description: String = "",
        var productType: String = "",
        var price: String = "",
        var currency: String = "",
        var revenue: String = "",
        var credits: String = "",
        var minutes: String = "",
        var texts: String = "",
        var dataAmount: String = "",
        var periodUnit: String = "",
        var periodCount: String = "",
        var planType: String = "",
        var planCode: String = "",
        var regionId: String = "",
        var trialType: String = "",
        var isSubscription: String = "",
        var requiresNumber: String = "",
        var premiumLookups: String = "",
        var introEligible: String = "",
        /** The product element itself as XML, read again as a PackagesResponse.Package. */
        var packageData: String = "",
        var dataPlanCountries: DataPlanCountries = DataPlanCountries()
    ) : Parcelable {

        /**
         * FIELDS, values() and setValues must keep one order. For example, FIELDS[5] is "price",
         * so its attribute lands in v[5] and is assigned to price.
         */
        constructor(response: PhonerObject) : this() {
            val values = FIELDS.map { response.getString(it, "") }
            setValues(values)
            packageData = response.toXmlString()
            // When there is no DataPlanCountries child, countries stays empty. Only "Country"
            // children are added, and each has countryCode "" when the attribute is missing.
            response.findChild("DataPlanCountries")?.forEach {
                if (it.nodeName == "Country") dataPlanCountries.countries.add(Country(it.getString("countryCode", "")))
            }
        }

        /**
         * writeToParcel writes this list, and createFromParcel feeds it back through setValues, so
         * its order must match the indices there.
         */
        private fun values() = listOf(
            id, productId, productName, description, productType, price, currency, revenue,
            credits, minutes, texts, dataAmount, periodUnit, periodCount, planType, planCode,
            regionId, trialType, isSubscription, requiresNumber, premiumLookups, introEligible
        )

        /**
         * Needs at least 22 entries, or it throws IndexOutOfBoundsException. Entries past index 21
         * are ignored.
         */
        private fun setValues(v: List<String>) {
            id = v[0]; productId = v[1]; productName = v[2]; description = v[3]; productType = v[4]
            price = v[5]; currency = v[6]; revenue = v[7]; credits = v[8]; minutes = v[9]; texts = v[10]
            dataAmount = v[11]; periodUnit = v[12]; periodCount = v[13]; planType = v[14]
            planCode = v[15]; regionId = v[16]; trialType = v[17]; isSubscription = v[18]
            requiresNumber = v[19]; premiumLookups = v[20]; introEligible = v[21]
        }

        override fun describeContents(): Int = 0

        /**
         * Three items are written in order: the field values, the country codes as plain strings,
         * then the XML. createFromParcel reads them in this same order, so changing one side alone
         * shifts every later read.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(values())
            out.writeStringList(dataPlanCountries.countries.map { it.countryCode })
            out.writeString(packageData)
        }

        /**
         * The companion is named CREATOR, which is the name Android looks up to recreate a
         * Parcelable.
         */
        companion object CREATOR : Parcelable.Creator<Product> {
            /** The attribute names, in the order of values(). */
            private val FIELDS = listOf(
                "id", "productId", "productName", "description", "productType", "price", "currency",
                "revenue", "credits", "minutes", "texts", "dataAmount", "periodUnit", "periodCount",
                "planType", "planCode", "regionId", "trialType", "isSubscription", "requiresNumber",
                "premiumLookups", "introEligible"
            )

            override fun createFromParcel(parcel: Parcel): Product {
                val product = Product()
                // The !! throws a NullPointerException if the parcel holds a null list at this
                // position. writeToParcel always writes a non-null list there.
                product.setValues(parcel.createStringArrayList()!!)
                parcel.createStringArrayList()!!.forEach { product.dataPlanCountries.countries.add(Country(it)) }
                // A null string becomes "", matching the default in the primary constructor.
                product.packageData = parcel.readString() ?: ""
                return product
            }

            override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
        }
    }
}
