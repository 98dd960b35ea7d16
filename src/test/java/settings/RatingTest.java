package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.ads.AdManager;
import app.util.PhoneUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrino.textvault.R;
import com.renrino.phoner.dialogs.DialogRating;
import com.renrino.phoner.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import mainscreen.Users;
import rating.RatingManager;
import start.AppHost;
import users.Currency2;

/**
 * Rating the app: the first text sent from a new message opens the conversation with the rating
 * prompt; its Review button opens the five-star prompt: low ratings ask for feedback by e-mail,
 * high ones open the store's page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class RatingTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
        // The opened conversation set the ads' balance currency to texts; a new process starts
        // with credits, and the next test in this JVM is such a start.
        AdManager.INSTANCE.setCurrency(Currency2.CREDITS);
    }

    /** A user with a number sends a first text; the conversation opens with the prompt, Review tapped. */
    private Activity reviewAfterTheFirstText(String areaCode) throws Exception {
        backend = AppHost.startBackend();
        String[] number = new String[1];
        MainActivity main = SettingsHost.userWithNumber(backend, "ann@example.com", number, areaCode);
        SettingsHost.waitFor("the number in use", () -> number[0].equals(PhoneUtils.getUserNumber()));
        ((BottomNavigationView) main.findViewById(R.id.navigationBar)).setSelectedItemId(R.id.messageFragmentContainer);
        shadowOf(Looper.getMainLooper()).idle();
        Users.walkThrough(main.findViewById(R.id.overlayInstructionsGroup),
                main.getString(R.string.overlay_create_message_title), main.getString(R.string.overlay_phone_numbers_title));
        main.findViewById(R.id.newMessageFab).performClick();
        Activity compose = AppHost.start(shadowOf(main).getNextStartedActivity());
        ((TextView) compose.findViewById(R.id.recipientInput)).setText("+14155550123");
        ((TextView) compose.findViewById(R.id.messageBox)).setText("Hello");
        compose.findViewById(R.id.sendButton).performClick();
        SettingsHost.waitFor("the text sent", compose::isFinishing);
        Activity thread = AppHost.start(shadowOf(compose).getNextStartedActivity());
        SettingsHost.waitForDialog("Review");
        SettingsHost.clickDialogButton("Review");
        return thread;
    }

    /** The five-star prompt: taps a star and Continue; returns what it opened. */
    private static Intent rate(Activity host, int stars) throws Exception {
        Activity prompt = AppHost.start(shadowOf(host).getNextStartedActivity());
        assertEquals(DialogRating.class, prompt.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.continueButton).isShown());
        int[] ids = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        dialog.findViewById(ids[stars - 1]).performClick();
        dialog.findViewById(R.id.continueButton).performClick();
        assertTrue(prompt.isFinishing());
        return shadowOf(prompt).getNextStartedActivity();
    }

    @Test
    public void aLowRatingAsksForFeedback() throws Exception {
        Activity thread = reviewAfterTheFirstText("617");
        Intent feedback = rate(thread, 2);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("support@vendor.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // asked once only
        assertFalse(RatingManager.getInstance(thread).shouldCheckReview());
    }

    @Test
    public void aHighRatingOpensTheStoresReview() throws Exception {
        Activity thread = reviewAfterTheFirstText("206");
        Intent store = rate(thread, 5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + thread.getPackageName(), store.getDataString());
    }
}
