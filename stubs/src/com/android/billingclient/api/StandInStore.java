// Part of the Play Billing stand-in: the in-memory store behind BillingClient (not a class of the
// real library). It holds the stand-in's default product table and the purchases tests record.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

final class StandInStore {

    /** The stand-in's defaults: product id -> {type, title, price in micros}, all priced in USD.
     *  A subscription has a base plan renewing monthly, and the offers OFFERS lists for it. */
    private static final Map<String, Object[]> DEFAULT_PRODUCTS = new LinkedHashMap<>();
    static {
        DEFAULT_PRODUCTS.put("texts.100", new Object[] {"inapp", "100 texts", 1_990_000L});
        DEFAULT_PRODUCTS.put("texts.300", new Object[] {"inapp", "300 texts", 4_990_000L});
        DEFAULT_PRODUCTS.put("minutes.100", new Object[] {"inapp", "100 minutes", 2_990_000L});
        DEFAULT_PRODUCTS.put("credits.500", new Object[] {"inapp", "500 credits", 990_000L});
        DEFAULT_PRODUCTS.put("credits.2000", new Object[] {"inapp", "2,000 credits", 2_990_000L});
        DEFAULT_PRODUCTS.put("credits.10000", new Object[] {"inapp", "10,000 credits", 9_990_000L});
        DEFAULT_PRODUCTS.put("numbers.number_30", new Object[] {"inapp", "Number for 30 days", 4_990_000L});
        DEFAULT_PRODUCTS.put("adfree.day", new Object[] {"inapp", "No ads for a day", 990_000L});
        DEFAULT_PRODUCTS.put("adfree.week", new Object[] {"inapp", "No ads for a week", 2_990_000L});
        DEFAULT_PRODUCTS.put("adfree.month", new Object[] {"inapp", "No ads for a month", 6_990_000L});
        DEFAULT_PRODUCTS.put("premium.trial", new Object[] {"subs", "Premium, 7 days free", 9_990_000L});
        DEFAULT_PRODUCTS.put("premium.weekly", new Object[] {"subs", "Premium weekly", 3_990_000L});
        DEFAULT_PRODUCTS.put("premium.monthly", new Object[] {"subs", "Premium monthly", 9_990_000L});
        DEFAULT_PRODUCTS.put("premium.trimonthly", new Object[] {"subs", "Premium, 3 months", 24_990_000L});
        DEFAULT_PRODUCTS.put("premium.yearly", new Object[] {"subs", "Premium yearly", 79_990_000L});
        DEFAULT_PRODUCTS.put("premium.u.monthly", new Object[] {"subs", "Unlimited monthly", 14_990_000L});
        DEFAULT_PRODUCTS.put("premium.u.yearly", new Object[] {"subs", "Unlimited yearly", 119_990_000L});
        DEFAULT_PRODUCTS.put("plan.global.monthly_0", new Object[] {"subs", "Monthly plan", 9_990_000L});
        DEFAULT_PRODUCTS.put("plan.global.monthly_1", new Object[] {"subs", "Monthly plan", 9_990_000L});
        DEFAULT_PRODUCTS.put("plan.global.yearly_0", new Object[] {"subs", "Yearly plan", 79_990_000L});
        DEFAULT_PRODUCTS.put("plan.global.yearly_1", new Object[] {"subs", "Yearly plan", 79_990_000L});
    }

    /** Offers on a subscription's base plan, as the store's console sets them up: product id ->
     *  {offer id, price in micros of its discounted phase, how many monthly cycles it lasts}. */
    private static final Map<String, Object[]> OFFERS = new LinkedHashMap<>();
    static {
        OFFERS.put("plan.global.monthly_0", new Object[] {"winback-monthly", 4_990_000L, 3});
        OFFERS.put("plan.global.monthly_1", new Object[] {"winback-monthly", 4_990_000L, 3});
    }

    private static final class Recorded {
        final String type, productId, token;
        final long time = System.currentTimeMillis();
        String accountId;
        boolean delivered, consumed, acknowledged;

        Recorded(String type, String productId, String token) {
            this.type = type;
            this.productId = productId;
            this.token = token;
        }

        String json(String packageName) {
            try {
                JSONObject o = new JSONObject()
                        .put("orderId", "GPA.standin-" + token)
                        .put("packageName", packageName)
                        .put("productId", productId)
                        .put("purchaseTime", time)
                        .put("purchaseState", 0)
                        .put("purchaseToken", token)
                        .put("quantity", 1)
                        .put("acknowledged", acknowledged);
                if (accountId != null) o.put("obfuscatedAccountId", accountId);
                return o.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        Purchase purchase(String packageName) {
            return new Purchase(json(packageName), productId, token, time, acknowledged);
        }
    }

    private static final List<Recorded> purchases = new ArrayList<>();

    private StandInStore() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static synchronized void clear() {
        purchases.clear();
    }

    static synchronized void record(String type, String productId, String token) {
        purchases.add(new Recorded(type, productId, token));
    }

    static synchronized ProductDetails details(String productId, String type) {
        Object[] p = DEFAULT_PRODUCTS.get(productId);
        if (p == null || !p[0].equals(type)) return null;
        Object[] offer = OFFERS.get(productId);
        return offer == null ? new ProductDetails(productId, type, (String) p[1], (Long) p[2])
                : new ProductDetails(productId, type, (String) p[1], (Long) p[2], (String) offer[0], (Long) offer[1], (Integer) offer[2]);
    }

    /** The recorded purchase the next flow for productId reports, or null (the flow is cancelled). */
    static synchronized Purchase deliver(String productId, String packageName, String accountId) {
        for (Recorded r : purchases) {
            // Each recorded purchase is reported by one flow only, so buying an owned, unconsumed
            // product again is cancelled unless another is recorded; the library answers
            // ITEM_ALREADY_OWNED.
            if (r.productId.equals(productId) && !r.delivered && !r.consumed) {
                r.delivered = true;
                r.accountId = accountId;
                return r.purchase(packageName);
            }
        }
        return null;
    }

    static synchronized List<Purchase> owned(String type, String packageName) {
        List<Purchase> list = new ArrayList<>();
        for (Recorded r : purchases) {
            // A recorded purchase counts as owned before any flow reports it, and subscriptions
            // stay listed until consumed, whereas the library lists a purchase only once bought
            // and drops expired subscriptions.
            if (r.type.equals(type) && !r.consumed) list.add(r.purchase(packageName));
        }
        return list;
    }

    static synchronized List<PurchaseHistoryRecord> history(String type, String packageName) {
        List<PurchaseHistoryRecord> list = new ArrayList<>();
        for (Recorded r : purchases) {
            if (r.type.equals(type)) list.add(new PurchaseHistoryRecord(r.json(packageName), r.time));
        }
        return list;
    }

    static synchronized boolean consume(String token) {
        for (Recorded r : purchases) {
            if (r.token.equals(token) && !r.consumed) {
                r.consumed = true;
                return true;
            }
        }
        return false;
    }

    static synchronized boolean acknowledge(String token) {
        for (Recorded r : purchases) {
            if (r.token.equals(token) && !r.consumed) {
                r.acknowledged = true;
                return true;
            }
        }
        return false;
    }
}
