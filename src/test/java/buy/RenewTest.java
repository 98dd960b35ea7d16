/*
 * Checks renewal from a number's settings. A user gets a free US number on the backend, and the
 * app reaches that number's settings through the number switcher. A test billing purchase on the
 * store page in renew mode then extends the number. expiry reads the expiration time from the
 * backend's getUserNumbers XML before and after, so the test compares backend state rather than
 * screen text.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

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

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RenewTest {
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
        BillingClient.clearTestPurchases();
    }

    private long expiry(Shop.User user, String number) throws Exception {
        String xml = Shop.post(backend, "getUserNumbers", "userId", user.id, "token", user.token);
        // Numbers are stored with an n: prefix; the leading plus is escaped so the regex treats it
        // literally, and group 1 captures the millisecond expiration date.
        return Long.parseLong(Shop.match(xml, "number=\"n:\\" + number + "\"[^>]*? expirationDate=\"(\\d+)\""));
    }

    /** A number's settings open the store page in renew mode; the purchase adds 30 days to the number. */
    @Test
    public void renewingFromTheNumbersSettingsExtendsIt() throws Exception {
        backend = AppHost.startBackend();
        Shop.User user = Shop.signUp(backend, "pat");
        // Takes the first +1 number with ten digits from the available-numbers XML.
        String number = Shop.match(Shop.post(backend, "availablePhoneNumbers", "token", user.token, "country", "US"), ">(\\+1\\d{10})<");
        Shop.post(backend, "purchasePackage", "userId", user.id, "token", user.token, "packageId", "freeNumber", "number", number);
        long expires = expiry(user, number);

        Activity home = AppHost.launch();
        // The app loads the user's numbers asynchronously, so the test waits until it knows this
        // one before opening the switcher.
        Shop.waitFor("the user's number in the app", () -> PhoneUtils.findPhonerObject("n:" + number) != null);
        home.findViewById(R.id.profile_spinner).performClick();
        ListView switcher = home.findViewById(R.id.spinnerList);
        // Exactly one row is expected, for the only number the user owns; its settings icon is
        // clicked on a view built from the adapter.
        Shop.waitFor("the number switcher's list", () -> switcher.getAdapter().getCount() == 1);
        switcher.getAdapter().getView(0, null, switcher).findViewById(R.id.settingsIcon).performClick();
        Activity settings = Shop.next(home);

        Shop.click(settings, "Renew");
        Activity store = Shop.next(settings);
        assertEquals(CreateNumberStorePage.class, store.getClass());
        Shop.firstText(store, "1 MONTH");
        assertTrue(Shop.texts(store), Shop.shows(store, number));
        BillingClient.recordTestPurchase("inapp", "numbers.number_30", "renew-1");
        Shop.click(store, "$4.99");
        Shop.waitFor("the renewal alert", () -> Shop.dialogTexts().contains(Shop.string(R.string.number_extended)));
        Shop.clickInDialog("OK");
        // Passes the store page's result back to settings, as the system would when the store page
        // closes.
        Shop.returnTo(settings, store);
        assertEquals(number, shadowOf(store).getResultIntent().getStringExtra("numberPurchasedSuccess").replace("n:", ""));
        // Thirty days in milliseconds: 30 × 86,400,000 = 2,592,000,000 added to the expiry read
        // before the purchase.
        assertEquals(expires + 30 * 86_400_000L, expiry(user, number));
    }
}
