/*
 * Orders purchase history records newest first: it returns the sign of p1's time minus p0's, so a
 * later p1 sorts ahead.
 */
package com.renrino.phoner.signupLogin.ui

import com.android.billingclient.api.PurchaseHistoryRecord
import kotlin.math.sign

object PurchaseTimeComparator : Comparator<PurchaseHistoryRecord> {
    override fun compare(p0: PurchaseHistoryRecord, p1: PurchaseHistoryRecord): Int {
        return (p1.purchaseTime - p0.purchaseTime).sign
    }

}
