/*
 * Immutable value for one switcher entry, compared and copied by its six fields through data-class
 * equality.
 */
package app.numbers.model

data class NumberSwitcherItem(val title: String,
                              val unreadCount: Int,
                              val createTimeStamp: Long,
                              val expiryDateTimestamp: Long,
                              val inUse: Boolean,
                              val isFree: Boolean)
