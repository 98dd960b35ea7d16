package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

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
import start.AppHost;
import util.DialogUtilsKt;

/**
 * Rating the app: the prompt a sent text raises (MessageThreadActivity.onSendSuccess calls
 * maybeShowRatingPrompt; shown here over the main screen), then the five-star prompt: low
 * ratings ask for feedback by e-mail, high ones open the store's page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class RatingTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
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
    public void lowRatingsAskForFeedbackHighOnesForAReview() throws Exception {
        backend = AppHost.startBackend();
        MainActivity main = SettingsHost.signUp("ann@example.com", "secret1");

        assertTrue(DialogUtilsKt.maybeShowRatingPrompt(main));
        SettingsHost.clickDialogButton("Review");
        Intent feedback = rate(main, 2);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("support@vendor.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // asked once only
        assertFalse(DialogUtilsKt.maybeShowRatingPrompt(main));

        rating.RatingManager.getInstance(main).openRating(main);
        Intent store = rate(main, 5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }
}
