/*
 * Checks that a failed server request reaches the app's caller as the error the server named. A
 * signed-up user with a claimed number sends a text to a malformed recipient through the app's
 * activity service. The success callback fails the test, and the failure callback collects the
 * ApiException, whose error type and message are then compared with the server's answer.
 */
package engine;

import static engine.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import api.core.ApiException;
import api.core.ErrorCode;
import app.errors.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServerErrorsTest {
    private Backend backend;

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** The server's <Error> answer reaches the caller as the ApiException it names, with its text. */
    @Test
    public void aTextToAnInvalidNumberComesBackAsTheServersError() throws Exception {
        backend = AppHost.startBackend();
        Activity main = AppUser.signUp().get();
        String number = AppUser.claimNumber(main, "415");

        // The answer comes back asynchronously, so the failure callback adds to this list and the
        // wait below polls until it is no longer empty.
        List<ApiException> errors = new ArrayList<>();
        ErrorHandler.getActivityService().sendTextMessage(main, "n:" + number, "e:+1212", "Hello",
                sent -> fail("sent to a number that can't be"), errors::add);
        waitFor("the answer", () -> !errors.isEmpty());
        assertEquals(ErrorCode.INVALID_NUMBER, errors.get(0).getErrorType());
        assertEquals("Invalid recipient.", errors.get(0).getMessage());
    }
}
