// Part of the Twilio Voice stand-in (see Voice).
package com.twilio.voice;

public class CallException extends Exception {
    CallException(String message) {
        super(message);
    }
}
