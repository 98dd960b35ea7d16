// Part of the Play Billing stand-in (see BillingClient).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String title;
    private final boolean subscription;
    final long priceMicros;
    private final List<SubscriptionOfferDetails> offers = new ArrayList<>();

    ProductDetails(String productId, String type, String title, long priceMicros) {
        this.productId = productId;
        this.title = title;
        this.subscription = BillingClient.ProductType.SUBS.equals(type);
        this.priceMicros = priceMicros;
        offers.add(new SubscriptionOfferDetails(null, Collections.singletonList(new PricingPhase(priceMicros, 0))));
    }

    /** A subscription with an offer: offerPriceMicros for offerCycles months, then the base plan's price. */
    ProductDetails(String productId, String type, String title, long priceMicros, String offerId, long offerPriceMicros, int offerCycles) {
        this(productId, type, title, priceMicros);
        offers.add(new SubscriptionOfferDetails(offerId, Arrays.asList(new PricingPhase(offerPriceMicros, offerCycles), new PricingPhase(priceMicros, 0))));
    }

    static String format(long micros) {
        // Always US dollars, e.g. 1_990_000 micros gives $1.99; the library formats in the store's
        // currency and locale.
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        // Repeats the title, where the library gives the product's own description.
        return title;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return subscription ? null : new OneTimePurchaseOfferDetails(priceMicros);
    }

    /** A subscription's offers: its base plan (no offer id, no tags), renewing monthly, then any offer with an id. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscription ? offers : null;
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
        private final String offerId;
        private final PricingPhases phases;

        SubscriptionOfferDetails(String offerId, List<PricingPhase> phases) {
            this.offerId = offerId;
            this.phases = new PricingPhases(phases);
        }

        public String getOfferId() {
            return offerId;
        }

        public List<String> getOfferTags() {
            // Always empty, unlike the library, which returns the offer's configured tags.
            return Collections.emptyList();
        }

        public String getOfferToken() {
            return offerId == null ? "standin-offer" : "standin-offer-" + offerId;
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
        private final int cycles;

        PricingPhase(long priceMicros, int cycles) {
            this.priceMicros = priceMicros;
            this.cycles = cycles;
        }

        public String getFormattedPrice() {
            return format(priceMicros);
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        /** 0 for the phase that renews for ever. */
        public int getBillingCycleCount() {
            return cycles;
        }

        public String getBillingPeriod() {
            // One month for every phase, even for products titled weekly or yearly, where the
            // library gives each plan's own period.
            return "P1M";
        }
    }
}
