/*
 * Covers the rewarded ad the dial pad offers when a call is placed. With the backend's pools and
 * reward amounts set, the call button opens an intro sheet offering 3 minutes. Without a fill, the
 * load times out and an error sheet shows. With a fill, the shown ad's custom data goes to the
 * backend as a postback, the granted sheet appears and the backend holds 3 minutes. sheet waits
 * for a dialog fragment by tag and returns its dialog's view.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import api.core.ClientPreferences;
import app.ads.AdManager;
import app.grpc.GrpcRegistry;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import start.AppHost;

/** The rewarded ad the dial pad offers a user without minutes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RewardedAdTest {
    private Backend backend;

    @After
    public void stopBackend() {
        // The backend is null when the test failed before startBackend returned.
        if (backend != null) backend.stop();
    }

    @Test
    public void aWatchedAdEarnsMinutesRedeemedOverGrpcAndAnUnfilledOneShowsTheError() throws Exception {
        backend = AppHost.startBackend();
        backend.setSignupPools(20, 0, 0);
        backend.setRewardAmounts(5, 5, 3);
        String[] user = Session.signUp(backend, "watcher");
        Session.claimNumber(backend, user);
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        // The dial pad is used only after the number, the rewarded ads and the last ad reward
        // amounts from the gRPC engine have all loaded.
        Session.waitFor("the number, the ads and their rewards", () -> app.util.PhoneUtils.getUserNumber() != null
                && AdManager.INSTANCE.hasRewardedAds() && GrpcRegistry.getUserEngine().getLastAdRewardAmounts() != null);
        ((BottomNavigationView) main.findViewById(R.id.navigationBar)).setSelectedItemId(R.id.phoneFragmentContainer);
        // Idling attaches the phone fragment so its input field can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.phoneInputText)).setText("+1 212-555-0123");
        FragmentManager fm = main.getSupportFragmentManager();

        // No fill: the load gives up after its timeout and the error sheet shows.
        main.findViewById(R.id.call_button).performClick();
        View intro = sheet(fm, "RewardedAdIntroFragment");
        // The quantity 3 selects the plural form used in both sheets' messages.
        String minutes = main.getResources().getQuantityString(R.plurals.currency_minute, 3);
        assertTrue(AppHost.visibleTexts(intro).contains(main.getString(R.string.earn_n_currency, 3, minutes)));
        intro.findViewById(R.id.earnMoreButton).performClick();
        // Advancing 6 seconds of main-looper time passes the load's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View error = sheet(fm, "LoadAdErrorFragment");
        assertTrue(AppHost.visibleTexts(error).contains(main.getString(R.string.error_load_ad_timeout_title)));
        error.findViewById(R.id.cancelButton).performClick();
        // Idling lets the cancelled error sheet dismiss before the call button is clicked again.
        shadowOf(Looper.getMainLooper()).idle();

        // Filled: the ad is shown, the network confirms the reward, the app redeems it.
        MaxRewardedAd.testFill(null, "AppLovin", "minutes", 3);
        main.findViewById(R.id.call_button).performClick();
        sheet(fm, "RewardedAdIntroFragment").findViewById(R.id.earnMoreButton).performClick();
        // The wait ends when the filled ad is shown and exposes the custom data it carried.
        Session.waitFor("the ad", () -> MaxRewardedAd.testShownCustomData() != null);
        // The same custom data is posted back for the user, standing for the network's reward
        // confirmation.
        backend.rewardPostback(user[0], MaxRewardedAd.testShownCustomData());
        View granted = sheet(fm, "RewardedGrantedFragment");
        // The backend's US minutes balance after the reward.
        assertEquals(3, backend.minutes(user[0], "US"));
        List<String> texts = AppHost.visibleTexts(granted);
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.reward_ads_granted_message_currency, 3, minutes)));
    }

    /** The view of the bottom sheet shown under tag, waiting for it. */
    private static View sheet(FragmentManager fm, String tag) {
        // Both conditions are needed: the fragment can be found by its tag before its dialog
        // exists.
        Session.waitFor(tag, () -> fm.findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null);
        // The decor view of the dialog's window holds the sheet's content for text and id lookups.
        return ((DialogFragment) fm.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }
}
