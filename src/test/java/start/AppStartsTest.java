package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renrino.phoner.PhonerApplication;
import com.renrino.phoner.signupLogin.ui.SignupOrLoginActivity;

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

    /** Android's start: the manifest's Application, then its launcher; a new user lands on sign-up. */
    @Test
    public void launcherShowsSignUpToANewUser() throws Exception {
        backend = AppHost.startBackend();
        Activity screen = AppHost.launch();
        assertEquals(PhonerApplication.class, screen.getApplication().getClass());
        assertEquals(SignupOrLoginActivity.class, screen.getClass());
        assertTrue(AppHost.visibleTexts(screen.getWindow().getDecorView()).contains("Sign up"));
    }
}
