/*
 * Adds text helpers: conditional block runners, a template filler, prefix searches and a
 * dp-to-pixel conversion. fillTemplate chains the private replace functions in a fixed order, and
 * each one returns the string unchanged when its value is missing. The prefix helpers build on
 * indexOfPrefix, so a null IdPrefix is treated everywhere as not found.
 */
@file:JvmName("TextExtensionsKt")

package app.extensions

import android.content.res.Resources
import androidx.lifecycle.LiveData
import api.core.IdPrefix
import com.renrino.phonerengine.PhonerObject

inline fun CharSequence.ifNotEmpty(block: (CharSequence) -> Unit) {
    if (isNotEmpty()) block(this)
}

// Runs the block only when the sequence is non-null and has content
inline fun CharSequence?.ifNotNullOrEmpty(block: () -> Unit) {
    if (this?.isNotEmpty() == true) block()
}

// The block's value when the flag is true, otherwise null
inline fun <T> Boolean.ifTrue(block: () -> T): T? = if (this) block() else null

// The block's value when the flag is false, otherwise null
inline fun <T> Boolean.ifFalse(block: () -> T): T? = if (this) null else block()

/**
 * Compares the stored expirationDate against the current epoch milliseconds. A read that yields
 * the default of 0 always counts as expired.
 */
fun PhonerObject.isExpired(): Boolean {
    val expDate = getLong("expirationDate", 0)
    return System.currentTimeMillis() > expDate
}

/**
 * Placeholders whose argument is null or empty stay in the text untouched. Example: "Save
 * <<discountPercentage>> for <<period>> months" with 20 and 12 becomes "Save 20% for 12 months".
 * Substitutions run one after another, so a value that contains a later token is also replaced.
 */
fun String.fillTemplate(
    price: String? = null,
    discountPercentage: Int? = null,
    periodInMonths: Int? = null,
    regularPrice: String? = null,
    phoneNumber: String? = null,
    appName: String? = null
): String = this
    .replacePrice(price)
    .replaceDiscount(discountPercentage)
    .replacePeriod(periodInMonths)
    .replaceRegularPrice(regularPrice)
    .replacePhoneNumber(phoneNumber)
    .replaceAppName(appName)


private inline fun String.replaceAppName(
    appName: String?
): String {
    if (appName.isNullOrEmpty()) return this
    return replace("<<appName>>", appName)
}


private inline fun String.replacePhoneNumber(
    phoneNumber: String?
): String {
    if (phoneNumber.isNullOrEmpty()) return this
    return replace("<<phoneNumber>>", phoneNumber)
}

private inline fun String.replacePrice(
    price: String?
): String {
    if (price.isNullOrEmpty()) return this
    return replace("<<pricePerPeriod>>", price)
}

private inline fun String.replaceRegularPrice(
    regularPrice: String?
): String {
    if (regularPrice.isNullOrEmpty()) return this
    return replace("<<regularPricePerPeriod>>", regularPrice)
}

/**
 * Appends a percent sign to the number, so 15 becomes "15%".
 */
private inline fun String.replaceDiscount(
    discountPercentage: Int?
): String {
    if (discountPercentage == null) return this
    return replace("<<discountPercentage>>", "$discountPercentage%")
}

private inline fun String.replacePeriod(
    periodInMonths: Int?
): String {
    if (periodInMonths == null) return this
    return replace("<<period>>", "$periodInMonths")
}

/**
 * Returns -1 for a null prefix without searching, which matches what indexOf reports when nothing
 * is found.
 */
fun CharSequence.indexOfPrefix(prefix: IdPrefix?): Int {
    return indexOf(prefix?.prefix ?: return -1)
}

fun CharSequence.containsPrefix(prefix: IdPrefix?): Boolean {
    return this.indexOfPrefix(prefix) != -1
}

/**
 * split always yields at least one element, so first() cannot throw. When the delimiter is absent,
 * the whole text comes back.
 */
fun CharSequence.firstPart(delimiter: String): String {
    return this.split(delimiter).first()
}

fun CharSequence.startsWithPrefix(prefix: IdPrefix?): Boolean {
    return prefix?.let {
        this.startsWith(prefix.prefix)
    } ?: false
}

/**
 * A LiveData with no value set yet, or one holding null, yields default.
 */
fun <T> LiveData<T>.valueOrDefault(default: T): T {
    return value ?: default
}

/**
 * Uses the system display density rather than a context's and truncates toward zero. For example,
 * 10 dp at density 2.75 gives 27 px.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
