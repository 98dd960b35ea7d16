/*
 * Carries a possibly null user number entry together with flags that say whether the UI should be
 * redrawn or updated.
 */
package app.numbers

import com.renrino.phonerengine.responses.UserNumbersInfoResponse

data class NumberSettingNode(
    val numberNode: UserNumbersInfoResponse.Number?,
    val shouldRedrawUi: Boolean,
    val shouldUpdateUi: Boolean
) {
    /**
     * Returns numberNode unchanged, so it is null whenever numberNode is null.
     */
    val number
        get() = numberNode

}
