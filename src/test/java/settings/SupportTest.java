/*
 * Signs a user up against a fresh backend and checks two support paths. The help screen, opened
 * from the data tab, loads the help center page in a web view whose client lets ordinary links
 * load inside the view and hands mail links to another activity, wrapped in an intent extra. The
 * contact path starts the main screen from a support notification's extras and follows it to the
 * support screen. There it checks the e-mail intent that a chooser carries, including the user's
 * id in its body.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/** Support: the help center web page (mail links handed to the platform) and contact us by e-mail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class SupportTest {
    private Backend backend;

    /**
     * Runs even after a failed test; backend stays null if startBackend threw, so only a started
     * backend is stopped.
     */
    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** A tap on a link of the page the web view shows. */
    private static WebResourceRequest link(String url) {
        // Only the URL varies: the request is a main-frame GET made by a user gesture, not a
        // redirect, with no headers, so the client decides on the link alone.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void helpCenterAndContactUsByEmail() throws Exception {
        backend = AppHost.startBackend();
        MainActivity main = SettingsHost.signUp("ann@example.com", "secret1");

        // the help center from the data tab's questions
        ((BottomNavigationView) main.findViewById(R.id.navigationBar)).setSelectedItemId(R.id.dataFragmentContainer);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SettingsHost.tap(main.findViewById(R.id.faqButton));
        Activity help = AppHost.start(shadowOf(main).getNextStartedActivity());
        WebView web = help.findViewById(R.id.webview);
        assertEquals("https://help.vendor.example/hc/en-us/categories/115000383253-Text-Vault", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False means the web view loads the https article itself; true for the mailto link means
        // the client took it over and started an activity, which the next line reads.
        assertFalse(client.shouldOverrideUrlLoading(web, link("https://help.vendor.example/hc/en-us/articles/1")));
        assertTrue(client.shouldOverrideUrlLoading(web, link("mailto:support@vendor.example")));
        // The started intent wraps the mail intent in EXTRA_INTENT; its data is the bare mailto
        // scheme, so no address travels in the URI.
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        // contact us, from the support notification: without an e-mail on file the user is asked
        // to add one or to write to support
        Intent notification = new Intent(main, MainActivity.class)
                .putExtra("deepLink", "ZENDESK_RESOLUTION_CENTER_UPDATE").putExtra("resolutionCenterTicketId", "");
        // MainActivity reacts to the deep-link extras by starting another screen, which the next
        // line starts as the support screen.
        Activity opened = AppHost.start(notification);
        Activity support = AppHost.start(shadowOf(opened).getNextStartedActivity());
        SettingsHost.clickText(support, "Contact us");
        SettingsHost.waitForDialog("Email support");
        SettingsHost.clickDialogButton("Email support");
        Intent chooser = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@vendor.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body must include the user id held in the client preferences after sign-up.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(api.core.ClientPreferences.INSTANCE.getUserId()));
    }
}
