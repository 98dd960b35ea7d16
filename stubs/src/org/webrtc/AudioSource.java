// Part of the WebRTC stand-in (see PeerConnectionFactory): a microphone source with no microphone.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }
}
