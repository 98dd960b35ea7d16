package api.core

/**
 * Represents the duration of a free trial period.
 */
enum class TrialPeriod(private val code: Int, val numDays: Int) {
    /**
     * No free trial period available.
     */
    None(0, 0),

    /**
     * 3-day free trial period.
     */
    ThreeDayTrial(1, 3),

    /**
     * 7-day free trial period.
     */
    SevenDayTrial(2, 7),

    /**
     * 30-day (1 month) free trial period.
     */
    MonthTrial(3, 30),
    ;

    /**
     * Returns the number of days as a string representation.
     */
    fun getDaysString(): String = numDays.toString()

    companion object {
        // code stays private; numDays is separate, so MonthTrial is 30 days regardless of calendar
        // month.
        private val byCode = values().associateBy(TrialPeriod::code)

        // Unrecognised codes fall back to None, so fromCode(9).numDays is 0.
        fun fromCode(type: Int): TrialPeriod = byCode[type] ?: None
    }
}
