/*
 * Holds call history rows together with a map from each date to the index of its first row.
 */
package app.callhistory

import app.activity.ActivityFactory
import java.time.LocalDate

data class CallHistoryActivityAdapterDataSet(
    val callHistoryActivityList: List<ActivityFactory.CallHistoryActivity>,
    val dateToFirstIndexMap: Map<LocalDate, Int>
)
