/*
 * Seeds the backend with two calls to one account before the app starts, one answered and one
 * cancelled. It then checks the recents tab's rows, its missed and received filters, and that
 * tapping a row starts a call back. Rows are read by laying the list out by hand and collecting
 * each row's name, prefixed with its day header when that header is shown.
 */
package calling;

import static calling.CallTestSupport.account;
import static calling.CallTestSupport.callAction;
import static calling.CallTestSupport.callFrom;
import static calling.CallTestSupport.launchAs;
import static calling.CallTestSupport.openTab;
import static calling.CallTestSupport.tap;
import static calling.CallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PhoneUtils;
import com.renrino.phoner.call.ui.VoipCallActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import mainscreen.Users;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecentsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** The names of the rows the recents list shows, and the day headers among them. */
    private static List<String> rows(RecyclerView list) {
        // An exact 720 by 2000 layout makes the list bind its rows without a window, so
        // getChildCount counts the adapter's rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView day = row.findViewById(R.id.dayView);
            // A visible header turns a row into "Today / name"; a row without one gives just the
            // name.
            String header = day.getVisibility() == View.VISIBLE ? day.getText() + " / " : "";
            rows.add(header + ((TextView) row.findViewById(R.id.contactName)).getText());
        }
        list.requestLayout(); // back where the screen lays it out, for the next touch
        return rows;
    }

    /** Recents tab: the number's calls by day, filtered to missed or received ones; a row calls back. */
    @Test
    public void callsOfTheNumberAreListedFilteredAndCalledBack() throws Exception {
        backend = AppHost.startBackend();
        String[] alice = account(backend, "alice", "+12125550141");
        String[] bob = account(backend, "bob", "+12125550142");
        String[] carol = account(backend, "carol", "+12125550143");
        // Before the app starts: bob's call answered on alice's other device, then carol's missed.
        String answered = callFrom(backend, bob, "+12125550141");
        // Accepting the call and then hanging up from the caller's side leaves an answered call.
        // The second call is cancelled by its caller before anyone accepts it.
        callAction(backend, alice, answered, "acceptnew");
        callAction(backend, bob, answered, "hangup");
        String missed = callFrom(backend, carol, "+12125550141");
        callAction(backend, carol, missed, "cancel");

        MainActivity main = launchAs(backend, alice);
        String bobShown = PhoneUtils.formatInternational("+12125550142");
        String carolShown = PhoneUtils.formatInternational("+12125550143");
        View recents = openTab(main, R.id.callHistoryFragmentContainer);
        RecyclerView list = recents.findViewById(R.id.callHistoryRecyclerView);
        waitFor("the two calls", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The later call comes first, and only the first row of a day carries the header, so the
        // earlier call's row shows the bare name.
        assertEquals(List.of("Today / " + carolShown, bobShown), rows(list));

        Users.touch(recents.findViewById(R.id.missedButton));
        assertEquals(List.of("Today / " + carolShown), rows(list));
        Users.touch(recents.findViewById(R.id.receivedButton));
        // With only the received call left, its row is now first and so carries the header.
        assertEquals(List.of("Today / " + bobShown), rows(list));

        tap(list.getChildAt(0).findViewById(R.id.callActivityView));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(VoipCallActivity.class.getName(), call.getComponent().getClassName());
        // The callback targets the caller's number in the "e:" form of the extra, not the
        // formatted text shown in the row.
        assertEquals("e:+12125550142", call.getStringExtra("to"));
    }
}
