/*
 * Checks what the app does when the backend refuses an international call made without credits.
 * The number is dialed on the main screen's dial pad. The call screen then starts a standalone
 * dialog activity whose first fragment is the cost sheet, and the sheet's two links are checked by
 * the activities they ask to start. Robolectric only records started activities, so each one is
 * taken from a shadow and started with AppHost.start.
 */
package calling;

import static calling.CallTestSupport.account;
import static calling.CallTestSupport.launchAs;
import static calling.CallTestSupport.openTab;
import static calling.CallTestSupport.tap;
import static calling.CallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renrino.phoner.call.ui.VoipCallActivity;
import com.renrino.phoner.dialogs.StandaloneDialogActivity;
import com.renrino.phoner.pricing.ui.SolneLinActivity;
import com.renrino.phoner.purchase.ui.BuyCreditsActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CountryCostSheetTest {
    private Backend backend;

    @After
    public void stopBackend() {
        // The null check covers a test that failed before startBackend returned.
        if (backend != null) backend.stop();
    }

    /**
     * A call abroad without credits is refused by the backend; the international-cost sheet shows
     * the country's price and opens the rates or the credits store.
     */
    @Test
    public void callAbroadWithoutCreditsShowsTheCostSheet() throws Exception {
        backend = AppHost.startBackend();
        String[] alice = account(backend, "alice", "+12125550161");
        MainActivity main = launchAs(backend, alice);
        View dialPad = openTab(main, R.id.phoneFragmentContainer);
        // A long press on 0 enters "+", so the digits that follow form a number beginning with
        // country code 44.
        dialPad.findViewWithTag("0").performLongClick(); // "+"
        for (char c : "442079460018".toCharArray()) tap(dialPad.findViewWithTag(String.valueOf(c)));
        tap(dialPad.findViewById(R.id.call_button));
        // The call screen is started by hand from the intent the dial pad's call button recorded.
        Activity call = AppHost.start(shadowOf(main).getNextStartedActivity());

        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity still returns it.
        waitFor("the refused call", () -> shadowOf(call).peekNextStartedActivity() != null);
        Intent sheetIntent = shadowOf(call).getNextStartedActivity();
        assertEquals(StandaloneDialogActivity.class.getName(), sheetIntent.getComponent().getClassName());
        FragmentActivity host = (FragmentActivity) AppHost.start(sheetIntent);
        // The sheet is the host's first fragment.
        Fragment sheet = host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(AppHost.visibleTexts(sheet.requireView()).contains("International calls"));
        // The heading is checked once, while the price line is polled until it appears.
        waitFor("the country's price", () -> AppHost.visibleTexts(sheet.requireView()).contains("Calls to United Kingdom: 4-8 credits per minute"));

        tap(sheet.requireView().findViewById(R.id.seeRatesText));
        // Each link is checked only by the class of the activity it asks to start.
        assertEquals(SolneLinActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(sheet.requireView().findViewById(R.id.buyNow));
        Intent buy = shadowOf(host).getNextStartedActivity();
        assertEquals(BuyCreditsActivity.class.getName(), buy.getComponent().getClassName());
    }
}
