/*
 * Robolectric tests run the app's start, registration, sign-up, login, log-out, password recovery,
 * social sign-in and purchase-restore paths against a local Backend that a test starts and
 * stopBackend ends. Accounts makes users by sending another device's requests straight to the
 * backend; storing their credentials in the block store before launch makes the app log in as them
 * at start. Screens follows each hand-off from one activity to the next and waits for answers that
 * arrive off the main thread. Checks read ClientPreferences, the app's lookup database, visible
 * texts and the backend's own records.
 */
package signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import api.core.ClientPreferences;
import app.activity.LookupDatabase;

import com.renrino.phoner.signupLogin.ui.SignupOrLoginActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import start.AppHost;

/**
 * LazyApplication ON has Robolectric create the application only when a test first uses it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignupLoginTest {
    /**
     * Stays null in tests that start no backend of their own, so stopBackend skips it; the
     * unreachable-server test stops its own at once.
     */
    private Backend backend;
    /**
     * Set only by loginScreen, for the tests that log in as Alice or check her recovery request.
     */
    private Accounts alice;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Alice, who signed up on another device, is found in the block store at start; she logs out to the login form. */
    private SignupOrLoginActivity loginScreen() {
        // The order matters: the account must exist and be in the block store before the app
        // starts, so that start logs in as Alice and logOut can then reach the login form.
        backend = AppHost.startBackend();
        alice = Accounts.signUp(backend, "alice@example.com", "secret1");
        alice.keepInBlockStore();
        return Screens.logOut(Screens.startToMain());
    }

    /**
     * Sets the text only; the caller submits separately.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newUserIsRegisteredWithoutAnAccountAtStart() {
        backend = AppHost.startBackend();
        // No credentials are in the block store, so start registers a new account for this device.
        MainActivity main = Screens.startToMain();

        String userId = ClientPreferences.getUserId();
        assertNotNull(userId);
        // userIdOf("") looks up the server's account that has an empty user name, which must be
        // the one the app stored.
        assertEquals(userId, backend.userIdOf("")); // the server's account without a user name
        // no number yet: the welcome panel leads to onboarding
        assertTrue(main.findViewById(R.id.onboarding).isShown());
        assertTrue(Screens.texts(main).contains(main.getString(R.string.no_number_yet)));
    }

    /** A new user whose registration can't reach the server is looked up by past store purchases: with none, the sign-up form shows. */
    @Test
    public void withoutRegistrationAndWithoutAPastPurchaseTheSignUpFormShows() throws Exception {
        AppHost.startBackend().stop(); // the server is unreachable

        // With the server stopped, launch stays on SignupOrLoginActivity instead of handing over,
        // and no user id is kept.
        Activity screen = AppHost.launch();

        assertEquals(SignupOrLoginActivity.class, screen.getClass());
        Screens.waitUntil("the sign-up form", () -> screen.findViewById(R.id.submitButton).isShown());
        assertTrue(screen.findViewById(R.id.confirmPasswordEditText).isShown());
        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.already_have_account)));
        assertFalse(screen.isFinishing());
        assertNull(ClientPreferences.getUserId());
    }

    @Test
    public void storedCredentialsLogTheUserInAgainAtStart() {
        backend = AppHost.startBackend();
        Accounts bob = Accounts.signUp(backend, "bob@example.com", "secret1");
        bob.keepInBlockStore();

        Screens.startToMain();

        assertEquals(bob.userId, ClientPreferences.getUserId());
        assertEquals(bob.token, ClientPreferences.getToken());
        assertEquals("bob@example.com", ClientPreferences.getUserName());
        // Finding no account with an empty user name shows the stored credentials were used
        // instead of a new registration.
        assertNull(backend.userIdOf("")); // no account was registered for this device
    }

    @Test
    public void logOutClearsTheAccountAndGoesBackToLogin() {
        backend = AppHost.startBackend();
        Accounts carol = Accounts.signUp(backend, "carol@example.com", "secret1");
        carol.keepInBlockStore();
        MainActivity main = Screens.startToMain();
        LookupDatabase.storeNameMapping("+12125550123", "Dan"); // a name the app learned
        // One row is stored first so that log-out's clearing of name_mappings shows as a drop from
        // 1 to 0.
        assertEquals(1, DatabaseUtils.queryNumEntries(LookupDatabase.getDatabase(), "name_mappings"));

        SignupOrLoginActivity login = Screens.logOut(main);

        assertTrue(main.isFinishing());
        assertNull(ClientPreferences.getUserId());
        assertNull(ClientPreferences.getToken());
        assertEquals(0, DatabaseUtils.queryNumEntries(LookupDatabase.getDatabase(), "name_mappings"));
        List<String> texts = Screens.texts(login);
        assertTrue(texts.toString(), texts.contains(login.getString(R.string.login)));
        assertTrue(texts.contains(login.getString(R.string.forgot_password)));
    }

    @Test
    public void signUpChecksItsFieldsAndCreatesTheAccount() {
        SignupOrLoginActivity screen = loginScreen();
        // The login form's toggle switches to sign-up, which adds the confirm-password field.
        Screens.click(screen, R.id.toggleModeButton);
        assertTrue(screen.findViewById(R.id.confirmPasswordEditText).isShown());

        // empty fields: marked, nothing sent
        Screens.click(screen, R.id.submitButton);
        // An empty submit swaps the user name field's background to the error drawable, checked by
        // the resource it was made from.
        assertEquals(R.drawable.error_textfield_rounded_rippleless_16dp,
                shadowOf(screen.findViewById(R.id.usernameEditText).getBackground()).getCreatedFromResId());
        // a malformed e-mail and a short password show their messages
        type(screen, R.id.usernameEditText, "dave");
        type(screen, R.id.passwordEditText, "abc");
        type(screen, R.id.confirmPasswordEditText, "abc");
        Screens.click(screen, R.id.submitButton);
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.error_invalid_email)));
        // The password message is the min-length format filled with the password label and 6.
        assertTrue(texts.contains(String.format(screen.getString(R.string.error_min_length), screen.getString(R.string.password_label), 6)));
        // the terms must be agreed to
        type(screen, R.id.usernameEditText, "dave@example.com");
        type(screen, R.id.passwordEditText, "secret2");
        type(screen, R.id.confirmPasswordEditText, "secret2");
        Screens.click(screen, R.id.submitButton);
        assertTrue(Screens.texts(screen).contains(screen.getString(R.string.have_to_agree_terms)));
        // With the terms unticked nothing reaches the server, so no account exists for this
        // address yet.
        assertNull(backend.userIdOf("dave@example.com"));

        // a space the keyboard put after the password
        type(screen, R.id.passwordEditText, "secret2 ");
        type(screen, R.id.confirmPasswordEditText, "secret2 ");
        ((CheckBox) screen.findViewById(R.id.agreePrivacyCheckbox)).setChecked(true);
        Screens.click(screen, R.id.submitButton);
        MainActivity main = Screens.follow(screen, MainActivity.class);

        assertNotNull(backend.userIdOf("dave@example.com"));
        assertEquals(backend.userIdOf("dave@example.com"), ClientPreferences.getUserId());
        // the same password, typed the same way, logs in again
        SignupOrLoginActivity again = Screens.logOut(main);
        type(again, R.id.usernameEditText, "dave@example.com");
        type(again, R.id.passwordEditText, "secret2 ");
        Screens.click(again, R.id.submitButton);
        Screens.follow(again, MainActivity.class);
        assertEquals(backend.userIdOf("dave@example.com"), ClientPreferences.getUserId());
    }

    @Test
    public void logInWithPasswordOrPinAndAWrongPasswordShowsTheServersError() {
        SignupOrLoginActivity screen = loginScreen();
        type(screen, R.id.usernameEditText, "alice@example.com");
        type(screen, R.id.passwordEditText, "wrong-one");
        Screens.click(screen, R.id.submitButton);
        // The server's error text is shown as it comes, and the screen stays open with no user id.
        Screens.waitUntil("the server's error", () -> Screens.texts(screen).contains("Wrong user name or password."));
        assertFalse(screen.isFinishing());
        assertNull(ClientPreferences.getUserId());

        type(screen, R.id.passwordEditText, "secret1");
        Screens.click(screen, R.id.submitButton);
        MainActivity main = Screens.follow(screen, MainActivity.class);
        assertEquals(alice.userId, ClientPreferences.getUserId());

        // the PIN another device shows logs in too
        String pin = alice.pin(backend);
        SignupOrLoginActivity again = Screens.logOut(main);
        // In PIN mode the password field is hidden and the PIN goes into the user name field.
        Screens.click(again, R.id.toggleUsernamePinLabel);
        assertFalse(again.findViewById(R.id.passwordEditText).isShown());
        type(again, R.id.usernameEditText, pin);
        Screens.click(again, R.id.submitButton);
        Screens.follow(again, MainActivity.class);
        assertEquals(alice.userId, ClientPreferences.getUserId());
    }

    @Test
    public void forgotPasswordSendsTheRecoveryEmail() {
        SignupOrLoginActivity screen = loginScreen();
        Screens.click(screen, R.id.forgotPasswordButton);
        // Forgot password turns the submit button into the recover-password action.
        assertEquals(screen.getString(R.string.recover_password), ((android.widget.TextView) screen.findViewById(R.id.submitButton)).getText().toString());

        type(screen, R.id.usernameEditText, "alice@example.com");
        Screens.click(screen, R.id.submitButton);
        Screens.waitUntil("the check-your-mail message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The backend counts one recovery request for Alice, and the dialog tells her to follow
        // the mailed link.
        assertEquals(1, backend.recoveryRequests(alice.userId));
        assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.click_link_email)));
    }

    @Test
    public void socialSignInThatIsNotCompletedLeavesTheFormReady() {
        SignupOrLoginActivity screen = loginScreen();

        Screens.click(screen, R.id.customFacebookButton);
        // The Facebook button leaves the submit button enabled, so the form stays usable.
        assertTrue(screen.findViewById(R.id.submitButton).isEnabled());

        screen.findViewById(R.id.googleLoginButton).performClick();
        // The Google button disables submit until a sign-in result comes back; a cancelled result
        // must enable it again.
        assertFalse(screen.findViewById(R.id.submitButton).isEnabled());
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        Screens.waitUntil("the buttons", () -> screen.findViewById(R.id.submitButton).isEnabled());

        assertFalse(screen.isFinishing());
        assertNull(ClientPreferences.getUserId());
    }

    /** Settings' "Restore purchases" on the main screen's settings; returns the settings screen and its request. */
    private static Activity restorePurchases(MainActivity main, ShadowActivity.IntentForResult[] request) {
        main.findViewById(R.id.overflowButton).performClick();
        request[0] = shadowOf(main).getNextStartedActivityForResult();
        Activity settings = Screens.start(request[0].intent);
        androidx.recyclerview.widget.RecyclerView list = settings.findViewById(R.id.recyclerView);
        String restore = settings.getString(R.string.restore_purchases);
        // Each poll scrolls one position further, so the list binds rows down to the restore item
        // even when it starts off screen.
        int[] position = {0};
        Screens.waitUntil(restore, () -> {
            list.scrollToPosition(position[0]++);
            return Screens.texts(settings).contains(restore);
        });
        android.view.View row = Screens.viewWithText(settings, restore);
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        row.performClick();
        return settings;
    }

    @Test
    public void restoringWithoutAPastPurchaseFindsNone() {
        backend = AppHost.startBackend();
        MainActivity main = Screens.startToMain();
        String userId = ClientPreferences.getUserId();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

        Activity settings = restorePurchases(main, request);
        // With no past purchase the answer is a dialog with the no-purchases message, settings
        // stays open and the account is unchanged.
        Screens.waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(settings.getString(R.string.error_no_purchases_found)));
        assertFalse(settings.isFinishing());
        assertEquals(userId, ClientPreferences.getUserId());
    }

    /** A purchase the store remembers logs the device into the account the receipt belongs to. */
    @Test
    public void restoringAPastPurchaseLogsInWithItsReceipt() {
        backend = AppHost.startBackend();
        // The store's purchase is recorded before start and cleared in finally, so it cannot carry
        // over into later tests.
        com.android.billingclient.api.BillingClient.recordTestPurchase("inapp", "texts.100", "tok-restore");
        try {
            MainActivity main = Screens.startToMain();
            String anonymous = ClientPreferences.getUserId();
            ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
            Activity settings = restorePurchases(main, request);
            Screens.waitUntil("settings to close", settings::isFinishing);
            // Settings finishes with a result, which is handed back to the main screen so it can
            // start the receipt login.
            shadowOf(main).receiveResult(request[0].intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

            Intent receiptLogin = shadowOf(main).getNextStartedActivity();
            MainActivity after = Screens.follow(Screens.start(receiptLogin), MainActivity.class);

            String userId = ClientPreferences.getUserId();
            assertNotNull(userId);
            // The receipt logs the device into an account other than the one made for it at start,
            // and a toast says so.
            assertFalse(userId.equals(anonymous));
            assertEquals(main.getString(R.string.autologin_with_receipt), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // The expected count is the sum of the two parts named beside it; a change to either
            // the sign-up grant or the pack size changes it.
            assertEquals(20 + 100, backend.texts(userId, "US")); // sign-up texts and the restored pack
        } finally {
            // Runs even when an assertion fails, so later tests see no recorded purchases.
            com.android.billingclient.api.BillingClient.clearTestPurchases();
        }
    }
}
