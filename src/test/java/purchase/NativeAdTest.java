package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ads.AdManager;
import app.util.PhoneUtils;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.gms.ads.AdLoader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrino.phoner.ads.ui.BuyAdFreeActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import backend.Backend;
import start.AppHost;

/** Native ads in the inbox and the recents list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NativeAdTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void aLoadedAdGetsARowAndDismissingItOffersTheAdFreePass() throws Exception {
        backend = AppHost.startBackend();
        String[] user = Session.signUp(backend, "reader");
        String mine = Session.claimNumber(backend, user);
        Session.text(backend, user, mine, "+12125550123", "Hello");
        String caller = Session.missedCall(backend, mine);
        Activity main = AppHost.launch();
        Session.waitFor("the number and the ads", () -> PhoneUtils.getUserNumber() != null && AdManager.INSTANCE.hasNativeAds());
        BottomNavigationView tabs = main.findViewById(R.id.navigationBar);
        View inbox = main.findViewById(R.id.messageFragmentContainer);

        // No fill: the inbox lists the conversation and no ad row.
        tabs.setSelectedItemId(R.id.messageFragmentContainer);
        Session.waitFor("the conversation", () -> Session.find(inbox, "Hello") != null);
        assertNull(Session.find(inbox, "Great offer"));

        // The next loads are filled: the ad gets its row, the holder above the list its ad, and
        // dismissing the row's ad offers the pass. The row's fill goes to this screen's loader: the
        // screens earlier tests in this JVM left open still observe the ads and reload with it.
        // A Google ad is not shown in the inbox; the loads after it still run.
        MaxNativeAdLoader.testFill(main, "native-messages", "Google AdMob", "Skipped offer", "Not here");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        MaxNativeAdLoader.testFill(main, "native-messages", "AppLovin", "Great offer", "Try it");
        AdLoader.testFill("Inbox deal");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Session.waitFor("the inbox ads", () -> Session.find(inbox, "Great offer") != null
                && Session.find(inbox.findViewById(R.id.adHolder), "Inbox deal") != null);
        assertNull(Session.find(inbox, "Skipped offer"));
        inbox.findViewById(R.id.adDismissButton).performClick();
        Intent pass = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyAdFreeActivity.class.getName(), pass.getComponent().getClassName());
        assertEquals("messages", pass.getStringExtra("source"));

        // The recents list: the missed call and no ad row, then the next refresh's ad above it.
        tabs.setSelectedItemId(R.id.callHistoryFragmentContainer);
        View recents = main.findViewById(R.id.callHistoryFragmentContainer);
        String callerShown = PhoneUtils.formatInternational(caller);
        Session.waitFor("the missed call", () -> Session.find(recents, callerShown) != null);
        assertNull(Session.find(recents, "Recent offer"));
        MaxNativeAdLoader.testFill(main, "native-recents", "AppLovin", "Recent offer", "Call more");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Session.waitFor("the recents ad", () -> Session.find(recents, "Recent offer") != null);
        recents.findViewById(R.id.adDismissButton).performClick();
        pass = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyAdFreeActivity.class.getName(), pass.getComponent().getClassName());
        assertEquals("recent", pass.getStringExtra("source"));
    }
}
