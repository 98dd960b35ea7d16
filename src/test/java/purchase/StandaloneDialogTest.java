/*
 * Exercises the app's standalone dialogs against a locally started backend in one test. It signs a
 * user up, launches the main screen, and for each dialog calls a launcher helper, picks up the
 * host activity through Session.next, clicks a button in the dialog the host shows, then checks
 * the intent the host started next and that the host is finishing. The helpers read Robolectric's
 * most recently shown dialog, so each step acts on whichever dialog the step before it opened.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.analytics.ActionType;

import com.renrino.phoner.dialogs.StandaloneDialogActivity;
import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry;
import com.renrino.phoner.purchase.ui.BuyCreditsActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import start.AppHost;
import util.DialogUtilsKt;

/**
 * The standalone dialogs, each opened the way the app's error handling opens it from a screen,
 * and their buttons.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StandaloneDialogTest {
    /**
     * Left null if startBackend throws, so the cleanup below skips it.
     */
    private Backend backend;

    @After
    public void stopBackend() {
        // Runs after the test whether it passed or failed, so the backend does not outlive the
        // test.
        if (backend != null) backend.stop();
    }

    @Test
    public void eachDialogsButtonsOpenWhatTheySayAndCloseTheHost() throws Exception {
        backend = AppHost.startBackend();
        Session.signUp(backend, "limited");
        Activity main = AppHost.launch();

        // Not enough credit: buy credits.
        DialogUtilsKt.launchStandaloneDialogForResult(main);
        // Session.next waits until the main screen records a started activity and then launches
        // it, giving the host that shows the dialog.
        Activity host = Session.next(main);
        click(host, R.id.buyNow);
        assertOpened(host, BuyCreditsActivity.class);

        // Not enough credit for an international text: its cost, then buy credits.
        DialogUtilsKt.launchStandaloneAction(main, ActionType.TEXT, "GB");
        host = Session.next(main);
        // The failure message joins the screen's and the dialog's visible texts, so a missing cost
        // line shows what was on screen instead.
        assertTrue(Session.texts(host) + AppHost.visibleTexts(dialog()), Session.find(dialog(), host.getString(R.string.international_texts)) != null);
        click(host, R.id.buyNow);
        assertOpened(host, BuyCreditsActivity.class);

        // Rate limited: contact support by e-mail.
        DialogUtilsKt.startActivityForSubscription(main, ActionType.TEXT, true);
        host = Session.next(main);
        assertTrue(Session.find(dialog(), host.getString(R.string.text_rate_limited)) != null);
        Session.find(dialog(), host.getString(R.string.contact_customer_support)).performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        // Contacting support here yields a SENDTO intent; only its action is checked, not the
        // address or body.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(host.isFinishing());

        // Upgrade to premium: get a new number.
        DialogUtilsKt.openStandaloneDialog(main);
        host = Session.next(main);
        Session.find(dialog(), host.getString(R.string.get_new_number)).performClick();
        assertOpened(host, CreateNumberPickCountry.class);

        // Registration failed: e-mail support, or dismiss.
        host = AppHost.start(StandaloneDialogActivity.Launcher.createRegistrationFailedIntent(main));
        Session.find(dialog(), host.getString(R.string.contact_support)).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        // Unlike the rate-limit dialog, this support button wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(host.isFinishing());
    }

    private static View dialog() {
        // getLatestDialog is null until a dialog has been shown, and then this throws instead of
        // returning.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void click(Activity host, int id) {
        // Looks the id up only in the latest dialog's views; a missing id throws a
        // NullPointerException.
        dialog().findViewById(id).performClick();
    }

    private static void assertOpened(Activity host, Class<?> screen) {
        // Returns null if the host started nothing, and then the next line fails with a
        // NullPointerException. The call also removes the intent from the host's record.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }
}
