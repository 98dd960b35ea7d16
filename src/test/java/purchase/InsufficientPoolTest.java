/*
 * Covers the dialog activity that opens when a user without texts tries to send one. It checks the
 * dialog's wording, that Buy now starts the store with the US country code, and that Buy later
 * finishes a second copy of the dialog. A second test gives a user empty signup pools and checks
 * that a text still goes out and leaves the backend's US text balance at 9.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import api.core.ClientPreferences;

import com.renrino.phoner.dialogs.DialogInsufficientPool;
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

/** The out-of-texts dialog a conversation opens when the backend refuses a text. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InsufficientPoolTest {
    private Backend backend;

    @After
    public void stopBackend() {
        // The backend is null when a test failed before startBackend returned.
        if (backend != null) backend.stop();
    }

    @Test
    public void outOfTextsOffersTheStoreOrCloses() throws Exception {
        backend = AppHost.startBackend();
        // Session.sendWithoutTexts leaves the insufficient-pool activity in front, which the next
        // assertion checks.
        Activity host = Session.sendWithoutTexts(backend, "texter");
        assertEquals(DialogInsufficientPool.class, host.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        // The message is formatted with the pool kind and the country name.
        assertTrue(AppHost.visibleTexts(view).contains(host.getString(R.string.dialog_not_enough_pool, "texts", "United States")));
        assertTrue(AppHost.visibleTexts(view).contains(host.getString(R.string.dialog_buy_more_texts_send)));

        view.findViewById(R.id.buyNow).performClick();
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // The store receives the ISO country code, not the country name shown in the message.
        assertEquals("US", store.getStringExtra("countryCode"));

        // A second copy started from the same intent shows a fresh dialog for the Buy later path.
        Activity again = AppHost.start(host.getIntent());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.buyLater).performClick();
        // Buy later finishes the host activity without starting another screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void aUserDueAFreeTopUpGetsItAndTheTextGoesOut() throws Exception {
        backend = AppHost.startBackend();
        // All three signup pools are zero, so the user starts without the balances a normal signup
        // gets.
        backend.setSignupPools(0, 0, 0);
        String[] user = Session.signUp(backend, "topped");
        Session.claimNumber(backend, user);
        Activity main = AppHost.launch();
        // Sending waits until the extended account state has loaded.
        Session.waitFor("the account state", () -> ClientPreferences.INSTANCE.getExtendedUserInfo() != null);
        Session.send(main, "Hello");
        // The send is confirmed by the backend's activity log for the user, not by the UI.
        Session.waitFor("the text", () -> backend.activities(user[0]).stream().anyMatch(a -> a.contains("message=\"Hello\"")));
        // The backend's US text balance after the text went out.
        assertEquals(9, backend.texts(user[0], "US"));
    }
}
