/*
 * Submits a new UK individual identity profile from start to finish and then inspects what reached
 * the backend. The steps are filling the details, attaching two gallery photos as documents, and
 * confirming. Gallery is registered as a content provider so the photo URIs handed back are
 * readable. attach answers the system picker through the shadow activity instead of launching a
 * screen. A second user is signed up at the end to show that the submitted number no longer turns
 * up in searches.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renrino.phoner.numberPurchase.ui.RegulatoryComplianceCompleteActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProofSubmitTest {
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    /** Takes a photo from the gallery on a document step and ticks what the document proves. */
    private static Activity attach(Activity select, String proves) throws Exception {
        Shop.click(select, "Continue");
        Shop.clickInDialog(Shop.string(R.string.choose_gallery));
        // The gallery pick was started for a result. lastStartedForResult first drops the plain
        // started-activity entry, and the test then hands back a 1200 by 800 photo as the picker's
        // answer.
        shadowOf(select).receiveResult(Shop.lastStartedForResult(select), Activity.RESULT_OK,
                new Intent().setData(Gallery.photo(1200, 800)));
        Activity attachment = Shop.next(select);
        // proves must match the shown label exactly, trailing space included, because find
        // compares whole texts.
        Shop.click(attachment, proves);
        Shop.click(attachment, "Continue");
        return Shop.next(attachment);
    }

    /**
     * The details, a passport for the name and a utility bill for the address, the summary, then
     * submit: the end user, both documents and the bundle are on the backend, the "in review"
     * screen shows, and the number is kept from other users' searches.
     */
    @Test
    public void submittedProfileIsReviewedAndTheNumberReserved() throws Exception {
        backend = AppHost.startBackend();
        // Registers the test Gallery provider under its authority, so the app can open the photo
        // URIs that attach returns.
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        Shop.User user = Shop.signUp(backend, "ann");
        String addressId = Shop.savedAddress(backend, user, "1 High St", "London", "Greater London", "N1 1AA", "GB");
        Activity home = AppHost.launch();

        Activity options = Shop.ukProfileOptions(home);
        Shop.click(options, Shop.string(R.string.rc_register_option_descr, "an individual"));
        Activity form = Shop.next(options);
        Shop.fillUkDetails(form, "1 High St");
        Shop.click(form, "Continue");
        Activity summary = Shop.next(form);
        // The summary row's text ends in ": Upload proof"; clicking it opens the first document
        // step.
        Shop.click(summary, Shop.firstText(summary, ".*: Upload proof"));

        Activity passport = Shop.next(summary);
        // The result is not used; the call only waits until the step shows Passport.
        Shop.firstText(passport, "Passport");
        Activity progress = attach(passport, "Name");
        Shop.click(progress, "Upload another");
        Activity bill = Shop.next(progress);
        Shop.firstText(bill, "Utility bill");
        Activity confirmation = attach(bill, "Address ");
        List<String> texts = AppHost.visibleTexts(confirmation.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Passport", "Utility bill")));
        // Each document should show the uploaded label once, so the label appears exactly twice.
        assertEquals(2, texts.stream().filter(t -> t.equals(Shop.string(R.string.uploaded))).count());

        Shop.click(confirmation, "Confirm and submit");
        Shop.clickInDialog("OK");
        Activity done = Shop.next(confirmation);
        assertEquals(RegulatoryComplianceCompleteActivity.class, done.getClass());
        String number = done.getIntent().getStringExtra("numberToPurchase");
        // Compares digits only, because the screen formats the number differently from the intent
        // extra.
        assertTrue(Shop.texts(done), Shop.texts(done).replaceAll("\\D", "").contains(number.replaceAll("\\D", "")));

        List<String> bundles = backend.bundles(user.id);
        assertEquals(1, bundles.size());
        String bundle = bundles.get(0);
        // The bundle is checked as raw XML text, so these checks depend on the exact attribute
        // quoting.
        assertTrue(bundle, bundle.contains("pendingNumber=\"" + number + "\"") && bundle.contains("addressId=\"" + addressId + "\""));
        assertTrue(bundle, bundle.contains("name=\"first_name\" value=\"Ann\"") && bundle.contains("name=\"birth_date\" value=\"" ));
        // The birth date was picked in the date dialog without setting a value, so only its
        // yyyy-MM-dd shape is checked.
        assertTrue(bundle, bundle.matches("(?s).*name=\"birth_date\" value=\"\\d{4}-\\d\\d-\\d\\d\".*"));
        assertTrue(bundle, bundle.contains("type=\"passport\"") && bundle.contains("type=\"utility_bill\""));
        assertTrue(bundle, bundle.contains("name=\"addressId\" value=\"" + addressId + "\""));

        Shop.User other = Shop.signUp(backend, "bob");
        // Another user searching for this exact number must not get it back, which shows it is
        // held for the pending bundle.
        String search = Shop.post(backend, "availablePhoneNumbers", "token", other.token, "country", "GB", "number", number);
        assertFalse(search, search.contains(number));
    }
}
