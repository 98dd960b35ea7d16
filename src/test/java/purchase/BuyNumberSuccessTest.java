package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amplitude.experiment.Experiment;
import com.amplitude.experiment.Variant;
import app.util.PhoneUtils;
import com.google.android.material.navigation.NavigationBarView;
import com.renrino.phoner.message.ui.CreateNewMessageActivity;
import com.renrino.phoner.subscription.ui.BuyNumberSuccessActivity;
import com.renrino.phoner.ui.main.MainActivity;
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
 * the activation experiment's treatment when the paywall asks for them, each tells the main screen
 * where to go next.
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
    public void firstCallAndFirstTextLeadTheMainScreenToTheDialPadOrANewMessage() throws Exception {
        backend = AppHost.startBackend();
        Experiment.INSTANCE.setLocalVariant(ACTIVATION, new Variant("treatment", null));
        Session.claimNumber(backend, Session.signUp(backend, "activator"));
        MainActivity main = (MainActivity) AppHost.launch();
        Session.waitFor("the user's number", () -> PhoneUtils.getUserNumber() != null);

        // The purchase flow opened from home hands the after-purchase screen's answer back up to the main screen.
        Activity success = successScreen(main);
        assertTrue(Session.find(success.findViewById(R.id.makeCallButton), success.getString(R.string.make_my_first_call)) != null);
        success.findViewById(R.id.makeCallButton).performClick();
        assertTrue(success.isFinishing());
        handBack(main, success);
        assertEquals(R.id.phoneFragmentContainer, ((NavigationBarView) main.findViewById(R.id.navigationBar)).getSelectedItemId());
        assertTrue(main.findViewById(R.id.phoneFragmentContainer).isShown());

        success = successScreen(main);
        success.findViewById(R.id.sendTextButton).performClick();
        handBack(main, success);
        assertEquals(CreateNewMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent flow;

    private Activity successScreen(MainActivity main) throws Exception {
        main.findViewById(R.id.getPremiumNumberButtonOne).performClick();
        flow = Session.nextIntent(main);
        return AppHost.start(BuyNumberSuccessActivity.Companion.createIntent(main, "+12126580208", true));
    }

    private void handBack(MainActivity main, Activity success) {
        shadowOf(main).receiveResult(flow, 21012, shadowOf(success).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
