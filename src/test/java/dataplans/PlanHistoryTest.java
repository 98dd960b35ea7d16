/*
 * Builds a user on the backend with two plans (a global one used up and a US one renewed many
 * times), then drives the app from the data tab to the active plan's details, its renewal history
 * and the archive of ended plans. The test reuses DataTabTest's helpers to open the tab, find rows
 * and answer dialogs, and BuyPlanTest.follow to reach each opened screen. It checks paging by
 * growing the list, reads the auto-renew change back from the backend, and stops the backend after
 * each test through the shared field.
 */
package dataplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.renrino.phoner.dataPlan.ui.DataPlanArchiveHistoryActivity;
import com.renrino.phoner.dataPlan.ui.DataPlanDetailsActivity;
import com.renrino.phoner.dataPlan.ui.DataPlanRenewalHistoryActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/** A plan's renewal history, page by page, and the archive of ended plans. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlanHistoryTest {
    /**
     * Set by the test itself so that stopBackend can still stop it when an assertion fails partway
     * through.
     */
    private Backend backend;

    @After
    public void stopBackend() {
        // The null check covers a test that failed before startBackend returned.
        if (backend != null) backend.stop();
    }

    /** Lays the list out in a screen-high window and scrolls it to its end, as a finger would. */
    static void scrollToEnd(RecyclerView list) {
        // An exact 720 by 800 window makes the RecyclerView lay out only the rows that fit, like a
        // real screen, instead of all of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 800);
        // scrollBy stops at the list's end, so a distance far beyond any content height lands on
        // the last row; the test expects reaching that end to load the next page.
        list.scrollBy(0, 100_000);
    }

    @Test
    public void pagesThroughTheRenewalsAndListsEndedPlans() throws Exception {
        backend = AppHost.startBackend();
        Session user = Session.signIn(backend, "hugo");
        String esdid = AppUtils.INSTANCE.getDeviceId(null);
        // A global plan used up, then a US plan renewed 21 times: 22 entries in its history.
        user.call(backend, "createSubscription", "esdid", esdid, "platformPriceId", "esim.global.5gb", "isOneTime", "false");
        backend.completeDataPlanCheckouts(user.userId);
        // 5L << 30 is 5,368,709,120 bytes, the whole 5 GB, so the global plan runs out of data and
        // ends.
        backend.useData(user.userId, esdid, 5L << 30);
        user.call(backend, "createSubscription", "esdid", esdid, "platformPriceId", "esim.us.1gb", "isOneTime", "false");
        backend.completeDataPlanCheckouts(user.userId);
        // The start plus 21 top-ups make the 22 history entries counted below.
        for (int i = 0; i < 21; i++) {
            user.call(backend, "manualTopUpDataPlanSubscription", "esdid", esdid, "platformPriceId", "esim.us.1gb", "isOneTime", "false");
        }

        MainActivity main = (MainActivity) AppHost.launch();
        View tab = DataTabTest.openDataTab(main);
        DataTabTest.answerDialog("Your eSIM is ready for setup", "Maybe later");
        assertTrue(Session.waitFor(() -> DataTabTest.count(tab, R.id.activePlanRecyclerView) == 1));

        // The active plan's details: renewable, auto-renewing, with its history.
        DataTabTest.laidOut(tab, R.id.activePlanRecyclerView).getChildAt(0).performClick();
        Activity details = BuyPlanTest.follow(main);
        assertEquals(DataPlanDetailsActivity.class, details.getClass());
        CompoundButton autoRenew = details.findViewById(R.id.autoRenewSwitch);
        assertTrue(autoRenew.isChecked());
        assertEquals(View.VISIBLE, details.findViewById(R.id.historyButton).getVisibility());

        details.findViewById(R.id.historyButton).performClick();
        Activity history = BuyPlanTest.follow(details);
        assertEquals(DataPlanRenewalHistoryActivity.class, history.getClass());
        RecyclerView renewals = history.findViewById(R.id.recyclerView);
        // The first page holds 20 of the 22 entries.
        assertTrue(Session.waitFor(() -> renewals.getAdapter() != null && renewals.getAdapter().getItemCount() == 20));
        scrollToEnd(renewals);
        // Reaching the end brings the last 2 entries, for 22.
        assertTrue(Session.waitFor(() -> renewals.getAdapter().getItemCount() == 22));
        String oldest = DataTabTest.rows(history.getWindow().getDecorView(), R.id.recyclerView);
        assertTrue(oldest, oldest.contains("Subscription started"));
        // The last page said so: no further pages are asked for.
        scrollToEnd(renewals);
        // A condition that never holds makes waitFor idle for its full time, about 10 s, so any
        // further page request would have arrived before the count is checked.
        Session.waitFor(() -> false);
        assertEquals(22, renewals.getAdapter().getItemCount());

        // Turning auto-renew off changes the plan on the server and closes the details.
        autoRenew.performClick();
        // The details screen finishing is what shows the change went through.
        assertTrue(Session.waitFor(details::isFinishing));
        // The plan is read straight from the backend as this user, so the check does not depend on
        // what the app has cached.
        String sims = user.call(backend, "userGetSims");
        assertTrue(sims, sims.contains("subscriptionId=\"esim.us.1gb\"") && sims.contains("isAutoRenew=\"false\""));

        // The ended global plan is in the history of past plans.
        assertTrue(DataTabTest.rows(tab, R.id.inactivePlanRecyclerView).contains("Out of data"));
        tab.findViewById(R.id.historyButton).performClick();
        Activity archive = BuyPlanTest.follow(main);
        assertEquals(DataPlanArchiveHistoryActivity.class, archive.getClass());
        assertTrue(Session.waitFor(() -> DataTabTest.count(archive.getWindow().getDecorView(), R.id.recyclerView) == 1));
        String ended = DataTabTest.rows(archive.getWindow().getDecorView(), R.id.recyclerView);
        assertTrue(ended, ended.contains("5 GB, 30 days"));
        // The renewed US plan is still active, so the archive lists only the ended global plan.
        assertFalse(ended.contains("1 GB, 7 days"));
    }
}
