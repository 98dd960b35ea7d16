// Part of the WebRTC stand-in (see PeerConnectionFactory): a track with no media behind it.
package org.webrtc;

public class MediaStreamTrack {
    MediaStreamTrack() {
    }

    public boolean setEnabled(boolean enable) {
        return true;
    }

    public void dispose() {
    }
}
