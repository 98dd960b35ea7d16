// Part of the WebRTC stand-in (see PeerConnectionFactory): the stand-in gathers no candidates, so
// none is ever made.
package org.webrtc;

public class IceCandidate {
    public final String sdp;
    public final PeerConnection.AdapterType adapterType;

    private IceCandidate(String sdp, PeerConnection.AdapterType adapterType) {
        this.sdp = sdp;
        this.adapterType = adapterType;
    }
}
