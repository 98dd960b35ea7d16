/*
 * Robolectric tests for the buy-credits screen that the main screen's button opens. Each test
 * starts a backend, signs up a user, launches the main screen and waits for the ad reward amounts
 * before it opens the screen. Session.next returns the activity the previous one started. The row
 * helper builds each list row through the adapter to find one by its text. The first test buys the
 * 500 pack through a recorded test purchase and checks the balance on the backend and on the
 * confirmation screen. The second test taps the booster with a rewarded ad filled and waits for
 * that ad to be shown.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import api.core.ClientPreferences;
import app.ads.AdManager;
import app.grpc.GrpcRegistry;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.renrino.phoner.purchase.ui.BuyCreditsActivity;
import com.renrino.phoner.purchase.ui.CreditsAddedActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import backend.Backend;
import start.AppHost;

/** Home's buy-credits screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BuyCreditsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        BillingClient.clearTestPurchases();
        if (backend != null) backend.stop();
    }

    @Test
    public void creditPacksAndTheBoosterAreSoldAndTheBalanceShowsBeforeAndAfter() throws Exception {
        backend = AppHost.startBackend();
        Session.signUp(backend, "creditor");
        String userId = ClientPreferences.INSTANCE.getUserId();
        Activity main = AppHost.launch();
        // Both tests wait for the reward amounts before they open the screen, so that the list is
        // built with them.
        Session.waitFor("the reward amounts", () -> GrpcRegistry.getUserEngine().getLastAdRewardAmounts() != null);
        main.findViewById(R.id.buyCreditsButton).performClick();
        Activity buy = Session.next(main);
        assertEquals(BuyCreditsActivity.class, buy.getClass());
        ListView list = buy.findViewById(R.id.listView);
        Session.waitFor("the packs", () -> list.getAdapter() != null);
        // Quantity 500 picks the plural form of the credit unit.
        String credits = buy.getResources().getQuantityString(R.plurals.currency_credit, 500);
        View pack = row(list, "500 " + credits);
        assertNotNull(pack);
        // The number is written with a grouping comma, as in the default test locale.
        assertNotNull(row(list, "10,000 " + credits));
        View booster = row(list, buy.getString(R.string.booster_pack));
        assertNotNull(booster);
        assertNotNull(Session.find(booster, "5 " + buy.getResources().getQuantityString(R.plurals.currency_credit, 5)));

        BillingClient.recordTestPurchase(BillingClient.ProductType.INAPP, "credits.500", "tok-credits");
        // Tapping the price starts the purchase, and the "credits.500" record above lets it
        // succeed.
        pack.findViewById(R.id.itemPrice).performClick();
        Activity added = Session.next(buy);
        assertEquals(CreditsAddedActivity.class, added.getClass());
        assertEquals(500, backend.credits(userId));
        List<String> texts = AppHost.visibleTexts(added.getWindow().getDecorView());
        // The balance number and its label are in one text with a line break between them: 0
        // before the purchase and 500 after.
        assertTrue(texts.toString(), texts.contains("0\n" + added.getString(R.string.credits)));
        assertTrue(texts.toString(), texts.contains("500\n" + added.getString(R.string.credits)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theBoostersFirstTapShowsAFilledAd() throws Exception {
        backend = AppHost.startBackend();
        Session.signUp(backend, "booster");
        Activity main = AppHost.launch();
        Session.waitFor("the ads and their rewards", () -> AdManager.INSTANCE.hasRewardedAds()
                && GrpcRegistry.getUserEngine().getLastAdRewardAmounts() != null);
        main.findViewById(R.id.buyCreditsButton).performClick();
        Activity buy = Session.next(main);
        ListView list = buy.findViewById(R.id.listView);
        Session.waitFor("the booster", () -> Session.find(list, buy.getString(R.string.booster_pack)) != null);
        // Fills the rewarded ad with 5 "credits" before the tap, so the booster has an ad to show.
        MaxRewardedAd.testFill(null, "AppLovin", "credits", 5);
        View booster = Session.find(list, buy.getString(R.string.booster_pack));
        while (booster.getParent() != list) booster = (View) booster.getParent();
        mainscreen.Users.touch(booster.findViewById(R.id.itemPrice));
        Session.waitFor("the ad", () -> MaxRewardedAd.testShownCustomData() != null);
    }

    /**
     * Passing null as the convertView makes the adapter build a new view for each position. This
     * finds rows even when they are off screen. The helper returns the first row that contains the
     * title, or null if no row does.
     */
    private static View row(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            if (Session.find(v, title) != null) return v;
        }
        return null;
    }
}
