// Part of the Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String title;
    private final boolean subscription;
    final long priceMicros;

    ProductDetails(String productId, String type, String title, long priceMicros) {
        this.productId = productId;
        this.title = title;
        this.subscription = BillingClient.ProductType.SUBS.equals(type);
        this.priceMicros = priceMicros;
    }

    static String format(long micros) {
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return title;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return subscription ? null : new OneTimePurchaseOfferDetails(priceMicros);
    }

    /** A subscription has one offer: its base plan (no offer id, no tags), renewing monthly. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscription ? Collections.singletonList(new SubscriptionOfferDetails(new PricingPhase(priceMicros))) : null;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceMicros;

        OneTimePurchaseOfferDetails(long priceMicros) {
            this.priceMicros = priceMicros;
        }

        public String getFormattedPrice() {
            return format(priceMicros);
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final PricingPhases phases;

        SubscriptionOfferDetails(PricingPhase phase) {
            this.phases = new PricingPhases(Collections.singletonList(phase));
        }

        public String getOfferId() {
            return null;
        }

        public List<String> getOfferTags() {
            return Collections.emptyList();
        }

        public String getOfferToken() {
            return "standin-offer";
        }

        public PricingPhases getPricingPhases() {
            return phases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class PricingPhase {
        private final long priceMicros;

        PricingPhase(long priceMicros) {
            this.priceMicros = priceMicros;
        }

        public String getFormattedPrice() {
            return format(priceMicros);
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        public int getBillingCycleCount() {
            return 0;
        }

        public String getBillingPeriod() {
            return "P1M";
        }
    }
}
