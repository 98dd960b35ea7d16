package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
public class AccountSettingsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void accountSettings() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = AppHost.startBackend();
        MainActivity main = SettingsHost.signUp("ann@example.com", "secret1");
        main.findViewById(R.id.overflowButton).performClick();
        Intent[] i = new Intent[1];
        Activity settings = SettingsHost.openedForResult(main, i);
        Intent settingsIntent = i[0];

        // change password: a wrong current password is refused
        SettingsHost.clickText(settings, "Change password");
        Activity password = AppHost.start(shadowOf(settings).getNextStartedActivity());
        ((EditText) password.findViewById(R.id.currentPasswordTextView)).setText("wrong1");
        ((EditText) password.findViewById(R.id.passwordTextView)).setText("better2");
        ((EditText) password.findViewById(R.id.confirmPasswordTextView)).setText("better2");
        password.findViewById(R.id.setPasswordButton).performClick();
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(SettingsHost.dialogTexts());

        // log out
        SettingsHost.clickText(settings, "Logout");
        System.out.println(AppHost.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
