/*
 * Robolectric UI test of claiming a free number, with the freeNumberFlow remote-config value set
 * to true for the test. A new user picks the first number listed and accepts the claim offer. The
 * test then checks that the backend gives that number to the user and marks the user no longer
 * eligible. It also checks that the number list finishes with the result code and the isFreeNumber
 * extra shown below.
 */
package buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renrino.phoner.GrantPermissionsActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FreeNumberTest {
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
        // The value is cleared so later tests do not start with the flow on.
        FirebaseRemoteConfig.setTestValue("freeNumberFlow", null);
    }

    /** With the free-number flow switched on, a new user's pick of a free-eligible number is claimed for free. */
    @Test
    public void newUserClaimsAFreeNumber() throws Exception {
        backend = AppHost.startBackend();
        // Set before the app launches, so the app reads it from its first screen onward.
        FirebaseRemoteConfig.setTestValue("freeNumberFlow", "true");
        Shop.User user = Shop.signUp(backend, "pat");
        Activity home = AppHost.launch();
        home.findViewById(R.id.getPremiumNumberButtonOne).performClick();
        // The number list opens two screens after the home screen.
        Activity numbers = Shop.next(Shop.next(home));
        String number = Shop.firstText(numbers, "\\+1 .*");
        Shop.click(numbers, number);
        // the eligibility check's loading dialog first, then the offer
        Shop.waitFor("the claim dialog", () -> Shop.dialogTexts().contains(Shop.string(R.string.claim_this_free_number)));
        Shop.clickInDialog("OK");

        Activity permissions = Shop.next(numbers);
        assertEquals(GrantPermissionsActivity.class, permissions.getClass());
        // Both checks run right after the claim, before the permissions screen is left.
        assertEquals(user.id, backend.ownerOf(number));
        assertTrue(Shop.post(backend, "getExtendedUserInfo", "token", user.token).contains("freeNumberEligible=\"false\""));
        // Skipping permissions brings up two dialogs that must be dismissed before the permissions
        // screen finishes.
        Shop.click(permissions, "Skip");
        Shop.clickInDialog(Shop.string(R.string.permissions_continue_limited));
        Shop.clickInDialog(Shop.string(R.string.got_it));
        Shop.returnTo(numbers, permissions);
        // getBooleanExtra defaults to false, so a missing extra also fails the test.
        assertEquals(21012, shadowOf(numbers).getResultCode());
        assertTrue(shadowOf(numbers).getResultIntent().getBooleanExtra("isFreeNumber", false));
    }
}
