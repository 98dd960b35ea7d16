// Part of the WebRTC stand-in (see PeerConnectionFactory): with no connected media, no tones can
// be sent.
package org.webrtc;

public class DtmfSender {
    DtmfSender() {
    }

    public boolean insertDtmf(String tones, int duration, int interToneGap) {
        return false;
    }
}
