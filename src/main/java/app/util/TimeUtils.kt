/*
 * Converts epoch-millisecond timestamps to local date-time values in the device's default time
 * zone, and splits a count of seconds into minutes and seconds.
 */
package app.util

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.TimeZone

object TimeUtils {
    fun getLocalDateTimeFromTimestamp(timestamp: Long): LocalDateTime {
        // The default zone is read on each call, so a change of time zone applies to the next
        // conversion.
        return LocalDateTime.ofInstant(
            Instant.ofEpochMilli(timestamp), TimeZone.getDefault().toZoneId()
        )
    }

    fun toLocalDate(timestamp: Long): LocalDate = getLocalDateTimeFromTimestamp(timestamp).toLocalDate()

    /**
     * Returns Pair[minutes, seconds] from input seconds
     */
    fun splitMinutesAndSeconds(fromSeconds: Int): Pair<Int, Int> {
        // Integer division and remainder split the count, so 125 seconds gives the pair 2 to 5.
        val minutes = fromSeconds / 60
        return minutes to (fromSeconds % 60)
    }
}
