// Part of the WebRTC stand-in (see PeerConnectionFactory): never opened by the stand-in.
package org.webrtc;

public class DataChannel {
    private DataChannel() {
    }
}
