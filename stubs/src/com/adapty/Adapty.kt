// Stand-in for the Adapty subscription SDK (io.adapty:android-sdk, not served): the user is unpaid.
// identify and logout only change the local user; restorePurchases finds nothing to restore.
package com.adapty

import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.adapty.utils.ResultCallback

object Adapty {
    @JvmStatic
    fun identify(customerUserId: String, callback: ErrorCallback) = callback.onResult(null)

    @JvmStatic
    fun logout(callback: ErrorCallback) = callback.onResult(null)

    @JvmStatic
    fun restorePurchases(callback: ResultCallback<AdaptyProfile>) =
        callback.onResult(AdaptyResult.Error(AdaptyError("Adapty stand-in: no purchases to restore")))
}
