// Part of the WebRTC stand-in (see PeerConnectionFactory): the stand-in receives nothing, so none
// is ever made.
package org.webrtc;

public class RtpReceiver {
    private RtpReceiver() {
    }

    public MediaStreamTrack track() {
        return null;
    }
}
