package com.renrino.phoner.ui.main

import com.android.billingclient.api.PurchaseHistoryRecord
import kotlin.jvm.functions.Function1

/**
 * Maps a purchase history record to its purchase time in a long.
 */
internal object PurchaseTimeExtractor: Function1<PurchaseHistoryRecord, Long> {
    override fun invoke(obj: PurchaseHistoryRecord): Long {
        return obj.purchaseTime
    }
}
