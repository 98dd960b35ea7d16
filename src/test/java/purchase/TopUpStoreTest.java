/*
 * Drives the top-up store reached from the out-of-texts dialog, using a local backend, test hooks
 * on the billing client and a remote-config test value. Each test gets a user who has a number but
 * no texts from Session.sendWithoutTexts, clicks buy now in the latest dialog, and launches the
 * screen that dialog's activity starts. The first test checks which packs are listed, and that
 * clicking a price adds texts on the backend only once the billing client holds a recorded
 * purchase. The second turns the config flag on, so the store first opens a subscription screen
 * whose result is then fed back to the store.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import api.core.ClientPreferences;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renrino.phoner.subscription.ui.RenlaNixActivity;
import com.renrino.phoner.purchase.ui.StoreActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import start.AppHost;

/** The top-up store the out-of-texts dialog opens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopUpStoreTest {
    private Backend backend;

    @After
    public void stopBackend() {
        // Reset here so that a flag value or recorded purchase set in one test does not carry into
        // the next.
        FirebaseRemoteConfig.setTestValue("show_package_subscription", null);
        BillingClient.clearTestPurchases();
        if (backend != null) backend.stop();
    }

    @Test
    public void aPaidTextPackGrowsThePoolAndAnUnpaidOneDoesNot() throws Exception {
        backend = AppHost.startBackend();
        Activity dialog = Session.sendWithoutTexts(backend, "topper");
        // Read after sendWithoutTexts signed the user up, and used to ask the backend for the
        // user's US text balance.
        String userId = ClientPreferences.INSTANCE.getUserId();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.buyNow).performClick();
        Activity store = Session.next(dialog);
        assertEquals(StoreActivity.class, store.getClass());
        ListView list = store.findViewById(R.id.listView);
        // The adapter is set only once the packs have arrived, so a non-null adapter means the
        // rows can be read.
        Session.waitFor("the packs", () -> list.getAdapter() != null);
        // Titles are built from the app's own string resources, so they match whatever locale the
        // resources resolve to.
        View pack = row(list, "100 " + store.getString(R.string.texts));
        assertNotNull(pack);
        assertNotNull(row(list, "300 " + store.getString(R.string.texts)));
        // getQuantityString picks the plural form for a count of 100, matching how the row spells
        // minutes.
        assertNotNull(row(list, "100 " + store.getResources().getQuantityString(R.plurals.minute, 100)));
        assertNotNull(row(list, store.getString(R.string.standard_packs)));

        pack.findViewById(R.id.itemPrice).performClick();
        // With a condition that is always true, waitFor idles the main looper once and returns at
        // once, letting the store handle its answer before the balance is checked.
        Session.waitFor("the store's answer", () -> true);
        // The billing client holds no purchase yet, so the click must leave the backend's balance
        // at 0.
        assertEquals(0, backend.texts(userId, "US"));

        // Recording an in-app purchase for product texts.100 lets the same click complete. The
        // backend then reports 100 US texts.
        BillingClient.recordTestPurchase(BillingClient.ProductType.INAPP, "texts.100", "tok-texts");
        pack.findViewById(R.id.itemPrice).performClick();
        Session.waitFor("the texts", () -> backend.texts(userId, "US") == 100);
        Session.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && Session.find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), store.getString(R.string.package_purchased_notification)) != null);
        // The header shows the new count as well as the backend, so the store re-read the balance
        // after the purchase.
        Session.waitFor("the header's texts", () -> "100".contentEquals(((TextView) store.findViewById(R.id.textsRemaining)).getText()));
    }

    @Test
    public void theSubscriptionOfferComesFirstWhereTheStoreShowsIt() throws Exception {
        backend = AppHost.startBackend();
        // With this flag on, the store starts the subscription screen before it lists any packs.
        FirebaseRemoteConfig.setTestValue("show_package_subscription", "true");
        Activity dialog = Session.sendWithoutTexts(backend, "offered");
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.buyNow).performClick();
        Activity store = Session.next(dialog);
        // nextIntent waits for the store's started intent without launching it. The intent is kept
        // because receiveResult needs it to match the request.
        Intent offer = Session.nextIntent(store);
        Activity paywall = AppHost.start(offer);
        assertEquals(RenlaNixActivity.class, paywall.getClass());
        assertTrue(Session.texts(paywall), Session.find(paywall.getWindow().getDecorView(),
                paywall.getString(R.string.subscribe_button, "$9.99")) != null);

        // No thanks: the paywall hands on to the next page, the store's packs.
        paywall.findViewById(R.id.cancelButton).performClick();
        // Robolectric does not pass results back by itself. receiveResult hands the paywall's
        // result code, with no data, to the store as the answer to the offer intent.
        shadowOf(store).receiveResult(offer, shadowOf(paywall).getResultCode(), null);
        ListView list = store.findViewById(R.id.listView);
        Session.waitFor("the packs", () -> list.getAdapter() != null);
        assertNotNull(row(list, "100 " + store.getString(R.string.texts)));
    }

    /** The row of the list whose title is title, bound as the list shows it. */
    private static View row(ListView list, String title) {
        // Must be called once the adapter is set; a null adapter throws here.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter bind a fresh row for each position. A linear
            // scan returns the first match, or null for an empty list or no match.
            View v = adapter.getView(i, null, list);
            if (Session.find(v, title) != null) return v;
        }
        return null;
    }
}
