package purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amplitude.experiment.Experiment;
import com.amplitude.experiment.Variant;
import com.renrino.phoner.subscription.ui.BuyNumberSuccessActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/**
 * The after-purchase screen's activation tasks (PaywallTest reaches the screen itself): shown to
 * the activation experiment's treatment when the paywall asks for them, each tells the paywall's
 * caller where to go next.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BuyNumberSuccessTest {
    private static final String ACTIVATION = "adr-user-activation-phase-1";
    private Backend backend;

    @After
    public void stopBackend() {
        Experiment.INSTANCE.setLocalVariant(ACTIVATION, new Variant());
        if (backend != null) backend.stop();
    }

    @Test
    public void firstCallAndFirstTextTellTheCallerToOpenTheDialPadOrANewMessage() throws Exception {
        backend = AppHost.startBackend();
        Experiment.INSTANCE.setLocalVariant(ACTIVATION, new Variant("treatment", null));
        Session.signUp(backend, "activator");
        Activity main = AppHost.launch();

        Activity success = AppHost.start(BuyNumberSuccessActivity.Companion.createIntent(main, "+12126580208", true));
        assertTrue(Session.find(success.findViewById(R.id.makeCallButton), success.getString(R.string.make_my_first_call)) != null);
        success.findViewById(R.id.makeCallButton).performClick();
        assertTrue(success.isFinishing());
        Intent result = shadowOf(success).getResultIntent();
        assertTrue(result.getBooleanExtra("switchToDialPad", false));
        assertFalse(result.getBooleanExtra("switchToNewMessage", false));

        success = AppHost.start(BuyNumberSuccessActivity.Companion.createIntent(main, "+12126580208", true));
        success.findViewById(R.id.sendTextButton).performClick();
        assertTrue(shadowOf(success).getResultIntent().getBooleanExtra("switchToNewMessage", false));
    }
}
