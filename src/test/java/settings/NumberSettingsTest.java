package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
public class NumberSettingsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void numberSettingsAreSavedAndReadBack() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = AppHost.startBackend();
        String[] number = new String[1];
        MainActivity main = SettingsHost.userWithNumber(backend, "ann@example.com", number);
        main.findViewById(R.id.numberSwitcherCard).performClick();
        ListView list = main.findViewById(R.id.spinnerList);
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.settingsIcon).performClick();
        Activity settings = AppHost.start(shadowOf(main).getNextStartedActivity());
        System.out.println(AppHost.visibleTexts(settings.getWindow().getDecorView()));

        // rename
        SettingsHost.clickText(settings, "Name this number");
        Intent renameIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity rename = AppHost.start(renameIntent);
        System.out.println(renameIntent + " " + rename + AppHost.visibleTexts(rename.getWindow().getDecorView()));
        ((EditText) rename.findViewById(R.id.simpleEditText)).setText("Work");
        rename.findViewById(R.id.submitButton).performClick();
        SettingsHost.waitFor("the rename", rename::isFinishing);
        assertEquals("Work", backend.numberSetting(number[0], "name"));
        shadowOf(settings).receiveResult(renameIntent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(AppHost.visibleTexts(settings.getWindow().getDecorView()));

        // hide preview
        SettingsHost.clickText(settings, "Hide notification preview title");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        SettingsHost.waitFor("preview hidden", () -> "true".equals(backend.numberSetting(number[0], "notificationPrivacy")));

        // do not disturb
        SettingsHost.clickText(settings, "Do not disturb");
        Activity dnd = AppHost.start(shadowOf(settings).getNextStartedActivity());
        System.out.println(AppHost.visibleTexts(dnd.getWindow().getDecorView()));
        SettingsHost.clickText(dnd, "All the time");
        dnd.onBackPressed();
        SettingsHost.waitFor("dnd", () -> "00:00:00:00".equals(backend.numberSetting(number[0], "doNotDisturb")));

        // notification sound
        SettingsHost.clickText(settings, "Notification sound");
        Activity sounds = AppHost.start(shadowOf(settings).getNextStartedActivity());
        System.out.println(AppHost.visibleTexts(sounds.getWindow().getDecorView()));
        SettingsHost.clickText(sounds, "Dimple");
        sounds.onBackPressed();
        SettingsHost.waitFor("sound", () -> "Dimple".equals(backend.numberSetting(number[0], "notificationSound")));
        SettingsHost.resume(settings);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(AppHost.visibleTexts(settings.getWindow().getDecorView()));

        // deactivate
        SettingsHost.clickText(settings, "Deactivate this number");
        SettingsHost.waitFor("confirm", () -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent confirmIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity confirm = AppHost.start(confirmIntent);
        System.out.println(confirm + " " + AppHost.visibleTexts(confirm.getWindow().getDecorView()));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println(d + " " + AppHost.visibleTexts(d.getWindow().getDecorView()));
        d.findViewById(R.id.confirm_button).performClick();
        SettingsHost.waitFor("deactivated", () -> backend.ownerOf(number[0]) == null);
        SettingsHost.waitFor("confirm closes", confirm::isFinishing);
        shadowOf(settings).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        SettingsHost.waitFor("settings close", settings::isFinishing);
        System.out.println("RESULT " + shadowOf(settings).getResultCode());
    }
}
