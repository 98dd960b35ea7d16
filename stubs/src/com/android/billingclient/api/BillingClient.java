// Stand-in for Google Play Billing (com.android.billingclient:billing): the store answers unpaid.
// Nothing is owned and every purchase flow is cancelled, unless a test records a purchase with
// recordTestPurchase(); product details come from the stand-in's default table (StandInStore).
// Answers reach the listeners on the main thread, as the real client delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored; build here also accepts a missing listener, where the library's build throws
         * without pending purchases enabled or a listener.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context.getApplicationContext(), listener);
        }
    }

    /** Test hook: the test pays for productId; the purchase is owned from now on (until consumed)
     *  and the next purchase flow for that product reports it through the PurchasesUpdatedListener. */
    public static void recordTestPurchase(String productType, String productId, String purchaseToken) {
        StandInStore.record(productType, productId, purchaseToken);
    }

    /** Test hook: forgets every purchase recorded so far (the store is unpaid again). */
    public static void clearTestPurchases() {
        StandInStore.clear();
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always reports OK and never disconnects, and no other call waits for it; the
        // library can fail setup and answers SERVICE_DISCONNECTED when not connected.
        StandInStore.post(() -> listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK)));
    }

    public void endConnection() {
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen opens and activity is ignored: the next recorded purchase decides the
        // outcome, or else USER_CANCELED with a null list.
        Purchase purchase = StandInStore.deliver(params.productId(), context.getPackageName(), params.accountId());
        if (listener != null) {
            List<Purchase> list = new ArrayList<>();
            if (purchase != null) list.add(purchase);
            BillingResult result = BillingResult.of(purchase != null ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED);
            StandInStore.post(() -> listener.onPurchasesUpdated(result, purchase != null ? list : null));
        }
        return BillingResult.of(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = StandInStore.owned(params.productType, context.getPackageName());
        StandInStore.post(() -> listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK), owned));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResult.of(BillingResponseCode.OK),
                StandInStore.owned(skuType, context.getPackageName()));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        // Lists every recorded purchase of the type, consumed ones too, where the library returns
        // only the latest purchase per product.
        List<PurchaseHistoryRecord> history = StandInStore.history(params.productType, context.getPackageName());
        StandInStore.post(() -> listener.onPurchaseHistoryResponse(BillingResult.of(BillingResponseCode.OK), history));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            ProductDetails d = StandInStore.details(p.productId, p.productType);
            if (d != null) details.add(d);
        }
        StandInStore.post(() -> listener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK), details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            ProductDetails d = StandInStore.details(sku, params.type);
            if (d != null) details.add(new SkuDetails(d));
        }
        StandInStore.post(() -> listener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK), details));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned = StandInStore.consume(params.purchaseToken);
        BillingResult result = BillingResult.of(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        StandInStore.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = StandInStore.acknowledge(params.purchaseToken);
        BillingResult result = BillingResult.of(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        StandInStore.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
