// Stand-in for Twilio Programmable Voice (com.twilio:voice-android): there is no Twilio service
// (and no native media engine), so registering reports an error and every call fails to connect,
// through the listeners, on the main thread.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Voice {
    public enum RegistrationChannel {
        FCM
    }

    private Voice() {
    }

    public static void register(String accessToken, RegistrationChannel channel, String registrationToken,
            RegistrationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new RegistrationException("Voice stand-in: no Twilio service"),
                accessToken, registrationToken));
    }

    public static Call connect(Context context, String accessToken, Call.Listener listener) {
        Call call = new Call();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConnectFailure(call, new CallException("Voice stand-in: no Twilio service")));
        return call;
    }
}
