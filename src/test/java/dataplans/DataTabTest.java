package dataplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.core.ClientPreferences;
import api.core.ValidationState;
import app.util.AppUtils;
import com.renrino.phoner.dataPlan.ui.DataPlanDetailsActivity;
import com.renrino.phoner.dataPlan.ui.PurchasePlanPickPlanActivity;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;
import dataplan.ui.DataPlanFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import start.AppHost;

/** The data tab: device check, the SIM's plans with their usage, recommended plans, refresh and the change dialogs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DataTabTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    static View openDataTab(MainActivity main) {
        main.getBinding().navigationBar.findViewById(main.getBinding().dataFragmentContainer.getId()).performClick();
        return main.getBinding().dataFragmentContainer;
    }

    static int count(View tab, int recyclerId) {
        RecyclerView list = tab.findViewById(recyclerId);
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    /** The rows of a list; the list is laid out on its own, as the tab's long page may leave it no room on screen. */
    static RecyclerView laidOut(View root, int recyclerId) {
        RecyclerView list = root.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    static String rows(View root, int recyclerId) {
        RecyclerView list = laidOut(root, recyclerId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) sb.append('[').append(Session.texts(list.getChildAt(i))).append(']');
        return sb.toString();
    }

    /** The dialog on screen that shows the text, or null. */
    static Dialog dialogSaying(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Session.findText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    static void answerDialog(String saying, String button) throws InterruptedException {
        assertTrue("a dialog saying " + saying, Session.waitFor(() -> dialogSaying(saying) != null));
        Session.clickText(dialogSaying(saying).getWindow().getDecorView(), button);
    }

    /**
     * A finger pulling the list down. The layout starts refreshing; its spinner's settle animation
     * (which Robolectric doesn't play) then calls the refresh listener, the data tab.
     */
    static void pullToRefresh(MainActivity main, View tab) {
        SwipeRefreshLayout layout = tab.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        for (int y = 25; y <= 800; y += 25) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 50, 800, 0));
        assertTrue("the pull starts a refresh", layout.isRefreshing());
        ((DataPlanFragment) main.getSupportFragmentManager().findFragmentById(main.getBinding().dataFragmentContainer.getId())).onRefresh();
    }

    @Test
    public void showsTheSimsPlansWithTheirUsageAndReportsChanges() throws Exception {
        backend = AppHost.startBackend();
        Session user = Session.signIn(backend, "dora");
        String esdid = AppUtils.INSTANCE.getDeviceId(null);
        // Bought on this phone before: a 1 GB plan for the United States, paid.
        user.call(backend, "createSubscription", "esdid", esdid, "platformPriceId", "esim.us.1gb", "isOneTime", "false");
        backend.completeDataPlanCheckouts(user.userId);

        MainActivity main = (MainActivity) AppHost.launch();
        View tab = openDataTab(main);

        // The device check passes, the SIM arrives and, new since the last look, offers its setup.
        answerDialog("Your eSIM is ready for setup", "Maybe later");
        assertEquals(ValidationState.VALID, ClientPreferences.INSTANCE.getEsimValidDeviceId());
        assertTrue(Session.waitFor(() -> count(tab, R.id.activePlanRecyclerView) == 1));
        String active = rows(tab, R.id.activePlanRecyclerView);
        assertTrue(active, active.contains("| 1 GB | left of 1 GB |") && active.contains("Renews on "));
        // Recommended plans for the user's country, with the way to more plans
        assertTrue(Session.waitFor(() -> Session.findText(tab.findViewById(R.id.prepurchaseLayout), "$4.50") != null));
        Session.clickText(tab.findViewById(R.id.prepurchaseLayout), "See more plans for United States");
        Intent morePlans = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchasePlanPickPlanActivity.class.getName(), morePlans.getComponent().getClassName());
        assertEquals("US", morePlans.getStringExtra("dataPlanRegion"));

        // 100 MB used: pulling the list down shows the new balance.
        backend.useData(user.userId, esdid, 100L << 20);
        pullToRefresh(main, tab);
        assertTrue(Session.waitFor(() -> rows(tab, R.id.activePlanRecyclerView).startsWith("[United States | 1 GB 7 Days | 924 MB |")));
        assertEquals(false, ((SwipeRefreshLayout) tab.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // 800 MB more: below the warning threshold the server tells the app, and the tab the user.
        backend.useData(user.userId, esdid, 800L << 20);
        answerDialog("Your United States plan (1 GB, 7 Days) has 12 percent of its data left.", "Got it");
        assertTrue(Session.waitFor(() -> rows(tab, R.id.activePlanRecyclerView).contains("| 124 MB |")));

        // The rest: the plan ends, moves to the inactive plans, and its renewal is offered.
        backend.useData(user.userId, esdid, 200L << 20);
        assertTrue(Session.waitFor(() -> count(tab, R.id.inactivePlanRecyclerView) == 1 && count(tab, R.id.activePlanRecyclerView) == 0));
        String inactive = rows(tab, R.id.inactivePlanRecyclerView);
        assertTrue(inactive, inactive.contains("| Out of data |"));
        answerDialog("Out of data", "Renew");
        Intent renew = shadowOf(main).getNextStartedActivity();
        assertEquals(DataPlanDetailsActivity.class.getName(), renew.getComponent().getClassName());
    }

    /** An unsupported device: only that state's texts (under the first visit's intro), and its buttons. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDeviceThatCantHoldAnEsimSeesTheInvalidDeviceLayout() throws Exception {
        backend = AppHost.startBackend();
        Session.signIn(backend, "ivan").claimFreeNumber(backend, "212");
        backend.refuseEsimDevice(AppUtils.INSTANCE.getDeviceId(null));
        MainActivity main = (MainActivity) AppHost.launch();
        View tab = openDataTab(main);
        assertTrue(Session.waitFor(() -> ClientPreferences.INSTANCE.getEsimValidDeviceId() == ValidationState.INVALID));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.invalidDeviceIdLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.mainLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.prepurchaseLayout).getVisibility());
        List<String> shown = AppHost.visibleTexts(tab);
        shown.removeAll(AppHost.visibleTexts(tab.findViewById(R.id.introLayout)));
        String title = ((TextView) tab.findViewById(R.id.invalidDeviceIdTitle)).getText().toString();
        assertTrue(shown.toString(), shown.contains(title));
        assertEquals(AppHost.visibleTexts(tab.findViewById(R.id.invalidDeviceIdLayout)), shown);
        // Its contact-support button writes to support
        mainscreen.Users.touch(tab.findViewById(R.id.invalidDeviceIdContactSupport));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
        // Restore purchase reloads the SIMs (none here): it writes to no one.
        tab.findViewById(R.id.invalidDeviceIdRestorePurchase).performClick();
        Session.waitFor(() -> true);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.invalidDeviceIdLayout).getVisibility());
    }
}
