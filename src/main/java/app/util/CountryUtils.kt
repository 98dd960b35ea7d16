/*
 * Maps between country names, ISO region codes, dial codes and flag drawables, and orders Country
 * lists for a picker. Name lookup scans the display country of every available locale. Dial codes
 * come from libphonenumber, with a small fallback table. Flags are found by resource name at
 * runtime. The comparator puts the user's own country first, then a fixed priority list, then the
 * rest by name.
 */
package app.util

import app.model.Country
import com.renrino.phoner.PhonerApplication
import java.util.Comparator
import java.util.Locale

object CountryUtils {

	/**
	 * Fallback dial codes, used only when libphonenumber returns 0 for a region; the map is built
	 * on first use.
	 */
	private val extraDialCodes by lazy {
		hashMapOf(
			"AQ" to "672",
			"AN" to "599",
			"TF" to "262"
		)
	}

	@JvmStatic
	fun getCountryCodeFromName(countryName: String?): String {
		// Null or empty input gives "ZZ", the same value returned when no locale matches.
		if (countryName.isNullOrEmpty()) {
			return "ZZ"
		}

		val locales = Locale.getAvailableLocales()

		// Locales are tried in the order the runtime lists them, and the first one whose display
		// country appears anywhere in the given name wins, ignoring case.
		for (locale in locales) {
			val countryDisplayValue = locale.getDisplayCountry()

			// Trim the value...
			var end = countryDisplayValue.length - 1
			var i = 0
			var canEnd = false

			// Index i first moves past leading characters at or below ' ', then end moves back
			// past trailing ones; for an empty display country end starts at -1, so the loop never
			// runs and strippedVal is empty.
			while (i <= end) {
				val isWhitespace = countryDisplayValue[if (canEnd) end else i] <= ' '

				if (!canEnd) {
					if (!isWhitespace) {
						canEnd = true
					} else {
						i++
					}
				} else {
					if (!isWhitespace) {
						break
					}

					end--
				}
			}

			val strippedVal = countryDisplayValue.subSequence(i, end + 1).toString()

			// Locales with no country have an empty display country, and the emptiness check skips
			// them.
			if (strippedVal.isNotEmpty() && countryName.contains(countryDisplayValue, ignoreCase = true)) {
				return locale.country ?: "ZZ"
			}
		}

		return "ZZ"
	}

	@JvmStatic
	fun getCountryNameFromCode(countryCode: String?): String {
		if (countryCode.isNullOrEmpty()) {
			return ""
		}

		// The display name comes in the language of the JVM's default locale.
		return Locale("", countryCode).displayCountry ?: ""
	}

	@JvmStatic
	fun getDialCode(countryCode: String?): String {
		if (countryCode.isNullOrEmpty()) {
			return ""
		}

		val num = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode)

		// When libphonenumber returns 0, the code is looked up in extraDialCodes, so "TF" becomes
		// "+262"; a code found in neither place gives "+0".
		return if (num == 0) {
			extraDialCodes[countryCode]?.let { "+$it" } ?: "+0"
		} else {
			"+$num"
		}
	}

	@JvmStatic
	fun getFlagResourceId(countryCode: String?): Int {
		if (countryCode.isNullOrEmpty()) {
			return 0
		}

		// The flag is looked up by drawable name, so "GB" becomes flag_gb; getIdentifier returns 0
		// when no such drawable exists, the same result as empty input.
		val res = PhonerApplication.instance.resources

		return res.getIdentifier(
			"drawable/flag_${countryCode.lowercase(Locale.ROOT)}",
			null,
			PhonerApplication.instance.packageName
		)
	}

	@JvmStatic
	fun countryComparator(userCountryCode: String?) = Comparator<Country> { a, b ->
		compareByPreference(
			userCountryCode,
			a,
			b
		)
	}

	private fun compareByPreference(userCountryCode: String?, a: Country, b: Country): Int {
		val aCode = a.isoCode
		val bCode = b.isoCode

		val priorityCountries = listOf("US", "CA", "GB", "AU")

		when {
			// The user's own country sorts ahead of every other country, including the priority
			// list.
			userCountryCode?.isNotEmpty() == true -> when (userCountryCode) {
				aCode -> return -1
				bCode -> return 1
			}
		}

		val aIdx = priorityCountries.indexOf(aCode)
		val bIdx = priorityCountries.indexOf(bCode)

		// Priority countries come before all others and keep their list order, so US versus GB
		// gives -1 because index 0 is below 2. Two countries outside the list fall back to name
		// order.
		when {
			aIdx != -1 -> {
				return if (bIdx == -1 || bIdx >= aIdx) -1 else 1
			}

			bIdx != -1 -> {
				return if (aIdx == -1 || aIdx >= bIdx) 1 else -1
			}

			else -> {
				return a.name.compareTo(b.name)
			}
		}
	}
}
