/*
 * Adapts the Twilio Voice registration listener to two plain callbacks: a successful registration
 * runs onSuccess, and a registration error runs onFailure, dropping the exception and both string
 * arguments.
 */
package app.analytics;

import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;

class RegistrationHandler implements RegistrationListener {
    final Runnable onSuccess;
    final Runnable onFailure;

    RegistrationHandler(Runnable onSuccess, Runnable onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onError(RegistrationException registrationException, String s, String s1) {
        onFailure.run();
    }

    @Override
    public void onRegistered(String s, String s1) {
        onSuccess.run();
    }
}
