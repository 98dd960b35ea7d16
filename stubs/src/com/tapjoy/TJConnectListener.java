// Stand-in for the Tapjoy SDK's connect listener (com.tapjoy:tapjoy-android-sdk, not served): the
// app only implements it; nothing connects to Tapjoy.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
