/*
 * Claims a number for a new user, opens its settings from the main screen and changes each setting
 * in turn: name, colour, notification preview, call recording, do-not-disturb schedule,
 * notification sound and ringtone. Every change is then read back from the backend, or from local
 * prefs where the setting stays on the device. The test then shares and copies the number,
 * deactivates it and finally deletes it. Screens opened for a result are passed their outcome
 * through the one-element intent array i, which is reused for every such screen. The order
 * matters: deletion is only offered once the number has been deactivated, and the settings screen
 * is reopened for that step.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.util.PhoneUtils;
import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import start.AppHost;

/** A number's settings, opened from the main screen's number switcher, saved to the backend and read back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class NumberSettingsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /**
     * Collects the texts currently shown anywhere in the activity's window.
     */
    private static List<String> texts(Activity a) {
        return AppHost.visibleTexts(a.getWindow().getDecorView());
    }

    /** Opens a time field's picker and types a time in its keyboard mode. */
    private static void pickTime(Activity screen, int field, String hour, String minute, boolean pm) {
        SettingsHost.tap(screen.findViewById(field));
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Switches the material time picker from clock mode to keyboard entry, so hours and
        // minutes can be typed as text.
        picker.findViewById(com.google.android.material.R.id.material_timepicker_mode_button).performClick();
        // Idling lets the mode switch build the text inputs before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) picker.findViewById(com.google.android.material.R.id.material_hour_text_input)
                .findViewById(com.google.android.material.R.id.material_timepicker_edit_text)).setText(hour);
        ((EditText) picker.findViewById(com.google.android.material.R.id.material_minute_text_input)
                .findViewById(com.google.android.material.R.id.material_timepicker_edit_text)).setText(minute);
        // The hour is typed in 12-hour form, so AM or PM is set with its own button.
        picker.findViewById(pm ? com.google.android.material.R.id.material_clock_period_pm_button
                : com.google.android.material.R.id.material_clock_period_am_button).performClick();
        picker.findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        // Idling after OK lets the picker hand the chosen time back to the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOfANumberAreSavedAndReadBack() throws Exception {
        backend = AppHost.startBackend();
        // A one-element array lets the helper hand back the claimed number for the later lookups.
        String[] number = new String[1];
        MainActivity main = SettingsHost.userWithNumber(backend, "ann@example.com", number, "212");
        Activity settings = SettingsHost.openNumberSettings(main);
        assertTrue(texts(settings).contains(PhoneUtils.formatInternational(number[0])));

        // rename
        SettingsHost.clickText(settings, "Name this number");
        // Filled by each openedForResult call with the request intent, which returnResult needs in
        // order to deliver that screen's outcome.
        Intent[] i = new Intent[1];
        Activity rename = SettingsHost.openedForResult(settings, i);
        ((EditText) rename.findViewById(R.id.simpleEditText)).setText("Work");
        rename.findViewById(R.id.submitButton).performClick();
        SettingsHost.waitFor("the rename", rename::isFinishing);
        // Passes the rename screen's result back to settings, which then shows the new name.
        SettingsHost.returnResult(settings, i[0], rename);
        assertEquals("Work", backend.numberSetting(number[0], "name"));
        assertTrue(texts(settings).contains("Work"));

        // colour and hide preview: saved after their short delay
        SettingsHost.tap(settings.findViewById(R.id.button3));
        SettingsHost.clickText(settings, "Hide notification previews");
        // Moves the main looper clock on three seconds so the delayed saves for colour and preview
        // run; the backend should then hold "3" for the tapped colour button and "true" for hidden
        // previews.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SettingsHost.waitFor("colour and preview saved", () -> "3".equals(backend.numberSetting(number[0], "color"))
                && "true".equals(backend.numberSetting(number[0], "notificationPrivacy")));

        // call recording asks for consent and is kept on the device
        SettingsHost.clickText(settings, "Record phone call");
        SettingsHost.clickDialogButton("Continue");
        // Recording mode is read from local number prefs, since this setting is kept on the
        // device.
        assertTrue(app.prefs.PrefsRegistry.INSTANCE.getUserNumbersPrefs().isRecordMode(number[0]));

        // do not disturb on a schedule, 10:30 PM to 7:00 AM
        SettingsHost.clickText(settings, "Do not disturb");
        Activity dnd = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(dnd, "Customize");
        pickTime(dnd, R.id.timepickerStart, "10", "30", true);
        pickTime(dnd, R.id.timepickerEnd, "7", "00", false);
        dnd.onBackPressed();
        // 10:30 PM becomes 22:30 and 7:00 AM becomes 07:00; they are joined by colons into the
        // stored "22:30:07:00".
        SettingsHost.waitFor("do not disturb saved", () -> "22:30:07:00".equals(backend.numberSetting(number[0], "doNotDisturb")));

        // notification sound, with its preview
        SettingsHost.clickText(settings, "Notification sound");
        Activity sounds = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(sounds, "Dimple");
        sounds.onBackPressed();
        SettingsHost.waitFor("sound saved", () -> "Dimple".equals(backend.numberSetting(number[0], "notificationSound")));

        // ringtone (its own list)
        SettingsHost.clickText(settings, "Ringtone");
        Activity rings = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(rings, "Bedrock");
        rings.onBackPressed();
        SettingsHost.waitFor("ringtone saved", () -> "Bedrock".equals(backend.numberSetting(number[0], "ringTone")));

        // read back on return
        SettingsHost.resume(settings);
        List<String> shown = texts(settings);
        // On failure the assertion message is the full list of shown texts.
        assertTrue(shown.toString(), shown.contains("Dimple") && shown.contains("Bedrock") && shown.contains("ON"));

        // share and copy the number
        SettingsHost.tap(settings.findViewById(R.id.shareButton));
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // A long press on the number copies it, and the clipboard must then hold the raw number,
        // not the formatted one.
        settings.findViewById(R.id.numberText).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number[0], clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // deactivate, confirmed
        SettingsHost.clickText(settings, "Deactivate this number");
        // The confirmation screen is started later rather than at once, so the test polls until a
        // for-result start is recorded before taking it.
        SettingsHost.waitFor("the confirmation", () -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Activity confirm = SettingsHost.openedForResult(settings, i);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        SettingsHost.waitFor("the number deactivated", confirm::isFinishing);
        SettingsHost.returnResult(settings, i[0], confirm);
        SettingsHost.waitFor("the settings closed", settings::isFinishing);
        // After deactivation the local number object still exists but is marked deleted, which is
        // why its settings can be reopened below.
        assertTrue(PhoneUtils.findPhonerObject(number[0]).getBoolean("deleted", false));

        // the deactivated number is deleted, confirmed
        Activity deactivated = SettingsHost.openNumberSettings(main);
        SettingsHost.clickText(deactivated, "Delete this number");
        Activity delete = SettingsHost.openedForResult(deactivated, i);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        SettingsHost.waitFor("the number deleted", delete::isFinishing);
        // Deletion removes the number both from the backend's owners and from the local number
        // objects.
        assertNull(backend.ownerOf(number[0]));
        assertNull(PhoneUtils.findPhonerObject(number[0]));
        SettingsHost.returnResult(deactivated, i[0], delete);
        assertTrue(deactivated.isFinishing());
    }
}
