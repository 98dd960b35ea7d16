/*
 * Runs business texting registration of a US number from the main screen's banner against a local
 * backend that requires it. The first test fills the form, which reaches sub-screens for e-mail,
 * phone, address and use case, submits the brand, and checks the profile the backend stored. It
 * then comes back through the banner, verifies the campaign with the code the backend holds, and
 * checks the per-number state in the app's preferences and the banner text. The second test checks
 * that a thin form is refused, that a saved draft returns with the form, and that a discarded
 * draft is cleared. Sub-screens are opened by hand from recorded intents, with their results
 * handed back through SettingsHost.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import api.core.ClientPreferences;
import api.core.SettingKey;
import app.prefs.PrefsRegistry;
import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/**
 * Business texting (A2P 10DLC) registration of a US number, from the main screen's banner: the
 * intro, the form, the brand submitted, then the campaign's code verified.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class BusinessRegistrationTest {
    /**
     * Left null if startBackend throws, so the cleanup skips stopping it.
     */
    private Backend backend;

    @After
    public void stopBackend() {
        // Runs after each test, pass or fail, so no backend outlives its test.
        if (backend != null) backend.stop();
    }

    private static List<String> texts(Activity a) {
        // A list of whole strings, so contains needs a view's entire text to match.
        return AppHost.visibleTexts(a.getWindow().getDecorView());
    }

    private static String registrationState(String number) {
        // Read from the app's per-number preferences, not the backend, so waits on it follow what
        // the app has stored.
        return PrefsRegistry.INSTANCE.getUserNumbersPrefs().getNumberSetting(number, SettingKey.REGISTRATION_STATE);
    }

    /** A user whose new US number needs registering, on the main screen. */
    private MainActivity userWithUnregisteredNumber(String[] number) throws Exception {
        backend = AppHost.startBackend();
        // Turned on before the user and number exist, so the new number comes out needing
        // registration.
        backend.setA2pRequired(true);
        // Fills number[0] with the claimed number in area code 212, which tests later compare with
        // the backend's profile.
        SettingsHost.userWithNumber(backend, "ann@example.com", number, "212");
        // The main screen is launched only once the app's storage flags the needed action, so the
        // banner is there to click.
        SettingsHost.waitFor("registration required", () -> PrefsRegistry.INSTANCE.getUserStorage().needsRegistrationAction());
        return (MainActivity) AppHost.launch();
    }

    /** From the banner through the intro to the form. */
    private static Activity openForm(MainActivity main, Intent[] formIntent, Activity[] intro) throws Exception {
        SettingsHost.clickText(main, "Resume registration");
        // The intro is started by hand from the intent main recorded when the banner was clicked.
        intro[0] = AppHost.start(shadowOf(main).getNextStartedActivity());
        intro[0].findViewById(R.id.registerButton).performClick();
        // The intro is returned through intro[0], and the form's intent through formIntent[0], so
        // callers can later return the form's result to the intro or relaunch the form.
        return SettingsHost.openedForResult(intro[0], formIntent);
    }

    private static TextView field(Activity form, int row) {
        // Fields are picked by their row index inside fieldsLayout, each row's value view. The
        // tests rely on rows 0, 1, 4 and 6 to 9 keeping their order.
        return ((ViewGroup) form.findViewById(R.id.fieldsLayout)).getChildAt(row).findViewById(R.id.value);
    }

    @Test
    public void theBrandIsSubmittedAndTheCampaignVerifiedByCode() throws Exception {
        String[] number = new String[1];
        MainActivity main = userWithUnregisteredNumber(number);
        String userId = ClientPreferences.INSTANCE.getUserId();
        // The address is added straight on the backend with the user's token, so the address
        // screen lists it later.
        SettingsHost.get(backend, "userAddAddress", "token", ClientPreferences.INSTANCE.getToken(), "name", "Ann's Shop",
                "street", "1 Main St", "city", "Springfield", "region", "IL", "postalCode", "62701", "country", "US");
        // The banner already shows this text before the form is opened.
        assertTrue(texts(main).contains("Your registration is waiting for you to verify your number."));

        Intent[] formIntent = new Intent[1];
        Activity[] intro = new Activity[1];
        Activity form = openForm(main, formIntent, intro);
        ((EditText) field(form, 0)).setText("Ann");
        ((EditText) field(form, 1)).setText("Lee");
        Intent[] i = new Intent[1];

        // e-mail: added, then confirmed with "tap to refresh"
        SettingsHost.clickText(form, form.getString(R.string.email_label));
        // i[0] receives each sub-screen's intent in turn and is reused for the phone, address and
        // use-case screens.
        Activity email = SettingsHost.openedForResult(form, i);
        ((EditText) email.findViewById(R.id.emailAddressEditText)).setText("ann@shop.example");
        email.findViewById(R.id.submitButton).performClick();
        SettingsHost.waitForDialog("Check email");
        SettingsHost.clickDialogButton("OK");
        SettingsHost.returnResult(form, i[0], email);
        // The e-mail status changes only after the tap on this line makes the form ask again.
        SettingsHost.clickText(form, "Email not verified. Tap to refresh.");
        SettingsHost.waitFor("e-mail verified", () -> texts(form).contains("Email verified"));

        // phone: verified by code
        SettingsHost.clickText(form, "Phone number");
        Activity phone = SettingsHost.openedForResult(form, i);
        ((EditText) phone.findViewById(R.id.phoneNumberText)).setText("4158234567");
        phone.findViewById(R.id.sendOtpButton).performClick();
        String[] code = new String[1];
        // The code is looked up by user and the number the ten typed digits turn into.
        SettingsHost.waitFor("the code", () -> (code[0] = backend.pendingAuthCode(userId, "+14158234567")) != null);
        ((EditText) phone.findViewById(R.id.otpText)).setText(code[0]);
        // Entering the code finishes the phone screen with no button pressed; its result is then
        // returned to the form.
        SettingsHost.waitFor("phone verified", phone::isFinishing);
        SettingsHost.returnResult(form, i[0], phone);
        assertTrue(texts(form).contains("Phone number verified"));

        // billing address and use case
        SettingsHost.tap(field(form, 4));
        Activity address = SettingsHost.openedForResult(form, i);
        SettingsHost.waitFor("the addresses", () -> texts(address).toString().contains("1 Main St"));
        // The address row's text joins its lines with newlines, so it must match as one string.
        SettingsHost.tap(SettingsHost.byText(address.getWindow().getDecorView(), "Ann's Shop\n1 Main St\nSpringfield, IL\n62701 US"));
        SettingsHost.returnResult(form, i[0], address);
        SettingsHost.clickText(form, "Use case");
        Activity useCase = SettingsHost.openedForResult(form, i);
        SettingsHost.tap(useCase.findViewById(R.id.business));
        SettingsHost.returnResult(form, i[0], useCase);

        ((EditText) field(form, 6)).setText("Customers opt in on our website checkout page to get order texts.");
        ((EditText) field(form, 7)).setText("Reply STOP to stop getting texts.");
        ((EditText) field(form, 8)).setText("Reply HELP or write to ann@shop.example.");
        ((EditText) field(form, 9)).setText("Ann's Shop");
        form.findViewById(R.id.submitButton).performClick();
        SettingsHost.waitForDialog("Your details were sent. We will let you know when your registration is approved.");
        // The backend's stored profile must hold what was typed or picked, including the number
        // being registered.
        Map<String, String> profile = backend.profile(userId);
        assertEquals("Ann's Shop", profile.get("displayName"));
        assertEquals("+14158234567", profile.get("phoneNumber"));
        assertEquals("business", profile.get("useCase"));
        assertEquals(number[0], profile.get("toRegisterNumber"));
        SettingsHost.clickDialogButton("Done");
        // Returning the form's result to the intro makes the intro finish.
        SettingsHost.returnResult(intro[0], formIntent[0], form);
        assertTrue(intro[0].isFinishing());
        // The per-number state moves to "0" only after the backend has answered, so it is waited
        // for.
        SettingsHost.waitFor("the brand created", () -> "0".equals(registrationState(number[0])));

        // the campaign: the intro goes straight to the form, which sends the code
        SettingsHost.resume(main);
        SettingsHost.clickText(main, "Resume registration");
        intro[0] = AppHost.start(shadowOf(main).getNextStartedActivity());
        // On the second visit the intro starts the form by itself, with no register click, and
        // finishes.
        Activity form2 = SettingsHost.openedForResult(intro[0], formIntent);
        assertTrue(intro[0].isFinishing());
        // peek looks at the form's started intent without removing it, leaving it for
        // openedForResult to take.
        SettingsHost.waitFor("the code screen", () -> shadowOf(form2).peekNextStartedActivityForResult() != null);
        Activity campaignCode = SettingsHost.openedForResult(form2, i);
        assertTrue(texts(campaignCode).contains(app.util.PhoneUtils.formatInternational("+14158234567")));
        ((EditText) campaignCode.findViewById(R.id.otpText)).setText(backend.campaignOtp(userId, number[0]));
        SettingsHost.waitFor("the campaign verified", campaignCode::isFinishing);
        SettingsHost.returnResult(form2, i[0], campaignCode);
        // Returning the code screen's result makes the form submit the campaign and show this
        // dialog.
        SettingsHost.waitForDialog("Your registration was sent. You can keep texting while it is being reviewed.");
        SettingsHost.clickDialogButton("Done");
        assertTrue(form2.isFinishing());

        // the banner shows the registration waiting for approval
        SettingsHost.waitFor("waiting for approval", () -> "1".equals(registrationState(number[0])));
        // Resumed only after the state changed to "1", so the banner reads the new state.
        SettingsHost.resume(main);
        assertTrue(texts(main).contains("Your registration is being processed. This can take a few days."));
        // The resume action is gone once the registration is under review.
        assertFalse(texts(main).contains("Resume registration"));
    }

    @Test
    public void theFormRefusesMissingFieldsAndKeepsADraft() throws Exception {
        String[] number = new String[1];
        MainActivity main = userWithUnregisteredNumber(number);
        Intent[] formIntent = new Intent[1];
        Activity[] intro = new Activity[1];
        Activity form = openForm(main, formIntent, intro);

        ((EditText) field(form, 0)).setText("Ann");
        ((EditText) field(form, 6)).setText("Too short.");
        form.findViewById(R.id.submitButton).performClick();
        SettingsHost.waitForDialog("Required fields");
        SettingsHost.clickDialogButton("OK");
        // The refused form sent nothing, so the backend holds no profile for the user.
        assertEquals(null, backend.profile(ClientPreferences.INSTANCE.getUserId()));

        // back: the draft is saved and comes back with the form
        form.onBackPressed();
        // Save on the back dialog keeps the draft and finishes the form.
        SettingsHost.clickDialogButton("Save");
        assertTrue(form.isFinishing());
        // Relaunching the same intent must bring back the saved first-row and row-6 values.
        Activity again = AppHost.start(formIntent[0]);
        assertEquals("Ann", field(again, 0).getText().toString());
        assertEquals("Too short.", field(again, 6).getText().toString());

        // discarded, it is gone
        ((EditText) field(again, 1)).setText("Lee");
        again.onBackPressed();
        // Discard clears the draft, so a fresh launch of the same intent shows an empty first row.
        SettingsHost.clickDialogButton("Discard");
        assertEquals("", field(AppHost.start(formIntent[0]), 0).getText().toString());
    }
}
