// Part of the backend replacement (see Backend): receipt checks. The real backend asks the store
// whether a purchase token is genuine; here the store is the Play Billing stand-in in stubs/src,
// whose purchases only a test's own call records (BillingClient.recordTestPurchase). A receipt is
// accepted only when the stand-in issued its purchase token for its product; anything else,
// including a well-formed made-up receipt, is refused.
package backend;

import com.android.billingclient.api.PurchaseHistoryRecord;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Receipts {
    private Receipts() {
    }

    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : "";
    }

    /** The product id of a genuine receipt, or BILLING_ERROR. */
    static String verify(String receiptData) {
        String token = field(receiptData, "purchaseToken");
        String productId = field(receiptData, "productId");
        String packageName = field(receiptData, "packageName");
        if (token.isEmpty() || productId.isEmpty()) throw new Req.Fail("BILLING_ERROR", "The receipt can't be read.");
        for (String type : new String[] {"inapp", "subs"}) {
            for (PurchaseHistoryRecord r : history(type, packageName)) {
                String json = r.getOriginalJson();
                if (token.equals(field(json, "purchaseToken")) && productId.equals(field(json, "productId"))) return productId;
            }
        }
        throw new Req.Fail("BILLING_ERROR", "The store does not know this purchase.");
    }

    @SuppressWarnings("unchecked")
    private static List<PurchaseHistoryRecord> history(String type, String packageName) {
        try {
            Class<?> store = Class.forName("com.android.billingclient.api.StandInStore");
            Method m = store.getDeclaredMethod("history", String.class, String.class);
            m.setAccessible(true);
            return (List<PurchaseHistoryRecord>) m.invoke(null, type, packageName);
        } catch (Throwable e) {
            // Without the stand-in's store (outside the app's runtime) no purchase is known.
            return List.of();
        }
    }
}
