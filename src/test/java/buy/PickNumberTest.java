package buy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renrino.phoner.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PickNumberTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void homesUsButtonLeadsToNumbers() throws Exception {
        backend = AppHost.startBackend();
        Shop.signUp(backend, "pat");
        Activity home = AppHost.launch();
        assertEquals(MainActivity.class, home.getClass());
        System.out.println("HOME: " + Shop.texts(home));
        home.findViewById(com.renrino.textvault.R.id.getPremiumNumberButtonOne).performClick();
        Activity country = Shop.next(home);
        System.out.println("COUNTRY: " + country.getClass() + " " + Shop.texts(country));
        Activity step = Shop.next(country);
        System.out.println("STEP: " + step.getClass() + " " + Shop.texts(step));
        Thread.sleep(1000);
        Shop.waitFor("x", () -> true);
        System.out.println("STEP: " + step.getClass() + " " + Shop.texts(step));
    }
}
