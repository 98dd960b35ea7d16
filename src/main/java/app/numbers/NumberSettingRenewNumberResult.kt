/*
 * Reports whether renewing a number succeeded and was free, with an optional ApiException that is
 * null by default.
 */
package app.numbers

import api.core.ApiException

data class NumberSettingRenewNumberResult (
    val isSuccessful: Boolean,
    val isFree: Boolean,
    val error: ApiException?=null
)
