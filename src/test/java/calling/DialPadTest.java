/*
 * Drives the dial pad tab of the main screen against a backend started for each test. Digits go in
 * one key view at a time, and the test checks the entry shown in the input field and what the call
 * button does with it. A full number leads into the call screen. The call is then followed on the
 * backend by polling each account's activity records, first until the call shows up and then,
 * after hang-up, until a call history entry does.
 */
package calling;

import static calling.CallTestSupport.account;
import static calling.CallTestSupport.launchAs;
import static calling.CallTestSupport.openTab;
import static calling.CallTestSupport.tap;
import static calling.CallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.util.PhoneUtils;
import com.renrino.phoner.call.ui.VoipCallActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DialPadTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /**
     * Presses each character of digits on the pad by finding the key view whose tag is that
     * character. For example, "911" taps the keys tagged "9", "1" and "1" in that order.
     */
    private static void type(View dialPad, String digits) {
        for (char c : digits.toCharArray()) {
            tap(dialPad.findViewWithTag(String.valueOf(c)));
        }
    }

    /** Dial pad tab: typed digits are formatted, a short code stays as typed, a too-short number is refused, a full one is called. */
    @Test
    public void typedNumberIsCalledThroughTheBackend() throws Exception {
        backend = AppHost.startBackend();
        String[] alice = account(backend, "alice", "+12125550101");
        String[] bob = account(backend, "bob", "+12125550102");
        MainActivity main = launchAs(backend, alice);
        View dialPad = openTab(main, R.id.phoneFragmentContainer);

        // a short code stays as typed; a long press on delete clears it
        type(dialPad, "911");
        assertEquals("911", ((TextView) dialPad.findViewById(R.id.phoneInputText)).getText().toString());
        // The long press empties the input, so the next digits start from nothing.
        dialPad.findViewById(R.id.buttonBackDelete).performLongClick();

        type(dialPad, "21255");
        tap(dialPad.findViewById(R.id.call_button));
        assertEquals(main.getString(R.string.you_entered_invalid_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The refused "21255" is still in the field, so these five digits complete "2125550102",
        // which is shown with its +1 prefix as asserted below.
        type(dialPad, "50102");
        assertEquals("+1 212-555-0102", ((TextView) dialPad.findViewById(R.id.phoneInputText)).getText().toString());
        tap(dialPad.findViewById(R.id.call_button));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VoipCallActivity.class.getName(), next.getComponent().getClassName());

        // Starts the call screen from the captured intent, since Robolectric only records started
        // activities and does not launch them.
        Activity call = AppHost.start(next);
        waitFor("the call on the backend", () -> backend.activities(bob[0]).stream().anyMatch(a -> a.startsWith("<VoipCall")));
        waitFor("the call to connect", CallTestSupport::callConnected);
        List<String> texts = AppHost.visibleTexts(call.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Outgoing call from\n" + PhoneUtils.formatInternational("+12125550101")));

        tap(call.findViewById(R.id.cancel_button));
        waitFor("the hang-up to reach the backend", () -> backend.activities(alice[0]).stream().anyMatch(a -> a.startsWith("<CallHistory")));
    }
}
