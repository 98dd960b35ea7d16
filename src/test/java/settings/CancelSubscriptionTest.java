/*
 * Runs the whole cancel flow against a started backend: sign up, claim a number, buy its
 * subscription, then open the number's settings and go through the cancel screen's reason choice,
 * its free-text reason and its final store instruction. The backend is kept in a field so the
 * @After method can stop it even when the test fails partway, and that method also clears the
 * billing client's test purchases. Each screen is started from the intent the screen before it
 * recorded, so the steps have to run in this order.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.PrefsRegistry;
import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/** Cancelling a store subscription from the number's settings: a reason, the thank-you, the store's page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class CancelSubscriptionTest {
    private Backend backend;

    /**
     * Runs after every test, pass or fail; the field is still null if startBackend threw before
     * assignment, hence the check.
     */
    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
        // the store's purchases outlive the test in this JVM
        com.android.billingclient.api.BillingClient.clearTestPurchases();
    }

    @Test
    public void cancellingAPlayStoreSubscriptionEndsOnTheStoresSubscriptionsPage() throws Exception {
        backend = AppHost.startBackend();
        SettingsHost.signUp("ann@example.com", "secret1");
        String number = "n:" + SettingsHost.claimFreeNumber(backend, "212");
        SettingsHost.buySubscription(backend, number);
        // Polls until the purchase made on the backend shows up in the app's user storage under
        // the same prefixed number; the settings screen is opened only after that.
        SettingsHost.waitFor("the subscription in the app", () -> PrefsRegistry.INSTANCE.getUserStorage().findSubscriptionByNumber(number) != null);
        Activity settings = SettingsHost.openNumberSettings((MainActivity) AppHost.launch());

        SettingsHost.clickText(settings, "Cancel");
        Activity cancel = AppHost.start(shadowOf(settings).getNextStartedActivity());
        assertTrue(AppHost.visibleTexts(cancel.getWindow().getDecorView()).contains("Sorry to see you go"));
        // Continue must be visible but disabled before any reason is picked; tapping "Other" next
        // supplies the reason that enables it.
        assertTrue(cancel.findViewById(R.id.continueButton).isShown() && !cancel.findViewById(R.id.continueButton).isEnabled());
        SettingsHost.clickText(cancel, "Other");
        SettingsHost.clickText(cancel, "Continue");

        assertTrue(AppHost.visibleTexts(cancel.getWindow().getDecorView()).contains("Share your reason"));
        ((EditText) cancel.findViewById(R.id.reasonTextBox).findViewById(R.id.text)).setText("Only needed it for a trip");
        SettingsHost.clickText(cancel, "Continue");

        TextView instruction = cancel.findViewById(R.id.cancelSubInstruction);
        assertTrue(instruction.getText().toString().contains("Google Play subscriptions"));
        Spanned link = (Spanned) instruction.getText();
        // Fires the first clickable span directly, as a tap on the link would; the instruction
        // text must hold at least one span, or index 0 throws.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(instruction);
        Intent store = shadowOf(cancel).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // Following the store link also finishes the cancel screen.
        assertTrue(cancel.isFinishing());
    }
}
