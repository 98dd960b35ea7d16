// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): a load or display error.
package com.applovin.mediation;

public final class MaxError {
    /** What every load without a test fill reports. */
    public static final MaxError NO_FILL = new MaxError(204, "No Fill");

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
