// Part of the WebRTC stand-in (see PeerConnectionFactory).
package org.webrtc;

/**
 * Sends no RTP, unlike real WebRTC.
 */
public class RtpSender {
    private final MediaStreamTrack track;
    private final DtmfSender dtmf = new DtmfSender();

    RtpSender(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public DtmfSender dtmf() {
        return dtmf;
    }
}
