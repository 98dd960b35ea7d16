// Part of the WebRTC stand-in (see PeerConnectionFactory).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack() {
    }
}
