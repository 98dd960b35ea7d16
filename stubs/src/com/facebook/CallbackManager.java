// Part of the Facebook Login stand-in (see com.facebook.login.LoginManager): the stand-in's login
// starts no activity, so no result ever needs handing on.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
