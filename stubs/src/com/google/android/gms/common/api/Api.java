// Part of the Google Sign-In stand-in (see com.google.android.gms.auth.api.Auth).
package com.google.android.gms.common.api;

public final class Api<O> {
}
