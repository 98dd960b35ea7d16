/*
 * Drives the UK individual details form against a backend started for the test and stopped
 * afterwards. It checks the form's validation dialogs, saves a part-filled form as a draft in the
 * purchase preferences, reopens the form to see the draft restored, and then discards the draft.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renrino.phoner.numberPurchase.model.RcFormData;
import com.renrino.textvault.R;

import app.prefs.PrefsRegistry;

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
public class ProofFieldsTest {
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    /**
     * Walks from the main screen to the options screen and picks the individual option. It is
     * called twice, so the reopened form is a new screen that has to load the draft.
     */
    private static Activity individualForm(Activity home) throws Exception {
        Activity options = Shop.ukProfileOptions(home);
        Shop.click(options, Shop.string(R.string.rc_register_option_descr, "an individual"));
        return Shop.next(options);
    }

    /**
     * Taps cancel, picks save or discard in the dialog that follows, and waits for the form to
     * finish with result code 21012 on either choice.
     */
    private static void cancel(Activity form, int choice) throws Exception {
        form.findViewById(R.id.cancelButton).performClick();
        Shop.clickInDialog(Shop.string(choice));
        Shop.waitFor("the form to close", form::isFinishing);
        assertEquals(21012, org.robolectric.Shadows.shadowOf(form).getResultCode());
    }

    /**
     * The details form refuses a missing field and a malformed e-mail; saved and left, it comes
     * back filled in; discarded, the draft is gone.
     */
    @Test
    public void detailsAreCheckedSavedAsADraftAndDiscarded() throws Exception {
        backend = AppHost.startBackend();
        Shop.User user = Shop.signUp(backend, "ann");
        Shop.savedAddress(backend, user, "1 High St", "London", "Greater London", "N1 1AA", "GB");
        Activity home = AppHost.launch();
        Activity form = individualForm(home);

        Shop.fill(form, "First name", "Ann");
        Shop.click(form, "Continue");
        // Only the first name is filled, so Continue must show the all-fields-required message;
        // the dialog texts serve as the failure message.
        assertTrue(Shop.dialogTexts(), Shop.dialogTexts().contains(Shop.string(R.string.fill_up_all_field)));
        Shop.clickInDialog("OK");
        Shop.fillUkDetails(form, "1 High St");
        // Every other field is now valid, so only this e-mail, which has no dot after the @, can
        // trigger the invalid e-mail message.
        Shop.fill(form, "Email", "ann@example");
        Shop.click(form, "Continue");
        assertTrue(Shop.dialogTexts(), Shop.dialogTexts().contains(Shop.string(R.string.please_enter_valid, "email")));
        Shop.clickInDialog("OK");
        Shop.fill(form, "Email", "ann@example.com");

        cancel(form, R.string.save_and_exit);
        RcFormData draft = PrefsRegistry.getPurchasePreferences().getRcForm();
        assertEquals("Ann", draft.findAttribute("first_name").getValue());
        assertEquals("ann@example.com", draft.findAttribute("email").getValue());

        Activity again = individualForm(home);
        List<String> texts = AppHost.visibleTexts(again.getWindow().getDecorView());
        // Lee and the address were filled by fillUkDetails and not typed here, so finding them
        // shows the whole draft came back.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ann", "Lee", "ann@example.com")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("1 High St")));

        cancel(again, R.string.discard_and_exit);
        // Discarding removes the stored draft, so getRcForm returns null.
        assertNull(PrefsRegistry.getPurchasePreferences().getRcForm());
    }
}
