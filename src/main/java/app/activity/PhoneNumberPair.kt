/*
 * Holds a number and its external number, compared by both values.
 */
package app.activity

data class PhoneNumberPair(val number: String, val externalNumber: String)
