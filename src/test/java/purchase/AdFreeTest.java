/*
 * Robolectric tests for the ad-free pass screen. Each test starts a backend, signs up a user
 * through Session and opens BuyAdFreeActivity directly with the "messages" source, then waits for
 * the three pass buttons. A purchase succeeds only when the test has first recorded a matching
 * test purchase in BillingClient for the chosen product. stopBackend clears those records and
 * stops the backend. One test checks the pass labels and prices and buys a week; the other buys a
 * month and checks that the inbox then shows no native ad.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import api.core.ClientPreferences;
import app.ads.AdManager;
import app.util.PhoneUtils;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrino.phoner.ads.ui.BuyAdFreeActivity;
import com.renrino.textvault.R;

import mainscreen.Users;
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

/** The ad-free pass a dismissed native ad offers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdFreeTest {
    private Backend backend;

    @After
    public void stopBackend() {
        // Clears the recorded store purchases so that the next test starts with none.
        BillingClient.clearTestPurchases();
        if (backend != null) backend.stop();
    }

    @Test
    public void dayWeekAndMonthPassesWithTheirSavingsAndAPaidWeek() throws Exception {
        backend = AppHost.startBackend();
        Session.signUp(backend, "adhater");
        String userId = ClientPreferences.INSTANCE.getUserId();
        Activity main = AppHost.launch();
        // The screen the inbox's ad dismissal opens (see NativeAdTest).
        Activity pass = AppHost.start(BuyAdFreeActivity.Companion.getLaunchIntent(main, "messages"));
        ViewGroup buttons = pass.findViewById(R.id.altButtonsLayout);
        // The pass buttons are added as the products load, so the test waits until all three are
        // present.
        Session.waitFor("the passes", () -> buttons.getChildCount() == 3);
        List<String> texts = AppHost.visibleTexts(buttons);
        // Quantity 1 picks the singular unit words that the pass labels are built with.
        String week = pass.getResources().getQuantityString(R.plurals.week, 1);
        String month = pass.getResources().getQuantityString(R.plurals.month, 1);
        String day = pass.getResources().getQuantityString(R.plurals.day, 1);
        assertTrue(texts.toString(), texts.contains(pass.getString(R.string.ad_free_for_n_duration_unit, 1, day)));
        assertTrue(texts.toString(), texts.contains(pass.getString(R.string.n_percent_cheaper_for_n_duration_unit, 56, 1, week)));
        assertTrue(texts.toString(), texts.contains(pass.getString(R.string.n_percent_cheaper_for_n_duration_unit, 77, 1, month)));
        assertTrue(texts.contains("$0.99") && texts.contains("$2.99") && texts.contains("$6.99"));

        // Child 1 is the week pass. The later purchase of "adfree.week" and the check for more
        // than six days bear this out.
        Users.scrollAndTouch(buttons.getChildAt(1).findViewById(R.id.outerCard));
        Users.scrollAndTouch(pass.findViewById(R.id.altMainPurchaseButton));
        // The condition is true at once; the call only gives the store's answer a chance to be
        // handled before the check below.
        Session.waitFor("the store's answer", () -> true);
        // No purchase was recorded for this tap, so the store reports none and the backend grants
        // no time.
        assertEquals(0, backend.adFreeUntil(userId));

        BillingClient.recordTestPurchase(BillingClient.ProductType.INAPP, "adfree.week", "tok-week");
        Users.scrollAndTouch(pass.findViewById(R.id.altMainPurchaseButton));
        // A day is 86,400,000 ms, so the limit is the current time plus 518,400,000 ms. Only a
        // pass longer than six days, such as the week, can pass this check; a day pass cannot.
        Session.waitFor("the pass", () -> backend.adFreeUntil(userId) > System.currentTimeMillis() + 6 * 86_400_000L);
        Session.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && Session.find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), pass.getString(R.string.you_are_now_ad_free)) != null);
    }

    @Test
    public void aBoughtPassHidesTheInboxsNativeAd() throws Exception {
        backend = AppHost.startBackend();
        String[] user = Session.signUp(backend, "adfree");
        // Claims a number for the user and sends "Hello" to it from +12125550123, so that the
        // inbox has a conversation to wait for.
        Session.text(backend, user, Session.claimNumber(backend, user), "+12125550123", "Hello");
        Activity main = AppHost.launch();
        Session.waitFor("the number and the ads", () -> PhoneUtils.getUserNumber() != null && AdManager.INSTANCE.hasNativeAds());
        Activity pass = AppHost.start(BuyAdFreeActivity.Companion.getLaunchIntent(main, "messages"));
        ViewGroup buttons = pass.findViewById(R.id.altButtonsLayout);
        Session.waitFor("the passes", () -> buttons.getChildCount() == 3);
        BillingClient.recordTestPurchase(BillingClient.ProductType.INAPP, "adfree.month", "tok-month");
        // Child 2 is the month pass, which matches the "adfree.month" purchase recorded just
        // above.
        Users.scrollAndTouch(buttons.getChildAt(2).findViewById(R.id.outerCard));
        Users.scrollAndTouch(pass.findViewById(R.id.altMainPurchaseButton));
        Session.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && Session.find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), pass.getString(R.string.you_are_now_ad_free)) != null);

        // The inbox's next fill (the one NativeAdTest shows as a row) gets no row while the pass lasts.
        ((BottomNavigationView) main.findViewById(R.id.navigationBar)).setSelectedItemId(R.id.messageFragmentContainer);
        View inbox = main.findViewById(R.id.messageFragmentContainer);
        Session.waitFor("the conversation", () -> Session.find(inbox, "Hello") != null);
        // Delivers a native ad fill with the headline "Great offer" to the messages placement.
        MaxNativeAdLoader.testFill(main, "native-messages", "AppLovin", "Great offer", "Try it");
        // Advances the main looper's clock by 31 seconds, so that work delayed by up to that long
        // runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Session.waitFor("the inbox", () -> true);
        assertNull(Session.find(inbox, "Great offer"));
    }
}
