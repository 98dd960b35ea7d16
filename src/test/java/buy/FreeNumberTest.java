package buy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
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
public class FreeNumberTest {
    private Backend backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
        FirebaseRemoteConfig.setTestValue("freeNumberFlow", null);
    }

    @Test
    public void newUserClaimsAFreeNumber() throws Exception {
        backend = AppHost.startBackend();
        FirebaseRemoteConfig.setTestValue("freeNumberFlow", "true");
        String userId = Shop.signUp(backend, "pat").id;
        Activity home = AppHost.launch();
        home.findViewById(R.id.getPremiumNumberButtonOne).performClick();
        Activity numbers = Shop.next(Shop.next(home));
        String number = Shop.firstText(numbers, "\\+1 .*");
        Shop.click(numbers, number);
        ExploreTest.show("FREE", numbers);
        Shop.clickInDialog("OK");
        ExploreTest.show("FREE", numbers);
        Activity perms = Shop.next(numbers);
        ExploreTest.show("PERMS", perms);
        assertEquals(userId, backend.ownerOf(number));
    }
}
