// Part of the Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private final String originalJson;
    private final long purchaseTime;

    PurchaseHistoryRecord(String originalJson, long purchaseTime) {
        this.originalJson = originalJson;
        this.purchaseTime = purchaseTime;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /** The stand-in does not sign its purchases. */
    public String getSignature() {
        return "";
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return "";
    }
}
