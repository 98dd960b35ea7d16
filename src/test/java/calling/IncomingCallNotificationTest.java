package calling;

import static calling.CallTestSupport.account;
import static calling.CallTestSupport.callFrom;
import static calling.CallTestSupport.deliverPush;
import static calling.CallTestSupport.logIn;
import static calling.CallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.analytics.PortNumbers;
import app.util.PhoneUtils;
import com.renrino.phoner.call.ui.VoipCallActivity;
import com.renrino.phoner.helpers.RejectIncomingCallReceiver;
import com.renrino.phoner.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IncomingCallNotificationTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /**
     * A call pushed while the app is in the background rings as a full-screen notification that
     * opens the call screen; its decline button rejects the call on the backend.
     */
    @Test
    public void backgroundCallRingsAsANotificationAndIsDeclined() throws Exception {
        backend = AppHost.startBackend();
        String[] alice = account(backend, "alice", "+12125550171");
        String[] bob = account(backend, "bob", "+12125550172");
        Application app = RuntimeEnvironment.getApplication();
        logIn(alice);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        waitFor("the user's numbers", () -> alice[2].equals(PhoneUtils.getUserNumber()));
        calling.CallTestSupport.registerDevice(backend, alice);
        main.pause().stop(); // the user leaves the app
        String callId = callFrom(backend, bob, "+12125550171");

        deliverPush(backend, alice, "VoipCall");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ringing = shadowOf(manager).getNotification(PortNumbers.firstPort);
        assertNotNull(ringing);
        Intent fullScreen = shadowOf(ringing.fullScreenIntent).getSavedIntent();
        assertEquals(VoipCallActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals(callId, fullScreen.getStringExtra("callId"));

        // The notification's decline button sends its broadcast to the app's receiver.
        Intent decline = new Intent(app, RejectIncomingCallReceiver.class).setAction("com.renrino.phoner.REJECT_CALL");
        PendingIntent declineButton = PendingIntent.getBroadcast(app, 12, decline, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        declineButton.send();
        waitFor("the decline to reach the backend", () -> "ended".equals(backend.callStatus(callId)));
        assertNull(shadowOf(manager).getNotification(PortNumbers.firstPort));
    }
}
