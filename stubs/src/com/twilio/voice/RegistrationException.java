// Part of the Twilio Voice stand-in (see Voice).
package com.twilio.voice;

public class RegistrationException extends Exception {
    RegistrationException(String message) {
        super(message);
    }
}
