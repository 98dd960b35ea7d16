// Stand-in for Google Sign-In (play-services-auth): there is no Google account on the device.
// The sign-in result is "cancelled" unless a test set an account with testSignIn(); then it is a
// success with that account's id token.
package com.google.android.gms.auth.api;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    private static String testIdToken;

    /** Test hook: the account the user picks on the next sign-ins, given by its id token (null: none). */
    public static void testSignIn(String idToken) {
        testIdToken = idToken;
    }

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String token = testIdToken;
            return token == null ? new GoogleSignInResult(null) : new GoogleSignInResult(new GoogleSignInAccount(token));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return callback -> callback.onResult(Status.RESULT_SUCCESS);
        }
    };

    private Auth() {
    }
}
