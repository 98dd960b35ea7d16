/*
 * Checks the app's preference stores against a running backend: the stored list of the user's
 * numbers and the move of old preference values into the client storage. Each test starts the
 * backend before it first touches the lazily created application, so the app's own start runs with
 * the backend up. The first test saves a list of numbers, reads it back through fresh store
 * instances and through PhoneUtils, changes a setting, then resets every store. The second test
 * fills the old preference file by hand and runs the migration twice, to show that a value already
 * moved is not overwritten.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import api.core.SettingKey;
import app.prefs.PrefsRegistry;
import app.prefs.UserNumbersPrefs;
import app.util.PhoneUtils;
import com.renrino.phonerengine.PhonerObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/** The preferences keep what they are given, as the app's screens read it back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PreferencesTest {
    /**
     * Set by each test and stopped after it; the null check covers a test that fails before it
     * starts the backend.
     */
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** A number's setting is kept in the stored list; a cleaned entry is hidden from readers but kept in storage. */
    @Test
    public void storedNumbersKeepTheirSettingsAndHideCleanedOnes() throws Exception {
        backend = AppHost.startBackend();
        // With lazy loading on, the application is created here, after the backend is already
        // running.
        RuntimeEnvironment.getApplication();
        UserNumbersPrefs prefs = PrefsRegistry.getUserNumbersPrefs();
        // Two entries are saved, and the second is marked cleaned.
        prefs.saveUserNumbers(new PhonerObject("<Numbers><Number number=\"n:+14155550100\" name=\"Work\"/>"
                + "<Number number=\"n:+14155550101\" name=\"Old\" cleaned=\"true\"/></Numbers>"));

        // Fresh store instances read from storage rather than from the instance that saved: false
        // leaves out the cleaned entry (1 of 2), true keeps it (2).
        assertEquals(1, new UserNumbersPrefs().loadUserNumbers(false).getChildCount());
        assertEquals(2, new UserNumbersPrefs().loadUserNumbers(true).getChildCount());
        assertNull(PhoneUtils.findPhonerObject("n:+14155550101"));

        assertTrue(prefs.updateNumberSetting("n:+14155550100", SettingKey.DO_NOT_DISTURB.getKey(), "true"));
        // A number that is not in the list gives false, and the next line shows that no entry was
        // added for it.
        assertFalse(prefs.updateNumberSetting("n:+14155550199", SettingKey.DO_NOT_DISTURB.getKey(), "true"));
        assertEquals(2, new UserNumbersPrefs().loadUserNumbers(true).getChildCount());
        assertTrue(new UserNumbersPrefs().isNumberSettingEnabled("n:+14155550100", SettingKey.DO_NOT_DISTURB));
        assertEquals("Work", PhoneUtils.getNumberName("n:+14155550100"));

        PrefsRegistry.INSTANCE.resetAll();
        // After the reset, loading gives null rather than an empty list.
        assertNull(prefs.loadUserNumbers(false));
    }

    /** The app's start moves the values of the old preference file into the client storage, once. */
    @Test
    public void legacyPreferencesMoveToTheClientStorageOnce() throws Exception {
        backend = AppHost.startBackend();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences old = app.getSharedPreferences("PHONERDATA", Context.MODE_PRIVATE);
        SharedPreferences client = app.getSharedPreferences("KEYCLIENTSTORAGE", Context.MODE_PRIVATE);
        // The app's start has already run the migration once.
        assertTrue(PrefsRegistry.getAppPreferences().isSharedPrefsMigrated());

        client.edit().clear().commit();
        old.edit().putString("userName", "ann").putInt("launches", 3).commit();
        // Clearing the client storage first means any value found there afterwards came from this
        // run; the old file must be empty once its values have moved.
        PrefsRegistry.INSTANCE.migrateLegacyPrefs();
        assertEquals("ann", client.getString("userName", null));
        assertEquals(3, client.getInt("launches", 0));
        assertTrue(old.getAll().isEmpty());

        old.edit().putString("userName", "bob").commit();
        PrefsRegistry.INSTANCE.migrateLegacyPrefs();
        // The second run must leave the value moved by the first run in place, so "bob" does not
        // replace "ann".
        assertEquals("ann", client.getString("userName", null));
    }
}
