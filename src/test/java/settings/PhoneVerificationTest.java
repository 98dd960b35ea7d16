/*
 * Opens call forwarding from a claimed number's settings, enters a phone number on the
 * verification screen and requests a code. It then reads the pending code from the backend, types
 * a wrong code first and then the right one. Once verified, the result goes back to the forwarding
 * screen, which saves the phone as the number's forwarding endpoint. The last steps switch
 * forwarding to follow the account-wide setting and then off, and the backend's value reflects
 * each choice.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import api.core.ClientPreferences;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/** Phone verification by code, as the number's call forwarding routes to it. */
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
    public void callsForwardToAPhoneVerifiedByCode() throws Exception {
        backend = AppHost.startBackend();
        String[] number = new String[1];
        Activity settings = SettingsHost.openNumberSettings(SettingsHost.userWithNumber(backend, "ann@example.com", number, "212"));
        SettingsHost.clickText(settings, "Forwarding and voicemail");
        Activity forwarding = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(forwarding, "Forward calls");
        Intent[] i = new Intent[1];
        Activity verify = SettingsHost.openedForResult(forwarding, i);
        // The verification screen shows "+1" before any number is typed, which is why the ten
        // local digits entered below are looked up as "+14158234567".
        assertTrue(AppHost.visibleTexts(verify.getWindow().getDecorView()).contains("+1"));

        ((EditText) verify.findViewById(R.id.phoneNumberText)).setText("4158234567");
        verify.findViewById(R.id.sendOtpButton).performClick();
        // The user id together with the full phone number is how the backend's pending code is
        // looked up.
        String userId = ClientPreferences.INSTANCE.getUserId();
        String[] code = new String[1];
        // The lambda saves each polled value into code[0], so the code is at hand once it is
        // non-null.
        SettingsHost.waitFor("the code sent", () -> (code[0] = backend.pendingAuthCode(userId, "+14158234567")) != null);

        EditText otp = verify.findViewById(R.id.otpText);
        // Swaps only the first digit so the code is certain to be wrong, for example "123456"
        // becomes "923456" and "987654" becomes "087654".
        otp.setText((code[0].charAt(0) == '9' ? "0" : "9") + code[0].substring(1));
        SettingsHost.waitForDialog("This code is not valid.");
        SettingsHost.clickDialogButton("OK");
        // A rejected code leaves the verification screen open for another try.
        assertFalse(verify.isFinishing());

        otp.setText(code[0]);
        SettingsHost.waitFor("the phone verified", verify::isFinishing);
        // Passes the verified result back to the forwarding screen, which then saves the endpoint.
        SettingsHost.returnResult(forwarding, i[0], verify);
        // The verified phone is stored with the prefix shown, and voipFallback is set to "true" as
        // well.
        SettingsHost.waitFor("forwarding saved", () -> "p:+14158234567".equals(backend.numberSetting(number[0], "voipFallbackEndPoint")));
        assertEquals("true", backend.numberSetting(number[0], "voipFallback"));
        SettingsHost.waitFor("the forwarding shown", () -> AppHost.visibleTexts(forwarding.getWindow().getDecorView())
                .contains("Calls are forwarded to " + app.util.PhoneUtils.formatInternational("+14158234567")));

        // the number follows the account's forwarding, then forwarding is off
        SettingsHost.clickText(forwarding, forwarding.getString(R.string.follow_account_wide_settings));
        // Following the account setting stores "default" rather than true or false.
        SettingsHost.waitFor("account-wide saved", () -> "default".equals(backend.numberSetting(number[0], "voipFallback")));
        SettingsHost.clickText(forwarding, forwarding.getString(R.string.set_to_off));
        SettingsHost.waitFor("off saved", () -> "false".equals(backend.numberSetting(number[0], "voipFallback")));
    }
}
