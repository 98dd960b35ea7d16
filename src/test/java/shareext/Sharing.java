package shareext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.ActivityProcessor;
import app.prefs.PrefsRegistry;
import app.util.PhoneUtils;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import dataplans.Session;
import start.AppHost;

/**
 * The share tests' world: Sara uses the app with one or two numbers; Bob, on the same service,
 * has texted her first number. Sara's app has been opened and has synced.
 */
final class Sharing {
    final Backend backend;
    final Session sara;
    final Session bob;
    final String bobsNumber;
    final String saraFirst;
    final String saraSecond;

    private Sharing(boolean twoNumbers) throws Exception {
        backend = AppHost.startBackend();
        backend.setSignupPools(20, 10, 100);
        bob = Session.register(backend, "bob");
        bobsNumber = bob.claimFreeNumber(backend, "415");
        sara = Session.signIn(backend, "sara");
        saraFirst = sara.claimFreeNumber(backend, "212");
        saraSecond = twoNumbers ? sara.buyNumber(backend, "305", "number30") : null;
        bob.call(backend, "newChatMessage", "sender", bobsNumber, "recipient", saraFirst, "message", "Hi Sara");
        AppHost.launch();
        int numbers = twoNumbers ? 2 : 1;
        if (!Session.waitFor(() -> PrefsRegistry.getUserNumbersPrefs().getValidNumbers() != null
                && PrefsRegistry.getUserNumbersPrefs().getValidNumbers().size() == numbers)) {
            throw new AssertionError("Sara's numbers didn't sync");
        }
        // Her first number is the one she last used (the app saves it when she gets a number).
        PrefsRegistry.getUserNumbersPrefs().saveCurrentNumber("n:" + saraFirst);
        if (!Session.waitFor(() -> ActivityProcessor.getSummaryDataSet(PhoneUtils.getUserNumber()).size() == 1)) {
            throw new AssertionError("Bob's text didn't sync");
        }
    }

    static Sharing start(boolean twoNumbers) throws Exception {
        return new Sharing(twoNumbers);
    }

    /** Another app shares: the platform resolves its SEND intent to the app's share target and starts it. */
    static Activity share(Intent send) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        send.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return AppHost.start(send);
    }

    static Intent sendText(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) sb.append('[').append(Session.texts(list.getChildAt(i))).append(']');
        return sb.toString();
    }

    void stop() {
        backend.stop();
    }
}
