// Part of the WebRTC stand-in (see org.webrtc.PeerConnectionFactory).
package org.webrtc.audio;

public interface AudioDeviceModule {
}
