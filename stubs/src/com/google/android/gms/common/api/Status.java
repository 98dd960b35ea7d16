// Part of the Google Sign-In stand-in (see com.google.android.gms.auth.api.Auth).
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status();

    private Status() {
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
