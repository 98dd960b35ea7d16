// Part of the Google Mobile Ads stand-in (see AdLoader): the error of a load without a fill.
package com.google.android.gms.ads;

public final class LoadAdError {
    static final LoadAdError NO_FILL = new LoadAdError("No fill.");

    private final String message;

    private LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
