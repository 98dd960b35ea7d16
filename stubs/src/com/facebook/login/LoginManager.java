// Stand-in for Facebook Login (com.facebook.android:facebook-login): no Facebook to sign in to.
// A login is cancelled unless a test set an account with testSignIn(); then it succeeds with
// that account's access token, which becomes the current one until logOut().
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static String testToken;

    /** Test hook: the account the next logins sign in to, given by its access token (null: none). */
    public static void testSignIn(String accessToken) {
        testToken = accessToken;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Stand-in only (the real button goes through an activity): what the login button runs when tapped. */
    public void logIn(FacebookCallback<LoginResult> callback) {
        String token = testToken;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (token == null) {
                callback.onCancel();
            } else {
                AccessToken accessToken = new AccessToken(token);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }
}
