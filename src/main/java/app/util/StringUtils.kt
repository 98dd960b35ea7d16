@file:JvmName("StringUtils")

package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import api.core.IdPrefix
import api.core.TimeUnit2
import app.analytics.MarkupToken
import app.extensions.startsWithPrefix
import app.urlpreview.UrlPreview
import app.view.AppFlags
import com.renrino.phonerengine.responses.AddressesResponse
import com.renrino.textvault.R
import java.math.RoundingMode
import java.net.URI
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.ocpsoft.prettytime.PrettyTime

/**
 * Formats a duration in milliseconds as "MM:SS" or "HH:MM:SS".
 *
 * @param durationMs     total duration in milliseconds
 * @param calculateHour  whether to include hours in the output
 */
fun formatDuration(durationMs: Long, calculateHour: Boolean): String {
    // Integer division drops partial seconds. For example, 3,725,000 ms gives "62:05" without
    // hours and "01:02:05" with hours.
    val totalSeconds = durationMs / 1000
    val seconds = totalSeconds % 60
    val totalMinutes = totalSeconds / 60
    return if (!calculateHour) {
        formatHms(seconds, totalMinutes)
    } else {
        val minutes = totalMinutes % 60
        val hours = totalMinutes / 60
        // A zero hour count still prints "MM:SS", because formatHms omits a zero hour.
        formatHms(seconds, minutes, hours)
    }
}

/**
 * Abbreviates a name into initials for use in avatar placeholders.
 * - Single word: returns its first 2 characters
 * - Two or more words: returns the first character of each of the first two words
 * - Empty input: returns empty string
 */
fun abbreviateName(stringToShorten: String): String {
    // Blank pieces are dropped, so repeated spaces do not produce empty words. For example, "ab
    // cd" gives "ac", and "abc" gives "ab".
    val parts = stringToShorten.split(" ").filter { it.isNotBlank() }
    if (parts.isEmpty()) return ""
    val first = parts[0]
    return if (parts.size == 1) {
        first.take(2)
    } else {
        val second = parts[1]
        when {
            second.isEmpty() -> first.take(2)
            first.isEmpty() -> second.take(2)
            else -> first.take(1) + second.take(1)
        }
    }
}


/**
 * Converts a value in the given [durationUnit] to days.
 *
 * Note: month = 30 days, year = 365 days (approximations).
 */
fun convertToDays(duration: Int, durationUnit: TimeUnit2): Int {
    return when (durationUnit) {
        // Integer division truncates. For example, 1439 minutes gives 0 days and 47 hours gives 1
        // day.
        TimeUnit2.MINUTE -> duration / (24 * 60)
        TimeUnit2.HOUR -> duration / 24
        TimeUnit2.DAY -> duration
        TimeUnit2.MONTH -> duration * 30
        TimeUnit2.YEAR -> duration * 365
    }
}

/**
 * Returns the calendar year of [timestamp] minus the current calendar year.
 * Returns 0 for negative timestamps (not set).
 */
fun yearsSince(timestamp: Long): Int {
    if (timestamp < 0) return 0
    val now = Calendar.getInstance(TimeZone.getDefault())
    val alternate = Calendar.getInstance(TimeZone.getDefault())
    alternate.timeInMillis = timestamp
    // Only calendar years are compared. A timestamp from any day last year gives -1, and one from
    // next year gives 1.
    return alternate.get(Calendar.YEAR) - now.get(Calendar.YEAR)
}

/**
 * Returns a "free number" display string adapted to the app flavor.
 *
 * @param fullFeatures if true the full free-number feature set is returned;
 *                     otherwise a more limited description is used.
 */
fun getFreeNumberText(context: Context, fullFeatures: Boolean = false): String {
    return if (AppFlags.isFreeFlavor) {
        context.getString(
            if (fullFeatures) R.string.free_number else R.string.free_number_limited_features
        )
    } else {
        context.getString(R.string.phoner_number)
    }
}

/**
 * Returns a human-readable label relative to today for the given date.
 * "today", "yesterday", day-of-week (within last 7 days), or "MMMM d, yyyy".
 */
fun getRelativeDateLabel(localDate: LocalDate): String {
    val today =
        TimeUtils.toLocalDate(System.currentTimeMillis())
    return when {
        localDate == today -> PhoneUtils.getStringRes(com.renrino.textvault.R.string.today)
        localDate == today.minusDays(1) -> PhoneUtils.getStringRes(com.renrino.textvault.R.string.yesterday)
        // Dates 2 to 6 days ago get a weekday name. Dates after today also pass this test.
        localDate > today.minusDays(7) -> localDate.format(DateTimeFormatter.ofPattern("EEEE"))
        else -> localDate.format(DateTimeFormatter.ofPattern("MMMM d, yyyy"))
    }
}

/**
 * Returns the number label adapted to the app flavor.
 */
fun getPhonerNumberText(context: Context): String {
    return if (AppFlags.isFreeFlavor) {
        context.getString(R.string.phoner_number)
    } else {
        context.getString(R.string.premium_number)
    }
}

/**
 * Formats an address as multiple lines. Returns an empty string for a null address.
 */
fun formatAddress(address: AddressesResponse.Address?): String {
    if (address == null) return ""
    return address.name + "\n" + address.street + "\n" + address.city + ", " + address.region + "\n" +
        address.postalCode + " " + address.country
}

/**
 * Formats a byte count into a human-readable MB/GB string.
 *
 * Rules:
 * - < 10485 bytes → "0.00 MB"
 * - < 10 MB   → "0.00 MB" pattern (2 decimal places)
 * - < 100 MB  → "00.0 MB" pattern (1 decimal place)
 * - < 1000 MB → "0 MB" pattern    (whole number)
 * - else      → "0.00 GB" pattern, or "0 GB" if whole
 */
fun formatFileSize(bytes: Long): String {
    val size = bytes.toDouble()
    // 10485 bytes is about 0.01 MB. Anything smaller would truncate to 0.00, so that text is
    // returned directly.
    if (bytes < 10485) return "0.00 MB"

    val wholeFormat = DecimalFormat("0")
    // Every format rounds DOWN (truncates). For example, 10,485,000 bytes is 9.999 MB and shows
    // "9.99 MB", not "10.00 MB".
    wholeFormat.roundingMode = RoundingMode.DOWN

    val singleFormat = DecimalFormat("00.0")
    singleFormat.roundingMode = RoundingMode.DOWN

    val doubleFormat = DecimalFormat("0.00")
    doubleFormat.roundingMode = RoundingMode.DOWN

    val megabytes = size / 1048576
    return when {
        megabytes < 10 -> String.format("%s MB", doubleFormat.format(megabytes))
        megabytes < 100 -> String.format("%s MB", singleFormat.format(megabytes))
        megabytes < 1000 -> String.format("%s MB", wholeFormat.format(megabytes))
        else -> {
            // Values from 1000 MB up to 1 GB fall here and show below one. For example, 1000 MB
            // becomes 0.97 GB. 1,610,612,736 bytes gives "1.50 GB", while exactly 2 GB gives "2
            // GB".
            val gigabytes = size / 1073741824
            if (gigabytes % 1 == 0.0)
                String.format("%s GB", wholeFormat.format(gigabytes))
            else
                String.format("%s GB", doubleFormat.format(gigabytes))
        }
    }
}

/**
 * Formats a price string and ISO 4217 currency code as a locale-aware currency string.
 * Falls back to "CODE price" when the currency code is unknown.
 */
fun formatPrice(price: String, currencyCode: String): String {
    return try {
        val numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
        numberFormat.currency = Currency.getInstance(currencyCode)
        numberFormat.format(price.toDouble())
    } catch (e: IllegalArgumentException) {
        "$currencyCode $price"
    }
}

/**
 * Builds a "Supports ..." service list string from the given capability flags.
 * Calling and voicemail are only listed when voice support is enabled for the app.
 * A single service is followed by "only"; several are joined with ", " and " & ".
 */
fun buildServiceList(
    context: Context?,
    voice: Boolean,
    sms: Boolean,
    mms: Boolean,
    voicemail: Boolean = false
): String {
    val builder = StringBuilder()
    // A null context falls back to PhoneUtils.getStringRes for each label.
    val supports = (context?.getString(R.string.supports) ?: PhoneUtils.getStringRes(R.string.supports)) + " "
    val isVoiceFlagEnabled = AppFlags.voiceEnabled
    if (voice && isVoiceFlagEnabled) builder.append(
        (context?.getString(R.string.calling) ?: PhoneUtils.getStringRes(R.string.calling)).lowercase(
            Locale.getDefault()
        ) + " "
    )
    if (sms) builder.append((context?.getString(R.string.sms) ?: PhoneUtils.getStringRes(R.string.sms)) + " ")
    if (mms) builder.append((context?.getString(R.string.mms) ?: PhoneUtils.getStringRes(R.string.mms)) + " ")
    if (voicemail && isVoiceFlagEnabled) builder.append(
        (context?.getString(R.string.voicemail) ?: PhoneUtils.getStringRes(R.string.voicemail)).lowercase(
            Locale.getDefault()
        ) + " "
    )
    return when (builder.toString().trim().split(" ").count { it.isNotEmpty() }) {
        0 -> ""
        1 -> {
            builder.append((context?.getString(R.string.only) ?: PhoneUtils.getStringRes(R.string.only)).lowercase(Locale.getDefault()))
            supports + builder
        }
        else -> {
            // The space-separated labels become a list. For example, "calling SMS MMS " becomes
            // "calling, SMS & MMS".
            supports + formatAndList(builder.toString())
        }
    }
}

fun buildServiceList(context: Context?, voice: Boolean, sms: Boolean, mms: Boolean): String {
    return buildServiceList(context, voice, sms, mms, false)
}

fun formatNumberType(numberType: String, capFirstLetter: Boolean): String {
    var string = numberType
    if (capFirstLetter) string = capitalizeFirst(string)
    // The prefix check ignores case. The hyphen goes after the fourth character, so "Tollfree"
    // becomes "Toll-free".
    if (string.startsWith("tollfree", true)) string = StringBuilder(string).insert(4, "-").toString()
    return string
}

/**
 * Formats a timestamp relative to now: full date for another year, short date beyond a day,
 * tomorrow/yesterday/today formats, or a relative phrase within the last hour.
 */
fun formatRelativeTime(milliSeconds: Long): String {
    if (milliSeconds < 0) return ""
    val diff = System.currentTimeMillis() - milliSeconds
    val now = Calendar.getInstance(TimeZone.getDefault())
    val then = Calendar.getInstance(TimeZone.getDefault())
    then.timeInMillis = milliSeconds
    val output: String
    // Day-of-year is compared only within the same year. A date on December 31 seen on January 1
    // therefore takes this full-date branch.
    if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
        output = SimpleDateFormat("M/d/yyyy',' h:mm a", Locale.US).format(milliSeconds)
    } else {
        val thenDay = then.get(Calendar.DAY_OF_YEAR)
        val nowDay = now.get(Calendar.DAY_OF_YEAR)
        val daysApart = Math.abs(nowDay - thenDay)
        when {
            // This applies to both past and future dates more than one calendar day away.
            daysApart > 1 -> output = SimpleDateFormat("MMM d',' h:mm a", Locale.US).format(milliSeconds)
            thenDay - nowDay > 0 -> output = SimpleDateFormat(PhoneUtils.getStringRes(R.string.tomorrow_format), Locale.US).format(milliSeconds)
            nowDay - thenDay > 0 -> output = SimpleDateFormat(PhoneUtils.getStringRes(R.string.yesterday_format), Locale.US).format(milliSeconds)
            // For today, more than an hour away in either direction uses the fixed today format.
            // Within an hour, a relative phrase is used instead.
            abs(diff) > 1000 * 60 * 60 -> output = SimpleDateFormat(PhoneUtils.getStringRes(R.string.today_format), Locale.US).format(milliSeconds)
            else -> {
                // PrettyTime uses the default locale. English is used only if that construction
                // throws.
                val prettyTime = try {
                    PrettyTime()
                } catch (e: Exception) {
                    PrettyTime(Locale("en"))
                }
                output = prettyTime.format(Date(milliSeconds))
            }
        }
    }
    return output
}

fun getHtmlString(context: Context, @StringRes resId: Int, vararg formatArgs: Any?): Spanned {
    val string = context.getString(resId, *formatArgs)
    return HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun withCountryPrefix(rawNumberWithCountryCode: String?, prefix: IdPrefix): String {
    if (rawNumberWithCountryCode.isNullOrEmpty()) return ""
    // A number that already carries any known prefix is returned as is, so no prefix is added
    // twice.
    if (startsWithAnyPrefix(rawNumberWithCountryCode)) return rawNumberWithCountryCode
    return prefix.prefix + rawNumberWithCountryCode
}

/**
 * Returns true if [s] starts with any of the given [IdPrefix] values.
 */
fun startsWithAnyPrefix(s: String, prefixes: Array<IdPrefix> = IdPrefix.values()): Boolean {
    return prefixes.any { s.startsWithPrefix(it) }
}

/**
 * Joins two strings using the given [separator].
 *
 * - Returns "" if [s] is null.
 * - Returns [s] unchanged if [addition] is null or empty.
 * - Falls back to plain concatenation if [separator] is null/empty.
 * - Returns [addition] if [s] is empty.
 * - Otherwise joins both with [separator].
 */
fun joinWithSeparator(s: String?, addition: String?, separator: String?): String {
    if (s == null) return ""
    if (addition.isNullOrEmpty()) return s
    if (separator.isNullOrEmpty()) return s + addition
    return if (s.isEmpty()) addition else "$s$separator$addition"
}

/**
 * Builds a [SpannedString] where [textToBold] is rendered in bold, flanked by
 * optional lead-in/out plain text.
 */
fun makeBoldText(textToBold: String, textBeforeBold: String = "", textAfterBold: String = ""): SpannedString {
    val builder = SpannableStringBuilder()
    builder.append(textBeforeBold)

    val boldSpan = StyleSpan(Typeface.BOLD)
    // The start is taken before appending so that the span covers exactly textToBold.
    val spanStartPos = builder.length
    builder.append(textToBold)
    builder.setSpan(boldSpan, spanStartPos, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    builder.append(textAfterBold)
    return SpannedString(builder)
}

fun parseDate(dateString: String?, pattern: String, locale: Locale = Locale.US): Date? {
    val dateFormat = SimpleDateFormat(pattern, locale)
    return try {
        // A null string is parsed as "" and yields null through ParseException.
        // DateFormat.parse(String) can also succeed while ignoring trailing text after the match.
        dateFormat.parse(dateString ?: "")
    } catch (e: ParseException) {
        null
    }
}

fun parseDateUs(s: String?, pattern: String): Date? {
    return parseDate(s, pattern, Locale.US)
}

fun capitalizeEachWord(s: String?): String {
    if (s.isNullOrEmpty()) return ""
    // Splitting on single spaces keeps runs of spaces, because the empty pieces are joined back
    // unchanged.
    return s.split(" ").joinToString(" ") { capitalizeFirst(it) }
}

fun capitalizeFirst(s: String?): String {
    if (s.isNullOrEmpty()) return ""
    if (s.length == 1) return s.uppercase(Locale.getDefault())
    var str: String = s
    // Char.uppercase returns a String because some characters uppercase to more than one
    // character. Only a lowercase first character is changed.
    if (s.isNotEmpty()) str = s.first().let { if (it.isLowerCase()) it.uppercase(Locale.getDefault()) else it.toString() } + s.substring(1)
    return str
}

fun stripNonDigits(s: String?): String {
    if (s.isNullOrEmpty()) {
        return ""
    }
    // This also drops '+'. For example, "+1 (555) 010" becomes "1555010".
    return s.replace("\\D+".toRegex(), "")
}

/**
 * Removes [MarkupToken] delimiters from [text], making the text between bold delimiters bold
 * and the text between link delimiters clickable. Link spans are only set when there is one
 * listener per link, in order.
 */
fun applyMarkup(text: CharSequence, clickListeners: List<() -> Unit> = emptyList()): CharSequence {
    var originalString = text
    val boldDelimiter = MarkupToken.BOLD.getSymbol()
    var boldWrapStart = 0
    var boldWrapEnd = 0
    val tokenQuoted = Regex.escape(boldDelimiter)
    // Splitting on the token yields one more piece than there are delimiters, so this is the
    // delimiter count. For example, "a**b**c" splits into 3 pieces, giving 2 delimiters.
    val count = text.split(boldDelimiter).size - 1

    if (count % 2 != 0) {
        // odd number of bold tokens: strip them all and set no spans
        return tokenQuoted.toRegex().replace(text, "")
    }

    val boldStartEndPositionPairs = mutableListOf<Pair<Int, Int>>()

    val delimSize = boldDelimiter.length
    while (originalString.indexOf(boldDelimiter, 0).also {
            boldWrapStart = it
        } != -1) {
        boldWrapEnd = originalString.indexOf(boldDelimiter, boldWrapStart + delimSize)
        // The closing delimiter's position is moved back by one delimiter length because the
        // opening delimiter is removed first. With "**" as the token, "a**b**" gives start 1 and
        // end 4-2=2, and the span [1,2) covers "b" in "ab".
        boldWrapEnd -= delimSize
        if (boldWrapEnd == -1) break
        boldStartEndPositionPairs.add(Pair(boldWrapStart, boldWrapEnd))
        // Both delimiters of the pair are removed before the next search. Each recorded pair
        // therefore uses offsets in the string with earlier bold tokens already stripped.
        originalString = originalString.replaceFirst(tokenQuoted.toRegex(), "")
        originalString = originalString.replaceFirst(tokenQuoted.toRegex(), "")
    }


    //clear out link tokens before setting spans
    val linkDelimiter = MarkupToken.LINK.getSymbol()
    var linkWrapStart = 0
    var linkWrapEnd = 0
    val linkTokenQuoted = Regex.escape(linkDelimiter)
    val linkTokenCount = originalString.split(linkDelimiter).size - 1

    if (linkTokenCount % 2 != 0) {
        //unpaired link tokens: return without spans, leaving them in text
        return tokenQuoted.toRegex().replace(originalString, "")
    }

    val linkStartEndPositionPairs = mutableListOf<Pair<Int, Int>>()

    val linkDelimSize = linkDelimiter.length
    while (originalString.indexOf(linkDelimiter, 0).also {
            linkWrapStart = it
        } != -1) {
        linkWrapEnd = originalString.indexOf(linkDelimiter, linkWrapStart + linkDelimSize)
        linkWrapEnd -= linkDelimSize
        if (linkWrapEnd == -1) break
        linkStartEndPositionPairs.add(Pair(linkWrapStart, linkWrapEnd))
        shiftPairsPast(boldStartEndPositionPairs, linkWrapStart, linkDelimSize)
        shiftPairsPast(boldStartEndPositionPairs, linkWrapEnd, linkDelimSize)
        originalString = originalString.replaceFirst(linkTokenQuoted.toRegex(), "")
        originalString = originalString.replaceFirst(linkTokenQuoted.toRegex(), "")
    }

    val spannableText = SpannableString(originalString)
    boldStartEndPositionPairs.forEach {
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            it.first,
            it.second,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Click spans are set only when listeners and link pairs match one for one. Otherwise the text
    // keeps its bold spans but gets no clickable parts.
    if (clickListeners.size == linkStartEndPositionPairs.size) {
        var clickListenerIndex = 0
        linkStartEndPositionPairs.forEach {
            val clickableSpan = object : ClickableSpan() {
                // The listener position is copied into the span when it is built. The lambda would
                // otherwise capture the var clickListenerIndex, and every span would read its
                // final value.
                val index = clickListenerIndex
                override fun onClick(view: View) {
                    clickListeners[index].invoke()
                }
            }

            spannableText.setSpan(
                clickableSpan,
                it.first,
                it.second,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            clickListenerIndex++
        }
    }

    return spannableText
}

private fun shiftPairsPast(pairs: MutableList<Pair<Int, Int>>, removedAt: Int, size: Int) {
    for (i in pairs.indices) {
        val (start, end) = pairs[i]
        pairs[i] = Pair(
            if (start > removedAt) start - size else start,
            if (end > removedAt) end - size else end
        )
    }
}

/**
 * Removes a known [IdPrefix] from [s], checking only the given [prefixesToCheck].
 * If no prefixes are supplied, all [IdPrefix] values are checked.
 * If no prefix matches, the string is returned unchanged.
 */
fun stripPrefix(s: String?, vararg prefixesToCheck: IdPrefix): String {
    if (s.isNullOrEmpty()) return ""
    val prefixes = if (prefixesToCheck.isEmpty()) IdPrefix.values() else prefixesToCheck
    for (prefix in prefixes) {
        // The first matching prefix in array order wins. Its prefixLength, not a searched length,
        // decides how much is cut.
        if (s.startsWithPrefix(prefix)) {
            return s.substring(prefix.prefixLength)
        }
    }
    return s
}

/**
 * Normalizes a phone number by keeping only the relevant characters.
 *
 * @param strict if true, keeps digits, '#', '*', and '+' (for USSD codes);
 *               if false (default), keeps only digits and '+'.
 */
@JvmOverloads
fun normalizeNumber(s: String?, strict: Boolean = false): String {
    if (s.isNullOrEmpty()) return ""
    val regex = if (strict) {
        "[^#*+\\d]".toRegex()
    } else {
        "[^+\\d]".toRegex()
    }
    return regex.replace(s, "")
}


/**
 * Formats a number in international format, copies it to the clipboard,
 * and shows a toast on success.
 *
 * @return true if the number was successfully copied, false otherwise
 */
fun copyNumberToClipboard(context: Context, number: String): Boolean {
    val formattedNumber = PhoneUtils.formatInternational(number)
    return copyToClipboard(context, formattedNumber).also { result ->
        if (result) {
            Toast.makeText(
                context,
                context.getString(R.string.text_copied),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

/**
 * Copies the given [text] to the system clipboard.
 *
 * @return true if the text was successfully copied, false otherwise (e.g. null context or empty text)
 */
fun copyToClipboard(context: Context?, text: CharSequence): Boolean {
    if (context == null) return false
    if (text.isEmpty()) return false
    val clipData = ClipData.newPlainText(context.getString(R.string.text_copied), text)
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    // False is returned only when no ClipboardManager is available. setPrimaryClip itself returns
    // nothing to test.
    clipboard?.setPrimaryClip(clipData) ?: return false
    return true
}

fun formatAndList(s: String?): String {
    var text = s ?: return ""

    text = text.trim()
        .replace(" ", ", ")

    val lastAndIndex = text.lastIndexOf(", ")
    if (lastAndIndex != -1) {
        // Only the last ", " becomes " & ". For example, "a b c" gives "a, b & c", "a b" gives "a
        // & b", and a single item is unchanged.
        text = """${text.substring(0, lastAndIndex)} & ${text.substring(lastAndIndex + 2)}"""
    }

    return text
}

/**
 * Converts a 24-hour time string (e.g. "14:30") to a 12-hour format (e.g. "2:30 PM").
 * Returns an empty string if the input cannot be parsed.
 */
fun convert24HourTime(twentyFourHourFormat: String): String {
    return try {
        var content = ""
        // Locale.US keeps the AM/PM markers English. For example, "14:30" becomes "2:30 PM".
        // Unparsable input returns "".
        val sdf = SimpleDateFormat("HH:mm", Locale.US)
        val hour24Format = sdf.parse(twentyFourHourFormat)
        if (hour24Format != null) {
            content = SimpleDateFormat("h:mm a", Locale.US).format(hour24Format)
        }
        content
    } catch (e: Exception) {
        ""
    }
}

fun formatDateLabel(milliSeconds: Long): String {
    if (milliSeconds < 0) return ""
    val now = Calendar.getInstance(TimeZone.getDefault())
    val then = Calendar.getInstance(TimeZone.getDefault())
    then.timeInMillis = milliSeconds
    val year = then.get(Calendar.YEAR)
    val nowYear = now.get(Calendar.YEAR)

    if (year != nowYear) {
        return SimpleDateFormat("d MMMM yyyy", Locale.US).format(milliSeconds)
    }

    val d1 = then.get(Calendar.DAY_OF_YEAR)
    val d2 = now.get(Calendar.DAY_OF_YEAR)

    if (d1 == d2)
        return PhoneUtils.getStringRes(com.renrino.textvault.R.string.today)
    // "Yesterday" is detected only within the same year. Future dates in this year fall through to
    // the full date.
    if (d2 - d1 == 1) return PhoneUtils.getStringRes(com.renrino.textvault.R.string.yesterday)

    return SimpleDateFormat("d MMMM yyyy", Locale.US).format(milliSeconds)
}

fun formatTime12h(milliSeconds: Long): String {
    if (milliSeconds < 0) return ""

    return SimpleDateFormat("h:mm a", Locale.US).format(milliSeconds)
}

fun formatFileTimestamp(milliSeconds: Long): String {
    // "SS" is the millisecond field, padded to at least two digits. For example, 5 ms prints "05"
    // and 123 ms prints "123".
    return SimpleDateFormat("yyyyMMdd_HHmmssSS", Locale.US).format(milliSeconds)
}

fun formatShortDate(milliSeconds: Long): String {
    val format =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(Locale.getDefault())
    return Instant.ofEpochMilli(milliSeconds).atZone(ZoneId.systemDefault()).format(format)
}

fun formatHms(sec: Long, min: Long, hour: Long = 0): String {
    return if (hour == 0L) {
        // Locale.US keeps the digits ASCII whatever the device locale is. A zero hour omits the
        // hour field.
        String.format(Locale.US, "%02d:%02d", min, sec)
    } else {
        String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec)
    }
}

/** Int overload of [formatHms] — converts to Long and delegates. */
fun formatHmsInt(sec: Int, min: Int, hour: Int = 0): String =
    formatHms(sec.toLong(), min.toLong(), hour.toLong())

/** Int overload of [formatDuration] — converts to Long and delegates. */
fun formatDurationInt(durationMs: Int, calculateHour: Boolean = false): String =
    formatDuration(durationMs.toLong(), calculateHour)

fun percentOf(numerator: Long, denominator: Long, cannotBeZero: Boolean = true): Int {
    // A zero denominator is handled first. 0.0/0 would be NaN, and roundToInt throws on NaN.
    if (denominator == 0L) return if (cannotBeZero) 1 else 0
    var percent =
        floor(numerator.toDouble() * 100 / denominator).roundToInt()

    // Small nonzero shares are shown as 1 rather than 0. For example, 1 of 300 floors to 0 and is
    // reported as 1, while 299 of 300 gives 99.
    if (percent == 0 && cannotBeZero) percent = 1

    return percent
}

/**
 * Formats a date for display. Returns null if the date is null.
 */
fun formatDateTime(
    date: Date?,
    dateFormat: Int = DateFormat.MEDIUM,
    timeFormat: Int = DateFormat.SHORT
): String? {
    if (date == null) return null
    // Date and time styles follow the device's default locale.
    val formatter = DateFormat.getDateTimeInstance(dateFormat, timeFormat)
    return formatter.format(date)
}

/** One-arg overload preserving original default. */
fun formatDateTimeDefault(date: Date?): String? = formatDateTime(date)

/**
 * Builds a key of the form "timestamp_index".
 */
fun buildTimestampKey(timestamp: Long, index: Int): String =
    timestamp.toString() + "_" + index

/**
 * Fetches a URL preview (title and image URL) by parsing the page HTML via Jsoup.
 * Returns a [UrlPreview] with null fields if the page cannot be fetched or parsed.
 */
suspend fun fetchUrlPreview(url: String): UrlPreview = withContext(Dispatchers.IO) {
    val result = UrlPreview()

    try {
        result.image = null
        result.title = null

        val doc = Jsoup.connect(url)
            .timeout(1 * 1000)
            .get()

        result.title = doc.title()

        // Apple Touch Icon
        var imgSrc = doc.select("link[rel=apple-touch-icon]").attr("href")

        // Regular Icon
        if (isMissingOrSvg(imgSrc))
            imgSrc = doc.select("link[rel=icon]").attr("href")

        // Site Image Icon (OG:image)
        if (isMissingOrSvg(imgSrc)) {
            val ogImage = doc.select("meta[property=og:image]")
            val content = ogImage.attr("content")
            if (ogImage.size > 0 && content.length > 0)
                imgSrc = content
        }
        if (isMissingOrSvg(imgSrc)) {
            val name = doc.select("meta[name=og:image]")
            val content = name.attr("content")
            if (name.size > 0 && content.length > 0)
                imgSrc = content
        }

        // IMAGE SRC
        if (isMissingOrSvg(imgSrc))
            imgSrc = doc.select("link[rel=image_src]").attr("href")

        if (imgSrc.length > 0)
            // A relative href such as "/icon.png" is resolved against the page URL into an
            // absolute one.
            result.image = URI(url).resolve(imgSrc).toString()

        // TITLE
        val title = doc.select("meta[property=og:title]").attr("content")
        val siteName = doc.select("meta[property=og:site_name]").attr("content")
        if (title.length > 0) {
            result.title = title
        } else if (siteName.length > 0) {
            result.title = siteName
        }
    } catch (_: Exception) {
    }
    result
}

/**
 * Returns true if the image source is null, empty or refers to an SVG.
 */
fun isMissingOrSvg(imgSrc: String?): Boolean {
    // This is a substring match, so any source with "svg" anywhere in it is skipped.
    return imgSrc.isNullOrEmpty() || imgSrc.contains("svg")
}

fun isNullOrEmpty(target: String?): Boolean {
    return target == null || target.isEmpty()
}

fun isNotNullOrEmpty(target: String?): Boolean {
    return target != null && target.isNotEmpty()
}

fun formatWithCommas(digits: Int): String {
    // The grouping separator follows the default locale. For example, 1234567 prints "1,234,567"
    // in a US locale and "1.234.567" in a German one.
    return String.format("%,d", digits)
}
