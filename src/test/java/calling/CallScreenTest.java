/*
 * Drives the call screen under Robolectric with two accounts made on a locally started backend.
 * The app is logged in as one account, and the other device exists only as HTTP requests sent
 * through CallTestSupport. An incoming call reaches the app as a push that is read from the
 * backend and handed to the push service. ringingScreen then starts by hand the activity the app
 * asked for. Each test checks both sides: the screen's views and, on the backend, the call's
 * status and the history written for it.
 */
package calling;

import static calling.CallTestSupport.account;
import static calling.CallTestSupport.callFrom;
import static calling.CallTestSupport.deliverPush;
import static calling.CallTestSupport.launchAs;
import static calling.CallTestSupport.openTab;
import static calling.CallTestSupport.tap;
import static calling.CallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.analytics.VoipCall;
import app.util.PhoneUtils;
import com.renrino.phoner.call.ui.VoipCallActivity;
import com.renrino.phoner.library.PhonerService;
import com.renrino.phoner.purchase.ui.StoreActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallScreenTest {
    private Backend backend;

    @After
    public void stopBackend() {
        // The null check covers a test that failed before startBackend returned.
        if (backend != null) backend.stop();
    }

    /** The call screen the app opens for a call pushed to it while it is in the foreground. */
    private Activity ringingScreen(String[] callee) throws Exception {
        // deliverPush waits until the backend has sent a VoipCall push to the callee, then hands
        // the last such push to the push service.
        deliverPush(backend, callee, "VoipCall");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records activity starts, so the intent the app asked for is taken from
        // the application and started with AppHost.start.
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(VoipCallActivity.class.getName(), ring.getComponent().getClassName());
        Activity screen = AppHost.start(ring);
        // The visible accept and reject layout marks the screen as ringing; waitFor idles the main
        // looper meanwhile and gives up after about twenty seconds.
        waitFor("the ringing screen", () -> screen.findViewById(R.id.acceptRejectLayout).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Call screen: an incoming call is answered, muted, put on speaker, sent tones and hung up. */
    @Test
    public void incomingCallIsAnsweredControlledAndHungUp() throws Exception {
        backend = AppHost.startBackend();
        String[] alice = account(backend, "alice", "+12125550111");
        String[] bob = account(backend, "bob", "+12125550112");
        launchAs(backend, alice);
        // The number goes without the "n:" prefix because callFrom adds its own "e:" prefix to the
        // target.
        String callId = callFrom(backend, bob, "+12125550111");

        Activity screen = ringingScreen(alice);
        List<String> texts = AppHost.visibleTexts(screen.getWindow().getDecorView());
        // The callee line joins a fixed label and alice's number with a line break, in the format
        // PhoneUtils.formatInternational gives.
        assertTrue(texts.toString(), texts.contains("Incoming call to\n" + PhoneUtils.formatInternational("+12125550111")));
        assertTrue(texts.toString(), texts.contains(PhoneUtils.formatInternational("+12125550112")));
        // The call screen starts the foreground service, as the system would run it.
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PhonerService.class.getName(), serviceIntent.getComponent().getClassName());
        // The service is created and given start id 1 by hand, because Robolectric only records
        // the start request.
        PhonerService service = Robolectric.buildService(PhonerService.class, serviceIntent).create().startCommand(0, 1).get();

        tap(screen.findViewById(R.id.accept_button));
        // The answer travels over HTTP from the app's threads, so the status is polled rather than
        // read once.
        waitFor("the answer to reach the backend", () -> "answered".equals(backend.callStatus(callId)));
        waitFor("the call controls", () -> screen.findViewById(R.id.optionsGroup).getVisibility() == View.VISIBLE);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        for (int i = 0; i < 3; i++) { // the timer counts wall-clock time, a tick a second
            // The real sleep moves the wall-clock time the timer reads, and the looper advance
            // runs the tick posted for that second; neither alone moves the display.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        String timer = ((android.widget.TextView) screen.findViewById(R.id.txtTimer)).getText().toString();
        // Three ticks may read anywhere from 00:02 to 00:05, which allows for time already spent
        // before the loop.
        assertTrue(timer, timer.matches("00:0[2-5]"));

        // Index 0 relies on the answered call being the only active one.
        VoipCall call = VoipCall.getActiveCalls()[0];
        tap(screen.findViewById(R.id.mute_toggle));
        assertTrue(call.isMuted());
        tap(screen.findViewById(R.id.speaker_toggle));
        assertTrue(((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        tap(screen.findViewById(R.id.dialPadButton));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dialpadGroup).getVisibility());
        // Dial pad keys are found by their tag, so "5" is the key sending that tone.
        tap(screen.getWindow().getDecorView().findViewWithTag("5"));

        tap(screen.findViewById(R.id.cancel_button));
        // The screen is finishing as soon as the tap returns, while the backend status and the
        // service's foreground state catch up later, hence the two waits.
        assertTrue(screen.isFinishing());
        waitFor("the hang-up to reach the backend", () -> "ended".equals(backend.callStatus(callId)));
        waitFor("the service to leave the foreground", () -> shadowOf(service).isForegroundStopped());
        // Alice's history is found among her backend activities as a CallHistory element with
        // status 1, while the rejection test expects 2.
        assertTrue(backend.activities(alice[0]).stream().anyMatch(a -> a.startsWith("<CallHistory") && a.contains("status=\"1\"")));
    }

    /** Rejecting a ringing call ends it on the backend as a missed call. */
    @Test
    public void rejectedCallIsMissed() throws Exception {
        backend = AppHost.startBackend();
        String[] alice = account(backend, "alice", "+12125550121");
        String[] bob = account(backend, "bob", "+12125550122");
        launchAs(backend, alice);
        String callId = callFrom(backend, bob, "+12125550121");

        Activity screen = ringingScreen(alice);
        tap(screen.findViewById(R.id.reject_button));
        assertTrue(screen.isFinishing());
        waitFor("the rejection to reach the backend", () -> "ended".equals(backend.callStatus(callId)));
        // Status 2 is the history value this test expects for a rejected call.
        assertTrue(backend.activities(alice[0]).stream().anyMatch(a -> a.startsWith("<CallHistory") && a.contains("status=\"2\"")));
    }

    /** A caller low on minutes is warned once the call is answered: the banner and the offer to top up. */
    @Test
    public void callerLowOnMinutesIsOfferedATopUp() throws Exception {
        backend = AppHost.startBackend();
        // Set before the accounts exist, so both are created under these pools.
        backend.setSignupPools(20, 2, 0);
        String[] alice = account(backend, "alice", "+12125550131");
        String[] bob = account(backend, "bob", "+12125550132");
        MainActivity main = launchAs(backend, alice);
        View dialPad = openTab(main, R.id.phoneFragmentContainer);
        // Each digit goes through tap, which first advances the looper 1.1 seconds so no tap is
        // dropped as too close to the previous one.
        for (char c : "2125550132".toCharArray()) tap(dialPad.findViewWithTag(String.valueOf(c)));
        tap(dialPad.findViewById(R.id.call_button));
        Activity screen = AppHost.start(shadowOf(main).getNextStartedActivity());
        // callConnected holds once an active call has a start time above zero.
        waitFor("the call to connect", CallTestSupport::callConnected);
        String ring = backend.activities(bob[0]).stream().filter(a -> a.startsWith("<VoipCall")).findFirst().get();
        // Bob's VoipCall activity on the backend carries the call id, read from its callId
        // attribute.
        String callId = CallTestSupport.attr(ring, "callId");

        // Bob answers with the acceptnew action over HTTP, as his device would.
        CallTestSupport.callAction(backend, bob, callId, "acceptnew");
        deliverPush(backend, alice, "MinutesWarning");
        TextView banner = screen.findViewById(R.id.callErrorNotification);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(screen.getString(R.string.low_minutes_push_title), banner.getText().toString());
        // The offer dialog is read only after the looper has run 200 ms past the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.low_minutes_warning_top_up_now),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store intent is taken from the call screen's shadow because that screen is the one
        // that starts it.
        assertEquals(StoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen.findViewById(R.id.cancel_button));
        waitFor("the hang-up to reach the backend", () -> "ended".equals(backend.callStatus(callId)));
    }
}
