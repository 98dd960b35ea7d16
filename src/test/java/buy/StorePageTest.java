/*
 * Drives the app under Robolectric against a locally started backend to check that a US number
 * becomes the user's only after a completed store purchase. The test goes from the home screen to
 * the number list and then to the store page. It first clicks the price with no purchase recorded
 * in BillingClient and checks that nothing changed, then records a purchase and clicks again. The
 * After method needs the backend field set by the test to stop it, and it clears recorded
 * purchases in every case.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage;
import com.renrino.textvault.R;

import app.util.PhoneUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StorePageTest {
    private Backend backend;

    @After
    public void stopBackend() {
        // The null check covers a test that failed before startBackend returned, so cleanup does
        // not throw over the real failure.
        if (backend != null) backend.stop();
        // Runs even when no backend was started, so a purchase recorded here cannot be found by
        // another test's click.
        BillingClient.clearTestPurchases();
    }

    /**
     * The home screen's US button: a number chosen from the search is offered on its store page;
     * the store stand-in answers unpaid and nothing happens; the test's own purchase makes the
     * number the user's.
     */
    @Test
    public void numberBecomesTheUsersOncePaid() throws Exception {
        backend = AppHost.startBackend();
        String userId = Shop.signUp(backend, "pat").id;
        Activity home = AppHost.launch();
        home.findViewById(R.id.getPremiumNumberButtonOne).performClick();
        Activity numbers = Shop.next(Shop.next(home));
        // The pattern takes the first visible text beginning "+1 ", and that exact text is then
        // clicked and looked for on the store page.
        String number = Shop.firstText(numbers, "\\+1 .*");
        // A US number needs no ID verification, so the list must not show the ID-required title.
        assertFalse(AppHost.visibleTexts(numbers.getWindow().getDecorView()).contains(Shop.string(R.string.id_required_title)));
        Shop.click(numbers, number);
        Activity store = Shop.next(numbers);
        assertEquals(CreateNumberStorePage.class, store.getClass());
        Shop.firstText(store, "1 MONTH");
        assertTrue(Shop.texts(store), Shop.shows(store, number));

        Shop.click(store, "$4.99");
        // Either no dialog is open or it belongs to another activity, so the unpaid click raised
        // nothing on the store page itself.
        assertTrue(Shop.dialog() == null || Shop.dialog().getOwnerActivity() != store); // the main screen's ad consent sheet may show
        assertFalse(store.isFinishing());
        // No owner after the unpaid click shows the backend was not asked to assign the number
        // before payment.
        assertNull(backend.ownerOf(number));

        // The product numbers.number_30 with token token-1 is what the second click of the price
        // finds as a completed purchase.
        BillingClient.recordTestPurchase("inapp", "numbers.number_30", "token-1");
        Shop.click(store, "$4.99");
        Shop.waitFor("the purchase alert", () -> Shop.dialogTexts().contains(Shop.string(R.string.number_purchased_notification)));
        Shop.clickInDialog("OK");
        Shop.waitFor("the store page to close", store::isFinishing);
        // The page hands its caller result code 21012 and the number, in the form Shop.e164 gives,
        // in the numberPurchasedSuccess extra.
        assertEquals(21012, shadowOf(store).getResultCode());
        assertEquals(Shop.e164(number), shadowOf(store).getResultIntent().getStringExtra("numberPurchasedSuccess"));
        assertEquals(userId, backend.ownerOf(number));
        // The app's own store keys numbers as "n:" followed by that form, the same prefix
        // CallTestSupport.account returns.
        Shop.waitFor("the number in the app's store", () -> PhoneUtils.findPhonerObject("n:" + Shop.e164(number)) != null);
    }
}
