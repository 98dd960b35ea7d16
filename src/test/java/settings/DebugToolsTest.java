/*
 * Opens the debug sheet over a signed-up main screen, picks its local-storage entry and checks the
 * editor that opens against the app's "KEYCLIENTSTORAGE" preferences. It checks that existing keys
 * are listed, that an edited value is written through, and that a new key can be added and then
 * deleted. The row helper finds a key's list item by its text, so the test can reach that row's
 * value field and delete button. Every change is confirmed by reading the same SharedPreferences
 * object that the test took from the main activity.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.debug.ui.DebugSettingsFragment;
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

/**
 * The debug sheet and its shared-preferences editor. The code's own gesture that opens the sheet
 * (DebugGestureActivity) is switched off by its debugEnabled flag, so the sheet is shown here as
 * the gesture would show it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class DebugToolsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        // Null when startBackend failed before the field was set.
        if (backend != null) backend.stop();
    }

    /** The editor's row of a key. */
    private static View row(Activity editor, String key) {
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        View text = SettingsHost.byText(list, key);
        while (text.getParent() != list) text = (View) text.getParent();
        return text;
    }

    @Test
    public void sharedPreferencesAreListedEditedAddedAndDeleted() throws Exception {
        backend = AppHost.startBackend();
        MainActivity main = SettingsHost.signUp("ann@example.com", "secret1");
        DebugSettingsFragment.Companion.newInstance().show(main.getSupportFragmentManager(), "debugTag");
        // Running the queued main-looper work commits the dialog fragment's show, so its buttons
        // exist before the click.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsHost.clickDialogButton("Local storage");
        Activity editor = AppHost.start(shadowOf(main).getNextStartedActivity());
        SharedPreferences prefs = main.getSharedPreferences("KEYCLIENTSTORAGE", Context.MODE_PRIVATE);

        // listed, with the always-listed keys
        assertTrue(AppHost.visibleTexts(editor.getWindow().getDecorView()).contains("KEYADID"));
        assertTrue(AppHost.visibleTexts(editor.getWindow().getDecorView()).contains("KEYSUBSDYNAMICCONFIG"));

        // edit
        ((EditText) row(editor, "KEYESIMDEVICEIDOVERRIDE").findViewById(R.id.valueEditText)).setText("du:test-device");
        // No looper idle comes before this check, so it relies on the edit reaching the
        // preferences as soon as the text changes.
        assertEquals("du:test-device", prefs.getString("KEYESIMDEVICEIDOVERRIDE", null));

        // add
        ((EditText) editor.findViewById(R.id.newKeyEditText)).setText("KEYDEBUGNOTE");
        ((EditText) editor.findViewById(R.id.newValueEditText)).setText("hello");
        editor.findViewById(R.id.addKeyButton).performClick();
        // Idling lets the add button's posted work finish, so both the stored value and the
        // refreshed list can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", prefs.getString("KEYDEBUGNOTE", null));
        assertTrue(AppHost.visibleTexts(editor.getWindow().getDecorView()).contains("KEYDEBUGNOTE"));

        // delete
        row(editor, "KEYDEBUGNOTE").findViewById(R.id.deleteKeyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the stored preferences rather than the list, since the key must be gone from the
        // file itself.
        assertFalse(prefs.contains("KEYDEBUGNOTE"));
    }
}
