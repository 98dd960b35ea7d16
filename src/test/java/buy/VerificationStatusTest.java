/*
 * Checks the ID verification screens reached from account settings, with every profile made and
 * reviewed directly on the backend before the app starts. One address and one UK number from the
 * backend's available list are set up. Three profiles are created and each is reviewed with its
 * own status code, and the second also gets a reason. The single test then deletes, renames, buys
 * through, picks another number for and fixes profiles in that order, each step relying on the
 * backend state the one before left. The tall screen qualifier keeps all three rows laid out for
 * the swipes by position.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickNumber;
import com.renrino.phoner.numberPurchase.ui.CreateNumberStorePage;
import com.renrino.phoner.numberPurchase.ui.RegulatoryComplianceEnterFieldsActivity;
import com.renrino.phoner.numberPurchase.ui.VerificationStatusBundleListActivity;
import com.renrino.phoner.numberPurchase.ui.VerificationStatusCountryListActivity;
import com.renrino.phoner.numberPurchase.ui.VerificationStatusDetailsActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h1600dp") // a tall screen shows all of a country's profiles
public class VerificationStatusTest {
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
        // Clears the purchase recorded for the approved profile so another test cannot find it.
        BillingClient.clearTestPurchases();
    }

    /**
     * Account settings' ID verification: the countries with profiles, a country's profiles
     * (an expired one deleted, another renamed), an approved profile's details with its number
     * still to buy, then, once it is taken, another to pick, and a rejected one's "fix", which
     * reopens its details form.
     */
    @Test
    public void profilesAreListedRenamedDeletedBoughtWithAndFixed() throws Exception {
        backend = AppHost.startBackend();
        Shop.User user = Shop.signUp(backend, "ann");
        String addressId = Shop.savedAddress(backend, user, "1 High St", "London", "Greater London", "N1 1AA", "GB");
        // The reply is searched for the first "+44" number between tags, and that number is
        // attached to the first profile and later bought through it.
        String number = Shop.match(Shop.post(backend, "availablePhoneNumbers", "token", user.token, "country", "GB"), ">(\\+44\\d+)<");
        String approved = Shop.ukProfile(backend, user, "United Kingdom Profile 1", addressId, number);
        // An empty number string saves these two profiles without a number.
        String rejected = Shop.ukProfile(backend, user, "United Kingdom Profile 2", addressId, "");
        String expired = Shop.ukProfile(backend, user, "United Kingdom Profile 3", addressId, "");
        backend.reviewBundle(user.id, approved, 3, "");
        backend.reviewBundle(user.id, rejected, 4, "The name does not match the document");
        backend.reviewBundle(user.id, expired, 5, "");
        Activity home = AppHost.launch();

        home.findViewById(R.id.overflowButton).performClick();
        Activity settings = Shop.next(home);
        Shop.click(settings, Shop.string(R.string.manage_id_verification));
        Activity countries = Shop.next(settings);
        assertEquals(VerificationStatusCountryListActivity.class, countries.getClass());
        Shop.click(countries, "United Kingdom");
        Activity profiles = Shop.next(countries);
        assertEquals(VerificationStatusBundleListActivity.class, profiles.getClass());
        // Finding the third profile's name shows that all three rows are listed before any swipe
        // by position.
        Shop.firstText(profiles, "United Kingdom Profile 3");

        // Position 2 is the row named Profile 3, and the OK press confirms its deletion.
        Shop.swipe(profiles, 2);
        Shop.clickInDialog("OK");
        // The backend count dropping from three to two shows the deletion, and the list check
        // after it shows the row is gone in the app too.
        Shop.waitFor("the expired profile deleted on the backend", () -> backend.bundles(user.id).size() == 2);
        assertFalse(Shop.texts(profiles).contains("United Kingdom Profile 3"));
        // Position 0 is the first profile, and the swipe opens the dialog whose text becomes its
        // new name.
        Shop.swipe(profiles, 0);
        Shop.typeInDialog("Ann's London line");
        Shop.clickInDialog(Shop.string(R.string.okay));
        // get(0) expects the backend to list the renamed profile first, and the check reads the
        // description attribute in its text.
        Shop.waitFor("the new name on the backend", () -> backend.bundles(user.id).get(0).contains("description=\"Ann's London line\""));

        Shop.click(profiles, "Ann's London line");
        Activity details = Shop.next(profiles);
        assertEquals(VerificationStatusDetailsActivity.class, details.getClass());
        // The status line is expected as the status label, a colon and a space, then the approved
        // label.
        Shop.firstText(details, Shop.string(R.string.status) + ": " + Shop.string(R.string.approved));
        List<String> texts = AppHost.visibleTexts(details.getWindow().getDecorView());
        // Labels and values appear as separate texts, so each pair is checked as two entries.
        assertTrue(texts.toString(), texts.containsAll(List.of("First Name", "Ann", "Birth Date", "1990-05-17")));
        // Formatting the string with ".*" turns it into a pattern that matches any number in that
        // place, and the "(" is escaped because the pattern would otherwise read it as the start
        // of a group.
        Shop.firstText(details, Shop.string(R.string.congrats_still_avail, ".*").replace("(", "\\("));
        Shop.click(details, Shop.string(R.string.get_number));
        Activity store = Shop.next(details);
        assertEquals(CreateNumberStorePage.class, store.getClass());
        // The bundleId extra carries the approved profile's id, tying the purchase to that
        // profile.
        assertEquals(approved, store.getIntent().getStringExtra("bundleId"));
        BillingClient.recordTestPurchase("inapp", "numbers.number_30", "uk-approved");
        Shop.click(store, "$4.99");
        Shop.waitFor("the purchase alert", () -> Shop.dialogTexts().contains(Shop.string(R.string.number_purchased_notification)));
        // Only the purchase recorded with token uk-approved lets this click go through, and the
        // owner check confirms the number reached the user.
        assertEquals(user.id, backend.ownerOf(number));

        // Its number now taken, the approved profile offers another number, bought with it.
        Shop.click(profiles, "Ann's London line");
        // The profile list is still open under the store page, so clicking its row again opens a
        // fresh details screen that reads the new state.
        Activity again = Shop.next(profiles);
        // This text is built into a pattern the same way as the congratulation text.
        Shop.firstText(again, Shop.string(R.string.sorry_not_avail, ".*").replace("(", "\\("));
        Shop.click(again, Shop.string(R.string.select_another_num));
        Activity numbers = Shop.next(again);
        assertEquals(CreateNumberPickNumber.class, numbers.getClass());
        Shop.click(numbers, Shop.firstText(numbers, "\\+44 .*"));
        Activity otherStore = Shop.next(numbers);
        assertEquals(CreateNumberStorePage.class, otherStore.getClass());
        // The other number's store page carries the same profile id, so it is bought under the
        // same verification.
        assertEquals(approved, otherStore.getIntent().getStringExtra("bundleId"));

        Shop.click(profiles, "United Kingdom Profile 2");
        Activity rejectedDetails = Shop.next(profiles);
        Shop.firstText(rejectedDetails, Shop.string(R.string.status) + ": " + Shop.string(R.string.rejected));
        // The reason passed to reviewBundle is shown as text on the rejected profile's details
        // page.
        assertTrue(Shop.texts(rejectedDetails).contains("The name does not match the document"));
        Shop.click(rejectedDetails, "Fix");
        Activity form = Shop.next(rejectedDetails);
        assertEquals(RegulatoryComplianceEnterFieldsActivity.class, form.getClass());
        texts = AppHost.visibleTexts(form.getWindow().getDecorView());
        // The surname and email are typed nowhere in this test, so finding them shows the form
        // reopened with the profile's saved values.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ann", "Lee", "ann@example.com")));
    }
}
