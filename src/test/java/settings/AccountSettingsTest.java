package settings;

import static org.junit.Assert.assertEquals;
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
        Activity settings = AppHost.start(shadowOf(main).getNextStartedActivity());
        System.out.println(AppHost.visibleTexts(settings.getWindow().getDecorView()));
        for (String row : new String[] {"Email label", "Change password", "Generate PIN", "Permissions   ", "Setup call forwarding", "Privacy information", "Manage ID verification"}) {
            try {
                SettingsHost.clickText(settings, row);
                Intent next = shadowOf(settings).getNextStartedActivity();
                Activity screen = AppHost.start(next);
                System.out.println(row + " -> " + screen + " " + AppHost.visibleTexts(screen.getWindow().getDecorView()));
            } catch (Throwable t) {
                System.out.println(row + " FAILED " + t);
                t.printStackTrace(System.out);
            }
        }
        SettingsHost.clickText(settings, "Restore purchases");
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("restore: " + (d == null ? null : AppHost.visibleTexts(d.getWindow().getDecorView())));
    }
}
