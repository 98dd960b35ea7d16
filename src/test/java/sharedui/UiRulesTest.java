package sharedui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import app.forms.EmailField;
import app.forms.PasswordField;
import app.forms.UsernameField;
import app.util.PhoneUtils;
import app.util.StringUtils;
import com.renrino.textvault.R;

import api.core.ClientPreferences;
import com.renrino.phonerengine.PhonerObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the sign-up, login and recipient screens rest on: form field errors and number clean-up. */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {
    private static EditText field(String text) {
        Context context = RuntimeEnvironment.getApplication();
        EditText edit = new EditText(context);
        edit.setText(text);
        return edit;
    }

    /** The error under a field names the field the user sees and the rule it broke. */
    @Test
    public void fieldErrorsNameTheFieldAndItsLimit() {
        Context context = RuntimeEnvironment.getApplication();
        PasswordField password = new PasswordField(field("abc"));
        assertFalse(password.validate());
        assertEquals("Password must be at least 6 characters", password.getErrorMessage());

        UsernameField login = new UsernameField(field("bob"), context.getString(R.string.email_username_label));
        assertFalse(login.validate());
        assertEquals("Email or username must be at least 6 characters", login.getErrorMessage());

        EmailField email = new EmailField(field("bob@example"));
        assertFalse(email.validate());
        assertEquals("Please enter a valid email address", email.getErrorMessage());
        EmailField good = new EmailField(field("bob@example.com"));
        assertTrue(good.validate());
        assertEquals("", good.getErrorMessage());
    }

    /** Typed or pasted numbers keep their digits and '+' only ('#' and '*' too for dial codes). */
    @Test
    public void normalizedNumbersKeepOnlyDialableCharacters() {
        assertEquals("+12125550101", StringUtils.normalizeNumber("+1 (212) 555-0101?"));
        assertEquals("2125550101", StringUtils.normalizeNumber("212.555.0101 ?"));
        assertEquals("*#06#", StringUtils.normalizeNumber("*#06#?", true));
    }

    /** Stored numbers ("n:", "e:" ids) show in international form on one line; an anonymous id shows as the free number. */
    @Test
    public void storedNumbersShowInInternationalForm() {
        assertEquals("+1\u00A0212-555-0101", PhoneUtils.formatInternational("n:+12125550101"));
        assertEquals("+44\u00A020\u00A07946\u00A00958", PhoneUtils.formatInternational("e:+442079460958"));
        assertEquals("+1\u00A0305-555-0199", PhoneUtils.parseDisplayName("n:+13055550199"));
        assertEquals("Free number", PhoneUtils.formatInternational("n:a:7"));
        assertEquals("", PhoneUtils.formatInternational(null));
    }

    /** Typed numbers: their region (the recipient field accepts only numbers with one) and E.164 in the user's country. */
    @Test
    public void typedNumbersParseInTheUsersCountry() throws Exception {
        assertEquals("GB", PhoneUtils.getRegionForNumber("e:+442079460958"));
        assertEquals("US", PhoneUtils.getRegionForNumber("2125550101"));
        assertNull(PhoneUtils.getRegionForNumber("hello"));
        ClientPreferences.INSTANCE.setUserInfo(new PhonerObject("<UserInfo country=\"GB\"/>"));
        assertEquals("+442079460958", PhoneUtils.toE164("020 7946 0958"));
        assertEquals("GB", PhoneUtils.getRegionForNumber("n:a:7"));
    }
}
