// Part of the Twilio Voice stand-in (see Voice): a call that never connects.
package com.twilio.voice;

public final class Call {
    public interface Listener {
        void onConnectFailure(Call call, CallException callException);

        void onRinging(Call call);

        void onConnected(Call call);

        void onReconnecting(Call call, CallException callException);

        void onReconnected(Call call);

        void onDisconnected(Call call, CallException callException);
    }

    Call() {
    }

    public void disconnect() {
    }

    public void sendDigits(String digits) {
    }

    public void mute(boolean mute) {
    }
}
