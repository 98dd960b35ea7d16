/*
 * Null-tolerant string conversions that return a default or zero instead of throwing.
 */
package api.core

fun String?.orDefault(defaultValue: String = ""): String {
    // The literal text "null" in any letter case counts as missing, so "NULL".orDefault("x")
    // returns "x".
    return (this?.takeIf { !it.equals("null", ignoreCase = true) }) ?: defaultValue
}

fun String?.isTrueString(): Boolean {
    // A null receiver matches neither test and yields false.
    return this.equals("true", ignoreCase = true) || this == "1"
}

fun toBoolean(string: String): Boolean = string.isTrueString()

fun String?.toDoubleOrZero(): Double {
    return this?.toDoubleOrNull() ?: 0.0
}

fun asIntOrZero(string: String): Int {
    return string.toIntOrZero()
}

fun String?.toIntOrZero(): Int {
    return this?.toIntOrNull() ?: 0
}

fun String?.toLongOrZero(): Long {
    return this?.toLongOrNull() ?: 0L
}
