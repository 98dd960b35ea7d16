/*
 * Drives the after-purchase success screen with the activation experiment set to treatment, and
 * checks that its first-call and first-text buttons finish the screen and that their result, once
 * relayed back, makes the main screen select the dial pad tab or start a new-message screen. The
 * first test records the intent the premium-number button starts and then opens the success screen
 * directly. The second walks a new user through onboarding's whole purchase and relays each
 * screen's result down the stack. The @After step resets the variant, the remote flag and the test
 * purchases, and stops the backend kept in a field.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amplitude.experiment.Experiment;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.amplitude.experiment.Variant;
import app.util.PhoneUtils;
import com.google.android.material.navigation.NavigationBarView;
import com.renrino.phoner.message.ui.CreateNewMessageActivity;
import com.renrino.phoner.subscription.ui.BuyNumberSuccessActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/**
 * The after-purchase screen's activation tasks (PaywallTest reaches the screen itself): shown to
 * the activation experiment's treatment when the paywall asks for them, each tells the main screen
 * where to go next.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BuyNumberSuccessTest {
    private static final String ACTIVATION = "adr-user-activation-phase-1";
    private Backend backend;

    @After
    public void stopBackend() {
        // An empty Variant replaces the treatment, so later tests see no leftover assignment.
        Experiment.INSTANCE.setLocalVariant(ACTIVATION, new Variant());
        FirebaseRemoteConfig.setTestValue("show_number_subscription", null);
        BillingClient.clearTestPurchases();
        // The backend is null when a test failed before startBackend returned.
        if (backend != null) backend.stop();
    }

    @Test
    public void firstCallAndFirstTextLeadTheMainScreenToTheDialPadOrANewMessage() throws Exception {
        backend = AppHost.startBackend();
        Experiment.INSTANCE.setLocalVariant(ACTIVATION, new Variant("treatment", null));
        // The user already owns a number here, unlike in the onboarding test.
        Session.claimNumber(backend, Session.signUp(backend, "activator"));
        MainActivity main = (MainActivity) AppHost.launch();
        // The premium-number button is clicked only after the number has loaded.
        Session.waitFor("the user's number", () -> PhoneUtils.getUserNumber() != null);

        // The purchase flow opened from home hands the after-purchase screen's answer back up to the main screen.
        Activity success = successScreen(main);
        // Session.find searches the button for the given label, so a non-null result means the
        // button reads as the first-call text.
        assertTrue(Session.find(success.findViewById(R.id.makeCallButton), success.getString(R.string.make_my_first_call)) != null);
        success.findViewById(R.id.makeCallButton).performClick();
        // Clicking finishes the screen and leaves its result intent for handBack to relay.
        assertTrue(success.isFinishing());
        handBack(main, success);
        // The bottom navigation's selected item id equals the phone container's id after the
        // relayed answer.
        assertEquals(R.id.phoneFragmentContainer, ((NavigationBarView) main.findViewById(R.id.navigationBar)).getSelectedItemId());
        assertTrue(main.findViewById(R.id.phoneFragmentContainer).isShown());

        // Second round: successScreen overwrites flow with a fresh intent before the send-text
        // answer is relayed.
        success = successScreen(main);
        success.findViewById(R.id.sendTextButton).performClick();
        handBack(main, success);
        // The next activity main started is the new-message screen, opened in response to the
        // relayed result.
        assertEquals(CreateNewMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A new user without a number, from the main screen's welcome panel through onboarding's area
     * code and numbers to the number's plan: the after-purchase screen offers the first call, and
     * the answer, handed back by each screen to the one that opened it, opens the dial pad.
     */
    @Test
    public void aNumberBoughtFromOnboardingOffersTheFirstCallWhichOpensTheDialPad() throws Exception {
        backend = AppHost.startBackend();
        Experiment.INSTANCE.setLocalVariant(ACTIVATION, new Variant("treatment", null));
        // The remote flag is set the same way as in PaywallTest's number-store test, which reaches
        // the number's plan paywall.
        FirebaseRemoteConfig.setTestValue("show_number_subscription", "true");
        // No number is claimed, so main offers the onboarding button instead.
        Session.signUp(backend, "newcomer");
        MainActivity main = (MainActivity) AppHost.launch();
        // Onboarding is opened only after the user's country has loaded.
        Session.waitFor("the user's country", () -> PhoneUtils.getUserCountry() != null);
        main.findViewById(R.id.onboardingButton).performClick();
        Activity onboarding = Session.next(main);
        onboarding.findViewById(R.id.continueButton).performClick();
        // Picks the area code by clicking its visible text.
        Session.click(onboarding, "212");
        Session.waitFor("suggested numbers", () -> onboarding.findViewById(R.id.seeMoreNumbersButton) != null);
        onboarding.findViewById(R.id.seeMoreNumbersButton).performClick();
        Activity numbers = Session.next(onboarding);
        Session.click(numbers, "+1 212");
        Activity store = Session.next(numbers);
        Activity paywall = Session.next(store);
        // Queues a paid purchase so the subscribe click below completes instead of being refused.
        BillingClient.recordTestPurchase(BillingClient.ProductType.SUBS, "plan.global.monthly_0", "tok-plan");
        Session.click(paywall, paywall.getString(R.string.subscribe_button, "$9.99"));
        Activity success = Session.next(paywall);
        // The visible texts of the success screen serve as the failure message.
        assertTrue(Session.texts(success), Session.find(success.findViewById(R.id.makeCallButton), success.getString(R.string.make_my_first_call)) != null);

        success.findViewById(R.id.makeCallButton).performClick();
        // The stack from the first screen opened to the last; each entry was started by the entry
        // before it.
        Activity[] screens = {main, onboarding, numbers, store, paywall, success};
        // Walks from the success screen down to onboarding: i=5 relays success to paywall, and so
        // on until i=1 relays onboarding to main; main has no opener, so index 0 is never a
        // source.
        for (int i = screens.length - 1; i > 0; i--) {
            Activity screen = screens[i];
            // Each screen must finish on its own before its result is relayed; a screen that never
            // closes fails the wait.
            Session.waitFor(screen.getClass().getSimpleName() + " to close", screen::isFinishing);
            // Delivers the closed screen's result code and result intent to its opener, keyed by
            // the intent that started the closed screen.
            shadowOf(screens[i - 1]).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            // Idling runs the opener's result handling, which lets it finish in turn for the next
            // iteration's wait.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.id.phoneFragmentContainer, ((NavigationBarView) main.findViewById(R.id.navigationBar)).getSelectedItemId());
        assertTrue(main.findViewById(R.id.phoneFragmentContainer).isShown());
    }

    /**
     * Intent main started from the premium-number button, written by successScreen and read by
     * handBack.
     */
    private Intent flow;

    /**
     * Clicks the premium-number button only to record its intent, then starts the success screen
     * itself instead of walking the store.
     */
    private Activity successScreen(MainActivity main) throws Exception {
        main.findViewById(R.id.getPremiumNumberButtonOne).performClick();
        flow = Session.nextIntent(main);
        return AppHost.start(BuyNumberSuccessActivity.Companion.createIntent(main, "+12126580208", true));
    }

    private void handBack(MainActivity main, Activity success) {
        // Relays the success screen's result intent with the fixed result code 21012 as the answer
        // to flow.
        shadowOf(main).receiveResult(flow, 21012, shadowOf(success).getResultIntent());
        // Idling lets main handle the result before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
