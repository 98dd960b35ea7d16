// Part of the WebRTC stand-in (see PeerConnectionFactory): a candidate line; the stand-in makes
// only the relay candidate of its TURN server (see PeerConnection).
package org.webrtc;

public class IceCandidate {
    public final String sdp;
    public final PeerConnection.AdapterType adapterType;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdp = sdp;
        this.adapterType = PeerConnection.AdapterType.UNKNOWN;
    }
}
