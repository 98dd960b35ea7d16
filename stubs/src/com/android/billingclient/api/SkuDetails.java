// Part of the Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

public final class SkuDetails {
    private final ProductDetails details;

    SkuDetails(ProductDetails details) {
        this.details = details;
    }

    public String getSku() {
        return details.getProductId();
    }

    public String getPrice() {
        return ProductDetails.format(details.priceMicros);
    }
}
