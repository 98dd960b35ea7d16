/*
 * Wraps a store Product together with its billing offer data, meaning a discounted price,
 * micro-unit price, currency code, offer id and the list of pricing phases, and parcels all of it.
 * Display helpers derive a savings percentage, a period label, destination text and a zone name
 * from the product's plan type, period and country list. The companion supplies two comparators: a
 * default order by scope, country count, revenue and region id, and a user order that puts the
 * user's own country first among local plans before sorting by zone name. writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.renrino.phonerengine

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.responses.ProductsResponse.Product
import api.core.PlanType
import com.renrino.textvault.R
import api.core.SubscriptionRegion
import api.core.TimeUnit2
import api.core.toIntOrZero
import api.core.toLongOrZero
import java.util.Locale
import kotlin.math.round

/**
 * pricingPhases is a var so that createFromParcel can fill it after construction, because the
 * phase count is read only after the scalar fields.
 */
data class PhonerProduct(
  val product: Product,
  var discountedPrice: String = "0",
  var priceMicro: Long = 0L,
  private val currencyCode: String = "",
  var offerId: String = "",
  var pricingPhases: List<PricingPhase> =emptyList(), // Holds all pricing phases
) : Parcelable {

  /**
   * billingCycleCount of 0 marks the phase that the savings and cycle helpers treat as the
   * discounted one, and any non-zero count marks the regular one.
   */
  data class PricingPhase (
    val formattedPrice: String,
    val priceMicro: Long,
    val billingCycleCount: Int,
    val billingPeriod: String,
  ) : Parcelable {
    /**
     * The write order here must match the read order in createFromParcel below.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(formattedPrice)
      dest.writeLong(priceMicro)
      dest.writeInt(billingCycleCount)
      dest.writeString(billingPeriod)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<PricingPhase> {
      override fun createFromParcel(parcel: Parcel): PricingPhase {
        return PricingPhase(
          parcel.readString()!!,
          parcel.readLong(),
          parcel.readInt(),
          parcel.readString()!!
        )
      }

      override fun newArray(size: Int): Array<PricingPhase?> {
        return arrayOfNulls(size)
      }
    }
  }

  // Computes the discount percentage for regular offers
  fun getSavingsPercent(): Int {
    // Free-trial and intro-price offers report no savings, and so does an empty offerId.
    if (!isRegularOffer()) return 0

    // Each price is the first phase matching the count test. For example, regular 5,000,000 and
    // discounted 10,000,000 micros give round(5,000,000 * 100 / 10,000,000) = 50.
    val regularPrice = pricingPhases.firstOrNull { it.billingCycleCount != 0 }?.priceMicro ?: return 0
    val discountedPrice = pricingPhases.firstOrNull { it.billingCycleCount == 0 }?.priceMicro ?: return 0

    // Both prices must be non-zero, and the discounted one in particular because it is the
    // divisor.
    return if (discountedPrice != 0L && regularPrice != 0L) {
      round((discountedPrice - regularPrice) * 100f / discountedPrice).toInt()
    } else 0
  }

  // Helper function to check if the offer is a regular one
  fun isRegularOffer(): Boolean {
    return offerId.isNotEmpty() && offerId != "freetrial" && offerId != "introprice"
  }

  // Formats the billing period, e.g. "3 Months"
  fun formatPeriod(
    context: Context,
    omitDurationIfSingular: Boolean = true,
    capitalizeTimePeriod: Boolean = true
  ): String {
    // Both period fields are strings, and unparsable values become 0; an unknown unit code yields
    // an empty label.
    val timePeriod = product.periodUnit.toIntOrZero()
    val timePeriodCount = product.periodCount.toIntOrZero()

    var timePeriodString = TimeUnit2.fromCode(timePeriod)?.formatCount(context, timePeriodCount).orEmpty()

    // Only the first character is title-cased, using the device locale.
    if (capitalizeTimePeriod) {
      timePeriodString = timePeriodString.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
      }
    }

    // Format the output based on the number of periods and the singular/plural logic
    return if (timePeriodCount == 1 && omitDurationIfSingular) timePeriodString
    else "$timePeriodCount $timePeriodString"
  }



  // Country codes covered by the product
  val countryCodes: List<String>
    get() = product.dataPlanCountries.countries.map { it.countryCode }

  // Destinations text based on country codes
  fun getDestinationsText(context: Context, indexOfCountry: Int = -1): CharSequence {
    val countryCodesList = countryCodes

    // Return early for common cases
    if (countryCodesList.isEmpty()) return ""
    // A single country uses its own string resource with no "more" count.
    if (countryCodesList.size == 1) {
      val countryName = Locale("", countryCodesList[0]).displayCountry
      return context.getString(R.string.destinationsSingleCountry, countryName)
    }

    // Handle multiple countries with a moreCount
    val currentCountryIndex = if (indexOfCountry in 0..countryCodesList.lastIndex) indexOfCountry else 0
    // An out-of-range indexOfCountry, including the default -1, falls back to the first country.
    // With four countries and index 2, this shows the third country's name plus a more-text for 3.
    val countryName = Locale("", countryCodesList[currentCountryIndex]).displayCountry
    val moreCount = countryCodesList.size - 1
    val moreText = context.getString(R.string.destinationsMoreCountries, moreCount.toString())

    return "$countryName $moreText"
  }

  /**
   * An unparsable planType becomes code 0 before the lookup.
   */
  val scope: PlanType
    get() = PlanType.fromCode(product.planType.toIntOrZero())

  /**
   * This is the regular phase's cycle count, but only when its ISO-8601 period is 1, 3 or 6
   * months; otherwise it is 0.
   */
  val billingCycleCount: Int
    get() = pricingPhases.firstOrNull { it.billingCycleCount != 0 }
      ?.takeIf { it.billingPeriod in listOf("P1M", "P3M", "P6M") }?.billingCycleCount ?: 0

  val countryName: String
    get() = when (scope) {
      // Local plans are named after their first country in the device locale; other plans use the
      // region's string value, or "" when the region is unknown.
      PlanType.LOCAL -> {
        val region = product.dataPlanCountries.countries.firstOrNull()
        region?.let { Locale("", it.countryCode).displayCountry } ?: ""
      }
      else -> {
        val regionCode = SubscriptionRegion.findRegion(product.regionId)
        regionCode?.strValue ?: ""
      }
    }

  companion object CREATOR : Parcelable.Creator<PhonerProduct> {
    override fun createFromParcel(parcel: Parcel): PhonerProduct {
      // Read order mirrors writeToParcel: the Product first, then the scalar fields, then the
      // phase count and the phases.
      val phonerProduct = PhonerProduct(
        Product.createFromParcel(parcel),
        discountedPrice = parcel.readString()!!,
        priceMicro = parcel.readLong(),
        currencyCode = parcel.readString()!!,
        offerId = parcel.readString()!!
      )

      // Pricing phases are written as a count followed by the entries
      val pricingPhasesCount = parcel.readInt()
      phonerProduct.pricingPhases = List(pricingPhasesCount) {
        PricingPhase.createFromParcel(parcel)
      }
      return phonerProduct
    }

    override fun newArray(size: Int): Array<PhonerProduct?> = arrayOfNulls(size)

    /**
     * The first differing key decides: scope, then country count, then revenue, then region id.
     */
    private fun compareDefault(product1: PhonerProduct, product2: PhonerProduct): Int {
      // The arguments are swapped here, so a higher scope code sorts first.
      product1.scope.let { type1 ->
        product2.scope.let { type2 ->
          if (type1 != type2) return compareValues(type2.code, type1.code)
        }
      }
      // Plans with fewer countries sort first.
      product1.product.dataPlanCountries.countries.size.let { size1 ->
        product2.product.dataPlanCountries.countries.size.let { size2 ->
          if (size1 != size2) return compareValues(size1, size2)
        }
      }
      // Lower revenue sorts first, and an unparsable revenue counts as 0.
      product1.product.revenue.toLongOrZero().let { revenue1 ->
        product2.product.revenue.toLongOrZero().let { revenue2 ->
          if (revenue1 != revenue2) return compareValues(revenue1, revenue2)
        }
      }
      return product1.product.regionId.compareTo(product2.product.regionId)
    }

    fun getComparator(): Comparator<PhonerProduct> = Comparator { product1, product2 ->
      compareDefault(product1, product2)
    }

    /**
     * This differs from the default order: scope uses PlanType's own compareTo, and zone names
     * replace the count and revenue keys.
     */
    fun getUserComparator(userCountryCode: String): Comparator<PhonerProduct> = Comparator { product1, product2 ->

      // compare the scope only if it is different
      val product1Scope = product1.scope
      val product2Scope = product2.scope;
      if (product1Scope != product2Scope) {
        // Products of different scopes are never reordered by country or name.
        return@Comparator product1Scope.compareTo(product2Scope)
      }

      if (product1Scope == PlanType.LOCAL && userCountryCode.isNotEmpty()) {
        val region1 = product1.product.dataPlanCountries.countries.firstOrNull()
        val region2 = product2.product.dataPlanCountries.countries.firstOrNull()

        // The user-country preference applies only when both local plans list a country and the
        // code is non-empty and not "AV".
        if (region1 != null && region2 != null && userCountryCode.isNotEmpty() && userCountryCode != "AV") {
          val userRegionEqualsRegion1 = region1.countryCode == userCountryCode
          val userRegionEqualsRegion2 = region2.countryCode == userCountryCode

          // Exactly one side matching the user's country puts that side first; if both or neither
          // match, the zone names decide.
          if (userRegionEqualsRegion1 && !userRegionEqualsRegion2) return@Comparator -1
          if (userRegionEqualsRegion2 && !userRegionEqualsRegion1) return@Comparator 1
        }
      }

      // In any other case compare zones by name
      val zone1Name = product1.countryName
      // String.compareTo is case-sensitive and ignores locale, so names sort by character code.
      val zone2Name = product2.countryName

      if (zone1Name.isNotEmpty() && zone2Name.isNotEmpty()) {
        return@Comparator zone1Name.compareTo(zone2Name)
      }

      // If either zone name is empty, the region id decides instead, which keeps the order defined
      // for unknown regions.
      return@Comparator product1.product.regionId.compareTo(product2.product.regionId)
    }
  }

  override fun describeContents(): Int = 0

  /**
   * The phase count is written before the phases so that createFromParcel knows how many to read.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    product.writeToParcel(parcel, flags)
    parcel.writeString(discountedPrice)
    parcel.writeLong(priceMicro)
    parcel.writeString(currencyCode)
    parcel.writeString(offerId)
    parcel.writeInt(pricingPhases.size)
    pricingPhases.forEach { it.writeToParcel(parcel, flags) }
  }
}
