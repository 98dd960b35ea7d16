/*
 * Checks the eSIM troubleshooting guide screen opened from the data tab. The first test points
 * remote config defaults at guide files served by the test backend and sets the maker to Google.
 * It waits until the downloaded instructions are stored in the app's preferences, then reads the
 * guide's steps and follows its FAQ and support links through the intents they start. The second
 * test sets no guide location, so nothing is stored, and expects the guide bundled with the app.
 */
package dataplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.prefs.PrefsRegistry;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renrino.phoner.dataPlan.ui.DataPlanTroubleshootGuideActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.phoner.web.ui.WebViewerActivity;
import com.renrino.textvault.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;

import backend.Backend;
import start.AppHost;

/** The eSIM troubleshooting guide for the phone's maker, downloaded by the data tab; its FAQ and support links. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TroubleshootGuideTest {
    /**
     * Set by each test so stopBackend can stop it after a failure too.
     */
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void showsThePixelGuideWithFaqAndSupport() throws Exception {
        backend = AppHost.startBackend();
        Session.signIn(backend, "tess");
        // ShadowBuild changes Build.MANUFACTURER for this test, which makes the Pixel guide the
        // one expected.
        ShadowBuild.setManufacturer("Google");
        // Where the guides are hosted comes from remote config, as the tab reads it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of(
                "dataPlanTroubleshootGuideURL", backend.apiUrl() + "troubleshoot-android.json",
                "dataPlanTroubleshootGuidePixelURL", backend.apiUrl() + "troubleshoot-pixel.json"));
        MainActivity main = (MainActivity) AppHost.launch();
        View tab = DataTabTest.openDataTab(main);
        // The download finishes off the main thread; non-empty stored instructions mark it done
        // before the guide is opened.
        assertTrue(Session.waitFor(() -> !PrefsRegistry.getPhonerPreferences().getTroubleshootInstructions().isEmpty()));

        tab.findViewById(R.id.troubleshootButton).performClick();
        Activity guide = BuyPlanTest.follow(main);
        assertEquals(DataPlanTroubleshootGuideActivity.class, guide.getClass());
        View page = guide.getWindow().getDecorView();
        assertTrue(Session.texts(page).contains("If your eSIM does not connect, try these steps in order."));
        String steps = DataTabTest.rows(page, R.id.recyclerView);
        assertTrue(steps, steps.contains("Step 1") && steps.contains("Open Settings, Network and internet, SIMs and switch the eSIM on."));
        assertTrue(steps, steps.contains("Step 2") && steps.contains("See FAQs") && steps.contains("Contact support"));

        // laidOut is applied again before the click so the row holding the link exists as a child
        // view.
        Session.clickText(DataTabTest.laidOut(page, R.id.recyclerView), "See FAQs");
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // support link's intent.
        Intent faq = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(faq.getStringExtra("url").startsWith("https://"));

        Session.clickText(DataTabTest.laidOut(page, R.id.recyclerView), "Contact support");
        Intent chooser = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The support link opens a chooser; the SENDTO intent it wraps sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** Before any guide was downloaded (its host unreachable), the guide the app carries shows. */
    @Test
    public void opensTheBundledGuideWhenNoneWasDownloaded() throws Exception {
        backend = AppHost.startBackend();
        Session.signIn(backend, "tom");
        MainActivity main = (MainActivity) AppHost.launch();
        View tab = DataTabTest.openDataTab(main);
        // With no guide location set here nothing can be downloaded, so the stored instructions
        // are empty at once, without waiting.
        assertTrue(PrefsRegistry.getPhonerPreferences().getTroubleshootInstructions().isEmpty());
        tab.findViewById(R.id.troubleshootButton).performClick();
        Activity guide = BuyPlanTest.follow(main);
        String steps = DataTabTest.rows(guide.getWindow().getDecorView(), R.id.recyclerView);
        // The bundled steps name Connections and SIM manager, unlike the Pixel guide's Network and
        // internet and SIMs, which tells the two guides apart.
        assertTrue(steps, steps.contains("Step 1") && steps.contains("Open Settings, Connections, SIM manager and switch the eSIM on."));
    }
}
