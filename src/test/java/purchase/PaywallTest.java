package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import api.core.ClientPreferences;

import com.android.billingclient.api.BillingClient;
import com.renrino.phoner.subscription.ui.RenlaNixActivity;
import com.renrino.phoner.web.ui.WebViewerActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import start.AppHost;

/** The subscription paywall, from home's premium button. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaywallTest {
    private Backend backend;

    @After
    public void stopBackend() {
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
        assertEquals(RenlaNixActivity.class, paywall.getClass());
        return paywall;
    }

    @Test
    public void premiumButtonShowsThePlansCarouselAndLinks() throws Exception {
        Activity paywall = openPaywall("plans");
        List<String> texts = AppHost.visibleTexts(paywall.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(paywall.getString(R.string.subscribe_with_free_trial, "7")));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button_weekly, "$3.99")));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button, "$9.99")));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button_trimonthly, "$24.99")));
        assertTrue(texts.contains(paywall.getString(R.string.subscribe_button_yearly, "$79.99")));
        assertEquals(5, ((ViewPager2) paywall.findViewById(R.id.carousel)).getAdapter().getItemCount());

        paywall.findViewById(R.id.termsButton).performClick();
        Intent terms = shadowOf(paywall).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("url").contains("terms"));
        paywall.findViewById(R.id.privacyButton).performClick();
        assertTrue(shadowOf(paywall).getNextStartedActivity().getStringExtra("url").contains("privacy"));
    }

    @Test
    public void onlyAPaidPurchaseSubscribesAndItsReceiptReachesTheBackend() throws Exception {
        Activity paywall = openPaywall("subscriber");
        String userId = ClientPreferences.INSTANCE.getUserId();
        View monthly = Session.find(paywall.getWindow().getDecorView(), paywall.getString(R.string.subscribe_button, "$9.99"));

        monthly.performClick();
        Session.waitFor("the store's answer", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(backend.subscription(userId));
        assertFalse(paywall.isFinishing());

        BillingClient.recordTestPurchase(BillingClient.ProductType.SUBS, "premium.monthly", "tok-monthly");
        monthly.performClick();
        Session.waitFor("the subscription", () -> backend.subscription(userId) != null);
        assertEquals("premium.monthly", backend.subscription(userId)[0]);
        Session.waitFor("the completion message", () -> Session.find(latestDialogView(),
                paywall.getString(R.string.subscription_completed_title)) != null);
        Session.find(latestDialogView(), paywall.getString(R.string.okay)).performClick();
        assertTrue(paywall.isFinishing());
        assertEquals(RenlaNixActivity.RESULT_CODE_CHECKOUT_COMPLETED, shadowOf(paywall).getResultCode());
    }

    @Test
    public void cancelAndBackLeaveForTheNextPage() throws Exception {
        Activity paywall = openPaywall("closer");
        paywall.findViewById(R.id.cancelButton).performClick();
        assertTrue(paywall.isFinishing());
        assertEquals(2, shadowOf(paywall).getResultCode());
        assertEquals(1, ClientPreferences.INSTANCE.getNoThanksCount());
    }

    private static View latestDialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? new View(org.robolectric.RuntimeEnvironment.getApplication()) : d.getWindow().getDecorView();
    }
}
