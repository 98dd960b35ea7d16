/*
 * Follows the dial pad's flag button into the rates screen and checks the country list and its
 * prices under two price displays. It then brings a picked country's dial code back into the dial
 * pad. The picker is started for a result, so the test captures that request, starts the screen
 * itself and later delivers the rates screen's result intent to the main screen by hand.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrino.phoner.pricing.ui.SolneLinActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RatesTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /**
     * Measures and lays out the list at exactly 720 by 4000 pixels, so the RecyclerView binds its
     * rows as children without a real window. Only rows that fit within that height can be found
     * afterwards.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** The row of the list whose texts include the given one. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Fails with every text the list shows, so a missing country can be told apart from a list
        // that never loaded.
        throw new AssertionError("No row " + text + " in " + AppHost.visibleTexts(list));
    }

    /** Rates: the favourites and all countries with their prices; a picked country fills the dial code. */
    @Test
    public void pickedCountryGivesTheDialPadItsDialCode() throws Exception {
        backend = AppHost.startBackend();
        String[] alice = account(backend, "alice", "+12125550151");
        MainActivity main = launchAs(backend, alice);
        View dialPad = openTab(main, R.id.phoneFragmentContainer);
        tap(dialPad.findViewById(R.id.flagButton));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SolneLinActivity.class.getName(), pick.intent.getComponent().getClassName());

        Activity rates = AppHost.start(pick.intent);
        RecyclerView list = rates.findViewById(R.id.priceRecyclerView);
        // The list fills in later, so the test polls until the adapter holds at least one item.
        waitFor("the rates", () -> list.getAdapter().getItemCount() > 0);
        List<String> texts = AppHost.visibleTexts(laidOut(list));
        assertTrue(texts.toString(), texts.containsAll(List.of("Favorites", "Countries", "United Kingdom ( +44 )")));
        List<String> uk = AppHost.visibleTexts(row(list, "United Kingdom ( +44 )"));
        assertTrue(uk.toString(), uk.contains("4 - 8 credits"));
        // After this tap the same United Kingdom row shows "2 credits" instead of "4 - 8 credits".
        // The list is laid out again so that the rebound row is the one read.
        tap(rates.findViewById(R.id.textButton));
        assertTrue(AppHost.visibleTexts(row(laidOut(list), "United Kingdom ( +44 )")).contains("2 credits"));

        tap(row(list, "United Kingdom ( +44 )").findViewById(R.id.wholeRow));
        assertTrue(rates.isFinishing());
        // Delivers the result by hand with the original request intent. It then idles the main
        // looper so the work that result queues runs before the input field is read.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(rates).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("+44", ((TextView) dialPad.findViewById(R.id.phoneInputText)).getText().toString().trim());
    }
}
