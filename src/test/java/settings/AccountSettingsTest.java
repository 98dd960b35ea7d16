/*
 * Walks the account settings screen against a local backend. The first test signs a user up
 * through SettingsHost and opens settings from the overflow button. It then changes the recovery
 * e-mail and the password, turns on call forwarding to a phone verified with the code the backend
 * holds, opens the terms page, restores purchases with none held, and logs out, checking both the
 * screens and the backend's records. The second test starts as an anonymous user, registers a push
 * token, sets a username and password, and replays the pushes the backend queued for that token so
 * the app reloads the account name. Screens are launched by hand from recorded intents, with
 * results handed back through SettingsHost.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import api.core.ClientPreferences;
import com.renrino.phoner.services.PushNotificationMessageReceiver;
import com.renrino.phoner.signupLogin.ui.SignupOrLoginActivity;
import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/** The account settings, opened from the main screen's overflow button. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class AccountSettingsTest {
    /**
     * Left null if startBackend throws, so the cleanup skips stopping it.
     */
    private Backend backend;

    @After
    public void stopBackend() {
        // Runs after each test, pass or fail, so no backend outlives its test.
        if (backend != null) backend.stop();
    }

    private static List<String> texts(Activity a) {
        // A list of the visible strings, so contains checks below need a whole view's text to
        // equal the string, not just include it.
        return AppHost.visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void accountSettingsChangeTheAccountAndLogOut() throws Exception {
        backend = AppHost.startBackend();
        // Cleared before sign-up, so the restore step later finds no purchase in the store.
        com.android.billingclient.api.BillingClient.clearTestPurchases(); // the store holds none
        MainActivity main = SettingsHost.signUp("ann@example.com", "secret1");
        String userId = ClientPreferences.INSTANCE.getUserId();
        // the account's info arrives once the app is connected
        SettingsHost.waitFor("the account's info", () -> "ann@example.com".equals(ClientPreferences.INSTANCE.getUserName()));
        main.findViewById(R.id.overflowButton).performClick();
        // A one-element array receives the intent that openedForResult catches. It is reused later
        // for the verification screen.
        Intent[] i = new Intent[1];
        Activity settings = SettingsHost.openedForResult(main, i);
        // Copied out now because i[0] is overwritten by the forwarding step, and logging out needs
        // this intent to return the result from settings to main.
        Intent settingsIntent = i[0];
        assertTrue(texts(settings).contains("ann@example.com"));

        // recovery e-mail
        SettingsHost.clickText(settings, settings.getString(R.string.email_label));
        // The e-mail screen is started by hand from the intent settings recorded.
        Activity email = AppHost.start(shadowOf(settings).getNextStartedActivity());
        ((EditText) email.findViewById(R.id.emailAddressEditText)).setText("ann.backup@example.com");
        email.findViewById(R.id.submitButton).performClick();
        SettingsHost.waitForDialog("Check email");
        SettingsHost.clickDialogButton("OK");
        // Confirming the check-email dialog finishes the e-mail screen, and settings is then
        // resumed to show the new address.
        assertTrue(email.isFinishing());
        SettingsHost.resume(settings);
        SettingsHost.waitFor("the e-mail shown", () -> texts(settings).contains("ann.backup@example.com"));

        // change password: a wrong current password is refused, the right one changes it
        SettingsHost.clickText(settings, "Change password");
        Activity password = AppHost.start(shadowOf(settings).getNextStartedActivity());
        ((EditText) password.findViewById(R.id.currentPasswordTextView)).setText("wrong1");
        ((EditText) password.findViewById(R.id.passwordTextView)).setText("better2");
        ((EditText) password.findViewById(R.id.confirmPasswordTextView)).setText("better2");
        password.findViewById(R.id.setPasswordButton).performClick();
        // The wrong current password is refused. Only that field is then corrected, while the new
        // and confirm fields keep better2.
        SettingsHost.waitForDialog("Invalid password");
        SettingsHost.clickDialogButton("OK");
        ((EditText) password.findViewById(R.id.currentPasswordTextView)).setText("secret1");
        password.findViewById(R.id.setPasswordButton).performClick();
        SettingsHost.waitForDialog("Your password was changed.");
        // A login with registerType 3 and the new password answers with this user's id, which
        // shows the change reached the backend.
        String login = SettingsHost.post(backend, "register", "registerType", "3", "userName", "ann@example.com", "password", "better2");
        assertTrue(login, login.contains(userId));

        // account-wide call forwarding to a verified phone
        SettingsHost.clickText(settings, "Set up call forwarding");
        Activity forwarding = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(forwarding, "ON");
        // Fills i[0] with the verification intent, so its result can be handed back to the
        // forwarding screen below.
        Activity verify = SettingsHost.openedForResult(forwarding, i);
        ((EditText) verify.findViewById(R.id.phoneNumberText)).setText("4158234567");
        verify.findViewById(R.id.sendOtpButton).performClick();
        String[] code = new String[1];
        // The ten digits typed are looked up on the backend as +14158234567. The assignment inside
        // the lambda keeps the code once it appears.
        SettingsHost.waitFor("the code sent", () -> (code[0] = backend.pendingAuthCode(userId, "+14158234567")) != null);
        ((EditText) verify.findViewById(R.id.otpText)).setText(code[0]);
        // Entering the code alone finishes the screen; no button is pressed.
        SettingsHost.waitFor("the phone verified", verify::isFinishing);
        SettingsHost.returnResult(forwarding, i[0], verify);
        // Both settings must land: the fallback flag and its endpoint, stored with the p: prefix.
        SettingsHost.waitFor("forwarding saved", () -> "true".equals(backend.userSetting(userId, "voipFallback"))
                && "p:+14158234567".equals(backend.userSetting(userId, "voipFallbackEndPoint")));
        SettingsHost.resume(settings);
        // The expected text uses the app's own formatter, so it matches however the number is
        // grouped.
        assertTrue(texts(settings).contains("Calls are forwarded to " + app.util.PhoneUtils.formatInternational("+14158234567")));

        // privacy and terms pages
        SettingsHost.clickText(settings, "Privacy information");
        Activity privacy = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(privacy, "Terms of service");
        Activity terms = AppHost.start(shadowOf(privacy).getNextStartedActivity());
        // The terms page's web view must have loaded the terms address, which is checked through
        // Robolectric's shadow rather than a real page load.
        assertEquals("https://www.vendor.example/terms-mobile/", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        // restore purchases: the store holds none
        SettingsHost.clickText(settings, "Restore purchases");
        // No purchase is held in the store, because the test cleared them before sign-up.
        SettingsHost.waitForDialog("No purchases were found for this account.");
        SettingsHost.clickDialogButton("Dismiss");

        // log out
        SettingsHost.clickText(settings, "Log out");
        SettingsHost.clickDialogButton("OK");
        // After OK, settings' result is handed back to main, which must finish, open the sign-up
        // or login screen, and leave no token in preferences.
        SettingsHost.returnResult(main, settingsIntent, settings);
        assertTrue(main.isFinishing());
        assertEquals(SignupOrLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, ClientPreferences.INSTANCE.getToken());
    }

    @Test
    public void anAnonymousUserSetsUpAUsernameAndPassword() throws Exception {
        backend = AppHost.startBackend();
        // No sign-up happens first, so launching alone yields an anonymous account whose id the
        // preferences now hold.
        MainActivity main = (MainActivity) AppHost.launch();
        String userId = ClientPreferences.INSTANCE.getUserId();
        // the device's push token, so the server's "reload" push reaches it
        PushNotificationMessageReceiver pushes = Robolectric.setupService(PushNotificationMessageReceiver.class);
        pushes.onNewToken("device-token-anon");
        SettingsHost.waitFor("the push token sent", () -> "device-token-anon".equals(backend.deviceTokenOf(userId)));
        main.findViewById(R.id.overflowButton).performClick();
        Activity settings = SettingsHost.openedForResult(main, new Intent[1]);
        SettingsHost.clickText(settings, settings.getString(R.string.set_up_now));
        Activity setup = AppHost.start(shadowOf(settings).getNextStartedActivity());
        ((EditText) setup.findViewById(R.id.usernameTextView)).setText("bob@example.com");
        ((EditText) setup.findViewById(R.id.passwordTextView)).setText("secret1");
        ((EditText) setup.findViewById(R.id.confirmPasswordTextView)).setText("secret2");

        // passwords that differ are refused
        setup.findViewById(R.id.setPasswordButton).performClick();
        SettingsHost.waitFor("the mismatch shown", () -> texts(setup).contains(setup.getString(R.string.passwords_dont_match)));
        // The mismatch is caught on the device; no account for the name exists on the backend.
        assertEquals(null, backend.userIdOf("bob@example.com"));

        ((EditText) setup.findViewById(R.id.confirmPasswordTextView)).setText("secret1");
        setup.findViewById(R.id.setPasswordButton).performClick();
        SettingsHost.waitForDialog(setup.getString(R.string.username_password_set_successfully));
        SettingsHost.clickDialogButton("OK");
        assertTrue(setup.isFinishing());
        // The username now maps to the same anonymous user id, so the account is upgraded rather
        // than replaced.
        assertEquals(userId, backend.userIdOf("bob@example.com"));
        String login = SettingsHost.post(backend, "register", "registerType", "3", "userName", "bob@example.com", "password", "secret1");
        assertTrue(login, login.contains(userId));
        // Each push the backend queued for the token becomes a Bundle of its string pairs and is
        // delivered as a RemoteMessage, because nothing in the test delivers pushes otherwise.
        for (java.util.Map<String, String> push : backend.pushes("device-token-anon")) {
            android.os.Bundle data = new android.os.Bundle();
            push.forEach(data::putString);
            pushes.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
        }
        SettingsHost.waitFor("the account's info reloaded", () -> "bob@example.com".equals(ClientPreferences.INSTANCE.getUserName()));
        // Settings is resumed only after the reload, so it shows the username the push brought in.
        SettingsHost.resume(settings);
        assertTrue(texts(settings).contains("bob@example.com"));
    }
}
