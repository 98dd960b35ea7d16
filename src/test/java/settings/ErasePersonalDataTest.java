/*
 * Goes from the main screen's overflow button through settings and privacy information to the
 * erase-personal-data screen, then taps each link in its two explanation texts. tapLink finds a
 * link by the words it covers, requires exactly one clickable span there, fires it and returns the
 * intent the screen started. Each assertion checks one link's target: a help article loaded into a
 * web view, a mail intent whose subject is built from app strings, and two pages passed through a
 * "url" extra.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/** Erasing personal data: the explanation with its links to web pages and the e-mail request. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class ErasePersonalDataTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Taps the link of a text that shows the given words; returns the screen it opened. */
    private static Intent tapLink(Activity screen, TextView text, String words) {
        Spanned spanned = (Spanned) text.getText();
        // indexOf gives -1 when the words are missing; the span range is then wrong and the count
        // assertion fails with the words as its message.
        int at = spanned.toString().indexOf(words);
        // Only spans overlapping the words' range come back, so other links in the same text are
        // not counted.
        ClickableSpan[] links = spanned.getSpans(at, at + words.length(), ClickableSpan.class);
        assertEquals(words, 1, links.length);
        links[0].onClick(text);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eraseDataLinksOpenThePagesAndTheRequestEmail() throws Exception {
        backend = AppHost.startBackend();
        MainActivity main = SettingsHost.signUp("ann@example.com", "secret1");
        main.findViewById(R.id.overflowButton).performClick();
        // The main screen opens settings for a result, so its intent is taken from the for-result
        // record and not from the plain started-activity queue.
        Activity settings = AppHost.start(shadowOf(main).getNextStartedActivityForResult().intent);
        SettingsHost.clickText(settings, "Privacy information");
        Activity privacy = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(privacy, "Erase personal data");
        Activity erase = AppHost.start(shadowOf(privacy).getNextStartedActivity());
        TextView subscriptions = erase.findViewById(R.id.cancelSubscriptionsInfo);
        TextView eraseInfo = erase.findViewById(R.id.eraseMyDataInfo);

        Intent article = tapLink(erase, subscriptions, "how to cancel a subscription");
        // The article intent is started as a screen of its own so the URL its web view loads can
        // be read.
        Activity page = AppHost.start(article);
        assertEquals("https://support.example/hc/en-us/articles/100002", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        Intent request = tapLink(erase, eraseInfo, "send us a deletion request");
        assertEquals(Intent.ACTION_SENDTO, request.getAction());
        // The expected subject is the deletion-request string formatted with the app's name, both
        // taken from the same resources the screen uses.
        assertEquals(erase.getString(R.string.account_deletion_request_app, erase.getString(R.string.app_name)),
                request.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("https://www.vendor.example/privacy-mobile/", tapLink(erase, eraseInfo, "privacy policy").getStringExtra("url"));
        assertEquals("https://www.vendor.example/terms-mobile/", tapLink(erase, eraseInfo, "terms of service").getStringExtra("url"));
    }
}
