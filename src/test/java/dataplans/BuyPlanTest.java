/*
 * Takes a new user through buying a data plan from the data tab. The path covers the region list
 * and its search, the region's plans, a plan's details and covered countries, and a web checkout
 * whose page is made to reach its success address. Each screen is started from the intent the
 * previous one recorded, and results are passed back by hand. The backend then completes the
 * checkout, and the tab must move the plan from pending to active while the backend's SIM data
 * changes the same way.
 */
package dataplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrino.phoner.dataPlan.ui.DataPlanSupportedCountryActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.phoner.web.ui.WebCheckoutWebViewerActivity;
import com.renrino.textvault.R;

import mainscreen.Users;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

/** Buying a plan from the data tab: region, plan, details, covered countries, web checkout. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BuyPlanTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /**
     * Starts the next screen that from recorded. When from started none, it fails with from's name
     * instead of handing null to AppHost.start.
     */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from + " started nothing");
        return AppHost.start(next);
    }

    @Test
    public void buysAGlobalPlanThroughTheWebCheckout() throws Exception {
        backend = AppHost.startBackend();
        Session user = Session.signIn(backend, "bea");
        MainActivity main = (MainActivity) AppHost.launch();
        View tab = DataTabTest.openDataTab(main);

        // A new user sees the intro; its start button opens the regions, searchable.
        assertTrue(Session.waitFor(() -> tab.findViewById(R.id.introStartButton) != null));
        tab.findViewById(R.id.introStartButton).performClick();
        Activity regions = follow(main);
        RecyclerView regionList = regions.findViewById(R.id.recyclerView);
        // Two regions are listed before the search, in this order.
        assertTrue(Session.waitFor(() -> regionList.getChildCount() == 2));
        assertEquals("Global | United States", Session.texts(regionList));
        ((EditText) regions.findViewById(R.id.searchBox)).setText("glo");
        // The search "glo" leaves only the Global region.
        assertTrue(Session.waitFor(() -> regionList.getChildCount() == 1));
        Users.touch(regionList.getChildAt(0).findViewById(R.id.wholeRow));

        // The region's plans; the plan's details; the countries it covers.
        Activity plans = follow(regions);
        RecyclerView planList = plans.findViewById(R.id.recyclerView);
        assertTrue(Session.waitFor(() -> planList.getChildCount() == 1));
        // The plan's row names one country and counts the other two it covers.
        assertTrue(Session.texts(planList).contains("5 GB | Data | United States and 2 more | 1 Month"));
        Users.touch(planList.getChildAt(0).findViewById(R.id.wholeCard));
        Activity details = follow(plans);
        assertTrue(Session.texts(details.getWindow().getDecorView()).contains("Global | United States and 2 more | 5 GB | 1 Month | $19.00 | Purchase"));
        details.findViewById(R.id.coverageText).performClick();
        Activity countries = follow(details);
        assertEquals(DataPlanSupportedCountryActivity.class, countries.getClass());
        // The coverage screen ends with the three countries that the plan row summed up as one
        // "and 2 more".
        assertTrue(Session.waitFor(() -> Session.texts(countries.getWindow().getDecorView()).endsWith("United States | Canada | United Kingdom")));

        // Purchase: the web checkout opens and its page ends at its success address.
        details.findViewById(R.id.purchaseButton).performClick();
        // Peeks rather than takes, because follow consumes the recorded intent and the same intent
        // is needed later to return the checkout's result.
        assertTrue(Session.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent checkoutIntent = shadowOf(details).peekNextStartedActivity();
        Activity checkout = follow(details);
        assertEquals(WebCheckoutWebViewerActivity.class, checkout.getClass());
        WebView page = checkout.findViewById(R.id.webview);
        // The WebView loads nothing under Robolectric, so the test tells the page's client that
        // the loaded address plus "/success" was visited, which finishes the checkout screen.
        shadowOf(page).getWebViewClient().doUpdateVisitedHistory(page, shadowOf(page).getLastLoadedUrl() + "/success", false);
        assertTrue(checkout.isFinishing());
        // The checkout's result code is delivered to the details screen with no data intent.
        shadowOf(details).receiveResult(checkoutIntent, shadowOf(checkout).getResultCode(), null);
        assertTrue(Session.waitFor(details::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // Back on the tab the plan waits for its payment; the new SIM offers its setup.
        assertTrue(Session.waitFor(() -> DataTabTest.count(tab, R.id.pendingPlanRecyclerView) == 1));
        // Until the backend completes the checkout, the plan sits in the pending list with its
        // waiting status.
        assertTrue(DataTabTest.rows(tab, R.id.pendingPlanRecyclerView).contains("Waiting for approval"));
        // The dialog that offers the SIM setup is dismissed with its "Maybe later" choice.
        DataTabTest.answerDialog("Your eSIM is ready for setup", "Maybe later");
        assertTrue(user.call(backend, "userGetSims").contains("<PendingPlan "));

        // The payment platform confirms: the plan is active, and the tab says it was added.
        backend.completeDataPlanCheckouts(user.userId);
        DataTabTest.answerDialog("Your Global plan (5 GB, 1 Month) was added.", "Got it");
        assertTrue(Session.waitFor(() -> DataTabTest.count(tab, R.id.activePlanRecyclerView) == 1 && DataTabTest.count(tab, R.id.pendingPlanRecyclerView) == 0));
        // The active row shows the plan's full 5 GB as what is left.
        assertTrue(DataTabTest.rows(tab, R.id.activePlanRecyclerView).contains("| 5 GB | left of 5 GB |"));
        String sims = user.call(backend, "userGetSims");
        // On the backend the plan is now active under its subscription id, and no pending plan
        // remains.
        assertTrue(sims, sims.contains("<ActivePlan ") && sims.contains("subscriptionId=\"esim.global.5gb\"") && !sims.contains("<PendingPlan "));
    }
}
