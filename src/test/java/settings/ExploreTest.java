package settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
public class ExploreTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = AppHost.startBackend();
        MainActivity main = SettingsHost.signUp("ann@example.com", "secret1");
        // support via the notification's deep link
        Intent deep = new Intent(main, MainActivity.class).putExtra("deepLink", "ZENDESK_RESOLUTION_CENTER_UPDATE").putExtra("resolutionCenterTicketId", "");
        Activity main2 = AppHost.start(deep);
        Activity support = AppHost.start(shadowOf(main2).getNextStartedActivity());
        System.out.println("support " + AppHost.visibleTexts(support.getWindow().getDecorView()));
        SettingsHost.clickText(support, "Help center");
        System.out.println("native help: " + shadowOf(support).getNextStartedActivity());
        main.findViewById(R.id.dataFragmentContainer);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.navigationBar)).setSelectedItemId(R.id.dataFragmentContainer);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("data tab " + AppHost.visibleTexts(main.getWindow().getDecorView()));
        SettingsHost.tap(main.findViewById(R.id.faqButton));
        Activity help = AppHost.start(shadowOf(main).getNextStartedActivity());
        System.out.println("help " + help + " " + AppHost.visibleTexts(help.getWindow().getDecorView()));
        android.webkit.WebView web = help.findViewById(R.id.webview);
        System.out.println("url " + shadowOf(web).getLastLoadedUrl());
        SettingsHost.clickText(support, "Contact US");
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("contact " + SettingsHost.dialogTexts());

        // erase personal data
        main.findViewById(R.id.overflowButton).performClick();
        Activity settings = AppHost.start(shadowOf(main).getNextStartedActivityForResult().intent);
        SettingsHost.clickText(settings, "Privacy information");
        Activity privacy = AppHost.start(shadowOf(settings).getNextStartedActivity());
        SettingsHost.clickText(privacy, "Erase personal data");
        Activity erase = AppHost.start(shadowOf(privacy).getNextStartedActivity());
        System.out.println("erase " + AppHost.visibleTexts(erase.getWindow().getDecorView()));

        // permissions
        SettingsHost.clickText(settings, "Permissions   ");
        Activity perms = AppHost.start(shadowOf(settings).getNextStartedActivity());
        perms.findViewById(R.id.micEnableButton).performClick();
        System.out.println("requested " + java.util.Arrays.toString(shadowOf(perms).getLastRequestedPermission().requestedPermissions));

        // rating
        rating.RatingManager.getInstance(main).openRating(main);
        Activity stars = AppHost.start(shadowOf(main).getNextStartedActivity());
        System.out.println("stars " + SettingsHost.dialogTexts());

        // debug
        app.debug.ui.DebugSettingsFragment.Companion.newInstance().show(((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager(), "debugTag");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("debug " + SettingsHost.dialogTexts());
    }
}
