package settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import api.core.ClientPreferences;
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

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class PhoneVerificationTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void forwardingToAVerifiedPhone() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = AppHost.startBackend();
        String[] number = new String[1];
        MainActivity main = SettingsHost.userWithNumber(backend, "ann@example.com", number);
        main.findViewById(R.id.numberSwitcherCard).performClick();
        ListView list = main.findViewById(R.id.spinnerList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.settingsIcon).performClick();
        Activity settings = AppHost.start(shadowOf(main).getNextStartedActivity());

        SettingsHost.clickText(settings, "Forwarding voice mail");
        Activity forwarding = AppHost.start(shadowOf(settings).getNextStartedActivity());
        System.out.println(AppHost.visibleTexts(forwarding.getWindow().getDecorView()));
        SettingsHost.clickText(forwarding, "Call forwarding on");
        Intent verifyIntent = shadowOf(forwarding).getNextStartedActivityForResult().intent;
        Activity verify = AppHost.start(verifyIntent);
        System.out.println(AppHost.visibleTexts(verify.getWindow().getDecorView()));
        ((EditText) verify.findViewById(R.id.phoneNumberText)).setText("4158234567");
        verify.findViewById(R.id.sendOtpButton).performClick();
        String userId = ClientPreferences.INSTANCE.getUserId();
        String[] code = new String[1];
        SettingsHost.waitFor("the code", () -> (code[0] = backend.pendingAuthCode(userId, "+14158234567")) != null);
        System.out.println(AppHost.visibleTexts(verify.getWindow().getDecorView()));
        EditText otp = verify.findViewById(R.id.otpText);
        otp.setText((code[0].charAt(0) == '9' ? "0" : "9") + code[0].substring(1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("after wrong: " + verify.isFinishing() + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        otp.setText(code[0]);
        SettingsHost.waitFor("verified", verify::isFinishing);
        shadowOf(forwarding).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        SettingsHost.waitFor("forwarding saved", () -> "p:+14158234567".equals(backend.numberSetting(number[0], "voipFallbackEndPoint")));
        assertEquals("true", backend.numberSetting(number[0], "voipFallback"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(AppHost.visibleTexts(forwarding.getWindow().getDecorView()));
    }
}
