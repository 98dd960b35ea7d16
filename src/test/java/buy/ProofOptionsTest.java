/*
 * Checks that an approved UK identity profile is offered again for a new UK number and used to buy
 * it. Before the app starts, the backend gets a user, a saved address and a profile bundle. The
 * test then walks the number list, both overview screens and the options screen to the store page,
 * and completes a test billing purchase. After each test the backend stops and recorded test
 * purchases are cleared, so a purchase recorded here cannot be used by another test.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage;
import com.renrino.phoner.numberPurchase.ui.RegulatoryComplianceOverview1Activity;
import com.renrino.phoner.numberPurchase.ui.RegulatoryComplianceOverview2Activity;
import com.renrino.phoner.numberPurchase.ui.RegulatoryCompliancePickOptionActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProofOptionsTest {
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
        BillingClient.clearTestPurchases();
    }

    /**
     * A UK number (its list shows what it asks for): the overview screens, then the options: register as an individual or a
     * business, or reuse the approved profile, which goes straight to the store page and buys it.
     */
    @Test
    public void approvedProfileIsReusedForANewNumber() throws Exception {
        backend = AppHost.startBackend();
        Shop.User user = Shop.signUp(backend, "ann");
        String addressId = Shop.savedAddress(backend, user, "1 High St", "London", "Greater London", "N1 1AA", "GB");
        String bundleId = Shop.ukProfile(backend, user, "United Kingdom Profile 1", addressId, "");
        // Reviews the bundle on the backend before the app launches, so the app loads it as an
        // existing profile.
        backend.reviewBundle(user.id, bundleId, 3, "");
        Activity home = AppHost.launch();

        Activity numbers = Shop.numbersOf(home, "United Kingdom", "Local numbers", "London");
        // Takes the first UK number on the list; the same text is clicked next and later checked
        // against the backend's owner.
        String number = Shop.firstText(numbers, "\\+44 .*");
        // The requirement card: what a UK number asks for.
        assertTrue(AppHost.visibleTexts(numbers.getWindow().getDecorView()).contains(Shop.string(R.string.id_required_title)));
        Shop.click(numbers, number);
        Activity overview1 = Shop.next(numbers);
        assertEquals(RegulatoryComplianceOverview1Activity.class, overview1.getClass());
        Shop.click(overview1, "Continue");
        Activity overview2 = Shop.next(overview1);
        assertEquals(RegulatoryComplianceOverview2Activity.class, overview2.getClass());
        assertTrue(AppHost.visibleTexts(overview2.getWindow().getDecorView()).containsAll(
                List.of("1. Enter your details", "2. Upload a proof", "3. Wait for approval")));
        Shop.click(overview2, "Continue");
        Activity options = Shop.next(overview2);
        assertEquals(RegulatoryCompliancePickOptionActivity.class, options.getClass());
        // The profile row holds the bundle description, a newline and the profile type, so the
        // pattern spells out the newline.
        String profile = Shop.firstText(options, "United Kingdom Profile 1\nIndividual Profile .*");
        List<String> texts = AppHost.visibleTexts(options.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of(
                Shop.string(R.string.rc_register_option_descr, "an individual"),
                Shop.string(R.string.rc_register_option_descr, "a business"))));

        // Choosing the existing profile skips the details and document steps and opens the store
        // page, whose intent must carry this bundle id.
        Shop.click(options, profile);
        Activity store = Shop.next(options);
        assertEquals(CreateNumberStorePage.class, store.getClass());
        assertEquals(bundleId, store.getIntent().getStringExtra("bundleId"));
        // Records a purchase of the 30-day number product before the price is tapped, so the
        // billing flow the tap starts ends with this purchase.
        BillingClient.recordTestPurchase("inapp", "numbers.number_30", "uk-1");
        Shop.click(store, "$4.99");
        Shop.waitFor("the purchase alert", () -> Shop.dialogTexts().contains(Shop.string(R.string.number_purchased_notification)));
        // The backend, and not only the app's alert, must now list this user as the number's
        // owner.
        assertEquals(user.id, backend.ownerOf(number));
    }
}
