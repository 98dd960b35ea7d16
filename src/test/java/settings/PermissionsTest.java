/*
 * Opens the permissions screen from settings and checks that the notification, microphone and
 * contacts rows are shown. It then grants the microphone through the platform's prompt, which
 * swaps the enable button for the allowed one. Next it opens the same screen in onboarding mode,
 * where skipping asks for confirmation first, and the screen finishes by itself on resume once
 * contacts are also granted. Each permission is granted on the shadow application, and the
 * screen's resume is run afterward so it picks up the new state.
 */
package settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.renrino.phoner.GrantPermissionsActivity;
import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;
import start.AppHost;

/** The permissions screen: each access with its state and an enable button; onboarding mode closes once all are granted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class PermissionsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void permissionsAreShownAndRequested() throws Exception {
        backend = AppHost.startBackend();
        MainActivity main = SettingsHost.signUp("ann@example.com", "secret1");
        main.findViewById(R.id.overflowButton).performClick();
        Activity settings = AppHost.start(shadowOf(main).getNextStartedActivityForResult().intent);
        // The label is matched exactly, with its trailing spaces.
        SettingsHost.clickText(settings, "Permissions   ");
        Activity screen = AppHost.start(shadowOf(settings).getNextStartedActivity());
        assertTrue(screen.findViewById(R.id.notificationAllowedButton).isShown());
        assertTrue(screen.findViewById(R.id.micEnableButton).isShown());
        assertTrue(screen.findViewById(R.id.contactsEnableButton).isShown());

        // microphone: the platform's permission prompt, answered yes
        screen.findViewById(R.id.micEnableButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // The grant is made on the application first, so later permission checks agree with the
        // GRANTED result delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Resuming makes the screen refresh its rows, so the allowed button replaces the enable
        // button.
        SettingsHost.resume(screen);
        assertTrue(screen.findViewById(R.id.micAllowedButton).isShown());
        assertFalse(screen.findViewById(R.id.micEnableButton).isShown());

        // onboarding mode (as the free-number flow opens it): skipping asks first, and with
        // everything granted the screen closes by itself
        Activity onboarding = AppHost.start(GrantPermissionsActivity.Companion.createIntent(main, true));
        SettingsHost.clickText(onboarding, "Skip");
        SettingsHost.waitForDialog("Continue anyway");
        SettingsHost.clickDialogButton("Go back");
        // Choosing "Go back" in the skip confirmation keeps the onboarding screen open.
        assertFalse(onboarding.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SettingsHost.resume(onboarding);
        // With contacts now granted as well, the resume makes the onboarding screen finish itself.
        assertTrue(onboarding.isFinishing());
    }
}
