// Stand-in for the Amplitude Analytics Android SDK (com.amplitude:android-sdk), the product-analytics
// client: there is no analytics backend, so events, user ids and user properties go nowhere.
package com.amplitude.api;

public final class Amplitude {
    private static final AmplitudeClient instance = new AmplitudeClient();

    private Amplitude() {
    }

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
