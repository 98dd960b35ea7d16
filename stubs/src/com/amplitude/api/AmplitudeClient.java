// Part of the Amplitude Analytics stand-in (see Amplitude): every call is dropped.
package com.amplitude.api;

import org.json.JSONObject;

public class AmplitudeClient {
    AmplitudeClient() {
    }

    public AmplitudeClient setUserId(String userId) {
        return this;
    }

    public void regenerateDeviceId() {
    }

    public void logEvent(String eventType) {
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
    }

    public void identify(Identify identify) {
    }
}
