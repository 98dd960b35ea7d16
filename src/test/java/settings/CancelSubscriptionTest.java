package settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.prefs.PrefsRegistry;
import com.renrino.textvault.R;
import com.renrino.phoner.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2400dp")
public class CancelSubscriptionTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void cancelGivesAReasonAndOpensTheStoresSubscriptions() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = AppHost.startBackend();
        SettingsHost.signUp("ann@example.com", "secret1");
        String number = "n:" + SettingsHost.claimFreeNumber(backend);
        SettingsHost.buySubscription(backend, number);
        SettingsHost.waitFor("the subscription in the app", () -> PrefsRegistry.INSTANCE.getUserStorage().findSubscriptionByNumber(number) != null);
        MainActivity main = (MainActivity) AppHost.launch();
        main.findViewById(R.id.numberSwitcherCard).performClick();
        ListView list = main.findViewById(R.id.spinnerList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.settingsIcon).performClick();
        Activity settings = AppHost.start(shadowOf(main).getNextStartedActivity());
        System.out.println(AppHost.visibleTexts(settings.getWindow().getDecorView()));
        SettingsHost.clickText(settings, "Cancel");
        Activity cancel = AppHost.start(shadowOf(settings).getNextStartedActivity());
        System.out.println(cancel + " " + AppHost.visibleTexts(cancel.getWindow().getDecorView()));
        String[] reasons = cancel.getResources().getStringArray(R.array.cancel_reasons);
        SettingsHost.clickText(cancel, reasons[reasons.length - 1]);
        System.out.println(AppHost.visibleTexts(cancel.getWindow().getDecorView()));
        SettingsHost.clickText(cancel, "Continue");
        System.out.println(AppHost.visibleTexts(cancel.getWindow().getDecorView()));
        ((android.widget.EditText) cancel.findViewById(R.id.reasonTextBox).findViewById(R.id.text)).setText("Only needed it for a trip");
        SettingsHost.clickText(cancel, "Continue");
        System.out.println(AppHost.visibleTexts(cancel.getWindow().getDecorView()));
        android.widget.TextView instruction = cancel.findViewById(R.id.cancelSubInstruction);
        android.text.Spanned text = (android.text.Spanned) instruction.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(instruction);
        Intent store = shadowOf(cancel).getNextStartedActivity();
        System.out.println(store + " " + cancel.isFinishing());
    }
}
