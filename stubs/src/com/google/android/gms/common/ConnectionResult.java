// Part of the Google Sign-In stand-in (see com.google.android.gms.auth.api.Auth): the stand-in
// client never fails to connect, so this is never handed out.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
