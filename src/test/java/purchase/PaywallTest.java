/*
 * Exercises the subscription paywall reached from home's premium button, from the number store and
 * from a number's renew button, against a local backend and the test billing client. openPaywall
 * starts the backend, signs up, launches home, waits for the user's info and opens the paywall;
 * tests that need a remote flag set it before calling it. The tests check plan labels and links,
 * that only a recorded purchase subscribes, the verification wall, the cancel result, a number
 * plan's success screen and backend records, the unlimited plan, and the promotional renewal with
 * its countdown. The @After step clears the remote flags, the promo variant and the test
 * purchases, and stops the backend.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import api.core.ClientPreferences;
import app.prefs.PrefsRegistry;
import app.util.PhoneUtils;

import com.amplitude.experiment.Experiment;
import com.amplitude.experiment.Variant;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renrino.phoner.numberVerification.ui.NumberVerificationActivity;
import com.renrino.phoner.subscription.ui.BuyNumberSuccessActivity;
import com.renrino.phoner.subscription.ui.RenlaNixActivity;
import com.renrino.phoner.web.ui.WebViewerActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import start.AppHost;

/** The subscription paywall, from home's premium button. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaywallTest {
    /**
     * Experiment key whose treatment payload sets the promotional offer's countdown in the renewal
     * test.
     */
    private static final String PROMO_EXPERIMENT = "android-cancel-subscription-offer";
    private Backend backend;

    @After
    public void stopBackend() {
        // Both remote flags are cleared, so a test that set one does not change the next test's
        // paywall.
        FirebaseRemoteConfig.setTestValue("show_number_subscription", null);
        FirebaseRemoteConfig.setTestValue("subs_verify_wall", null);
        Experiment.setLocalVariant(PROMO_EXPERIMENT, new Variant());
        BillingClient.clearTestPurchases();
        if (backend != null) backend.stop();
    }

    private Activity openPaywall(String name) throws Exception {
        backend = AppHost.startBackend();
        Session.signUp(backend, name);
        Activity main = AppHost.launch();
        Session.waitFor("the user's info", () -> ClientPreferences.INSTANCE.getUserInfo() != null);
        main.findViewById(R.id.premiumButton).performClick();
        Activity paywall = Session.next(main);
        // Fails early if the premium button led anywhere but the subscription paywall.
        assertEquals(RenlaNixActivity.class, paywall.getClass());
        return paywall;
    }

    @Test
    public void premiumButtonShowsThePlansCarouselAndLinks() throws Exception {
        Activity paywall = openPaywall("plans");
        List<String> texts = AppHost.visibleTexts(paywall.getWindow().getDecorView());
        // The full text list is the failure message, so a missing label shows what was rendered.
        assertTrue(texts.toString(), texts.contains(paywall.getString(R.string.subscribe_with_free_trial, "7")));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button_weekly, "$3.99")));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button, "$9.99")));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button_trimonthly, "$24.99")));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button_yearly, "$79.99")));
        // The carousel adapter holds 5 pages.
        assertEquals(5, ((ViewPager2) paywall.findViewById(R.id.carousel)).getAdapter().getItemCount());

        paywall.findViewById(R.id.termsButton).performClick();
        Intent terms = shadowOf(paywall).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), terms.getComponent().getClassName());
        // Only the url extra's path is checked, matched by the words terms and privacy.
        assertTrue(terms.getStringExtra("url").contains("terms"));
        paywall.findViewById(R.id.privacyButton).performClick();
        assertTrue(shadowOf(paywall).getNextStartedActivity().getStringExtra("url").contains("privacy"));
    }

    @Test
    public void onlyAPaidPurchaseSubscribesAndItsReceiptReachesTheBackend() throws Exception {
        Activity paywall = openPaywall("subscriber");
        String userId = ClientPreferences.INSTANCE.getUserId();
        // The monthly button is found by its price label and reused for both clicks below.
        View monthly = Session.find(paywall.getWindow().getDecorView(), paywall.getString(R.string.subscribe_button, "$9.99"));

        monthly.performClick();
        // Without a recorded purchase, the store's dialog closes with no subscription and the
        // paywall stays open.
        Session.waitFor("the store's answer", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(backend.subscription(userId));
        assertFalse(paywall.isFinishing());

        // Recording a paid purchase first makes the same click reach the backend, whose record
        // starts with the product id.
        BillingClient.recordTestPurchase(BillingClient.ProductType.SUBS, "premium.monthly", "tok-monthly");
        monthly.performClick();
        Session.waitFor("the subscription", () -> backend.subscription(userId) != null);
        assertEquals("premium.monthly", backend.subscription(userId)[0]);
        // latestDialogView yields an empty view while no dialog exists, so the wait keeps polling
        // instead of throwing.
        Session.waitFor("the completion message", () -> Session.find(latestDialogView(),
                paywall.getString(R.string.subscription_completed_title)) != null);
        Session.find(latestDialogView(), paywall.getString(R.string.okay)).performClick();
        assertTrue(paywall.isFinishing());
        // Confirming the completion dialog finishes the paywall with the checkout-completed result
        // code.
        assertEquals(RenlaNixActivity.RESULT_CODE_CHECKOUT_COMPLETED, shadowOf(paywall).getResultCode());
    }

    @Test
    public void aSubscriptionThatNeedsAVerifiedPhoneAsksForItFirst() throws Exception {
        // The verify-wall flag is set before openPaywall opens the paywall.
        FirebaseRemoteConfig.setTestValue("subs_verify_wall", "true");
        Activity paywall = openPaywall("unverified");
        // With the backend demanding a verified phone, the click starts number verification and no
        // subscription is recorded.
        backend.setSubscriptionNeedsVerifiedPhone(true);
        Session.find(paywall.getWindow().getDecorView(), paywall.getString(R.string.subscribe_button, "$9.99")).performClick();
        Intent verify = Session.nextIntent(paywall);
        assertEquals(NumberVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertNull(backend.subscription(ClientPreferences.INSTANCE.getUserId()));
    }

    @Test
    public void cancelLeavesForTheNextPage() throws Exception {
        Activity paywall = openPaywall("closer");
        paywall.findViewById(R.id.cancelButton).performClick();
        assertTrue(paywall.isFinishing());
        // Cancel finishes with result code 2 and raises the no-thanks count from 0 to 1 for this
        // new user.
        assertEquals(2, shadowOf(paywall).getResultCode());
        assertEquals(1, ClientPreferences.INSTANCE.getNoThanksCount());
    }

    @Test
    public void theNumberStorePagesPlanPutsTheNumberOnItsSlotAndShowsTheSuccessScreen() throws Exception {
        backend = AppHost.startBackend();
        FirebaseRemoteConfig.setTestValue("show_number_subscription", "true");
        String userId = Session.signUp(backend, "numberfan")[0];
        Activity home = AppHost.launch();
        Session.waitFor("the user's info", () -> ClientPreferences.INSTANCE.getUserInfo() != null);
        // The premium-number button leads to a country screen and then to the number list.
        home.findViewById(R.id.getPremiumNumberButtonOne).performClick();
        Activity country = Session.next(home);
        Activity pick = Session.next(country);
        // The first number the list offers.
        String[] listed = new String[1];
        // The lambda stores the first text shaped like "+1 212-555-0123" in listed[0]; a
        // one-element array is used because a lambda can only capture effectively final locals.
        Session.waitFor("a number", () -> (listed[0] = AppHost.visibleTexts(pick.getWindow().getDecorView()).stream()
                .filter(t -> t.matches("\\+1 \\d{3}-\\d{3}-\\d{4}")).findFirst().orElse(null)) != null);
        // Rebuilds the E.164 form: "+1 212-555-0123" gives the digits "12125550123", dropping the
        // leading 1 gives "2125550123", and the prefix makes "+12125550123".
        String number = "+1" + listed[0].replaceAll("\\D", "").substring(1);
        Session.click(pick, listed[0]);
        Activity store = Session.next(pick);
        Activity paywall = Session.next(store);
        assertEquals(RenlaNixActivity.class, paywall.getClass());
        List<String> texts = AppHost.visibleTexts(paywall.getWindow().getDecorView());
        String shown = PhoneUtils.formatInternational(number);
        // The paywall shows the picked number in international format.
        assertTrue(texts.toString(), texts.contains(shown));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button_yearly, "$79.99")));

        BillingClient.recordTestPurchase(BillingClient.ProductType.SUBS, "plan.global.monthly_0", "tok-plan");
        Session.click(paywall, paywall.getString(R.string.subscribe_button, "$9.99"));
        Activity success = Session.next(paywall);
        assertEquals(BuyNumberSuccessActivity.class, success.getClass());
        assertEquals(shown, ((TextView) success.findViewById(R.id.numberText)).getText().toString());
        // The purchase used the id ending in _0, but the backend records the product with a {slot}
        // placeholder.
        assertEquals("plan.global.monthly_{slot}", backend.subscription(userId)[0]);
        // The second record field ties the subscription to the number, prefixed with n:.
        assertEquals("n:" + number, backend.subscription(userId)[1]);
        assertEquals(userId, backend.ownerOf(number));

        success.findViewById(R.id.shareNumberButton).performClick();
        Intent share = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the share intent, whose text contains number.substring(2, 5): for
        // "+12125550123" that is "212".
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(number.substring(2, 5)));
    }

    @Test
    public void aUserWithUnlimitedAccessIsOfferedTheUnlimitedPlan() throws Exception {
        backend = AppHost.startBackend();
        String[] user = Session.signUp(backend, "unlimited");
        // Subscribing this user to the plan with a claimed number is what grants the premium
        // access awaited below.
        Session.subscribe(backend, user, "plan.global.monthly_0", Session.claimNumber(backend, user));
        Activity main = AppHost.launch();
        Session.waitFor("unlimited access", () -> PrefsRegistry.getUserStorage().getHasPremiumAccess());
        main.findViewById(R.id.premiumButton).performClick();
        Activity paywall = Session.next(main);
        List<String> texts = AppHost.visibleTexts(paywall.getWindow().getDecorView());
        // The unlimited plan's row beside the regular monthly plan's.
        assertTrue(texts.toString(), texts.contains(paywall.getString(R.string.subscribe_button, "$14.99")));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button, "$9.99")));
    }

    @Test
    public void anExpiringNumbersRenewalOffersThePromotionalPlanWithItsCountdown() throws Exception {
        backend = AppHost.startBackend();
        // The backend offers the promotional plan to numbers within 31 days.
        backend.setPromoOfferDays(31);
        FirebaseRemoteConfig.setTestValue("show_number_subscription", "true");
        // The variant payload's 600-second countdown is what the timer shows as 10:00.
        Experiment.setLocalVariant(PROMO_EXPERIMENT, new Variant("treatment",
                "{\"countdownDurationInSeconds\":600,\"dynamicSubscriptionScreenConfig\":[9,9,9,9]}"));
        String number = Session.claimNumber(backend, Session.signUp(backend, "winback"));
        Activity home = AppHost.launch();
        Session.waitFor("the number's promotional offer", () -> PrefsRegistry.getPromoPrefs().getPromoOffersResponse() != null
                && !PrefsRegistry.getPromoPrefs().getPromoOffersResponse().getPromotionalOffersWithNumber().isEmpty());
        // The profile spinner opens the number switcher, whose single row carries the settings
        // icon.
        home.findViewById(R.id.profile_spinner).performClick();
        ListView switcher = home.findViewById(R.id.spinnerList);
        Session.waitFor("the number switcher's list", () -> switcher.getAdapter().getCount() == 1);
        switcher.getAdapter().getView(0, null, switcher).findViewById(R.id.settingsIcon).performClick();
        Activity settings = Session.next(home);
        Session.click(settings, "Renew");
        // Renew opens one intermediate screen before the paywall, so next is called twice.
        Activity paywall = Session.next(Session.next(settings));
        assertEquals(RenlaNixActivity.class, paywall.getClass());

        List<String> texts = AppHost.visibleTexts(paywall.getWindow().getDecorView());
        // The offer shows a 50% discount, the $4.99 price, and 3 months before the $9.99 price
        // returns.
        assertTrue(texts.toString(), texts.contains(paywall.getString(R.string.discount_rate_off_regular_price, "50%")));
        assertTrue(texts.contains("$4.99"));
        assertTrue(texts.contains(paywall.getString(R.string.for_next_n_months_then_price_after, 3, "$9.99")));
        TextView minutes = paywall.findViewById(R.id.countdownTimerMinutesText);
        TextView seconds = paywall.findViewById(R.id.countdownTimerSecondsText);
        assertEquals("10:00", minutes.getText() + ":" + seconds.getText());
        // Advancing the main looper 3 seconds takes the countdown from 10:00 to 09:57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("09:57", minutes.getText() + ":" + seconds.getText());
    }

    /**
     * Returns the newest dialog's decor view, or an empty detached view when no dialog has been
     * shown, so Session.find never receives null.
     */
    private static View latestDialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? new View(org.robolectric.RuntimeEnvironment.getApplication()) : d.getWindow().getDecorView();
    }
}
