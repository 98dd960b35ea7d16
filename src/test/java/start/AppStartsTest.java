package start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.renrino.phoner.PhonerApplication;
import com.renrino.phoner.ui.main.MainActivity;
import com.renrino.textvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /**
     * Android's start: the manifest's Application, then its launcher, which hands a new user to
     * sign-up; it registers them and hands back to the main screen's welcome panel.
     */
    @Test
    public void launcherRegistersANewUserAndShowsTheWelcome() throws Exception {
        backend = AppHost.startBackend();
        Activity screen = AppHost.launch();
        assertEquals(PhonerApplication.class, screen.getApplication().getClass());
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.onboarding).getVisibility());
    }
}
