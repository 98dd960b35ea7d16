// Part of the WebRTC stand-in (see PeerConnectionFactory): with no media engine every description
// fails to be created or set (SdpObserver.onCreateFailure / onSetFailure, on the main thread), so
// the connection never leaves NEW until close() makes it CLOSED.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeerConnection {
    private static final String NO_MEDIA = "WebRTC stand-in: no media engine";

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CONNECTED, DISCONNECTED, CLOSED }

    public enum AdapterType { LOOPBACK }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXCOMPAT }

    public enum IceTransportsType { RELAY }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        private IceServer() {
        }

        public static Builder builder(String uri) {
            return new Builder();
        }

        public static class Builder {
            public Builder setUsername(String username) {
                return this;
            }

            public Builder setPassword(String password) {
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer();
            }
        }
    }

    public static class RTCConfiguration {
        public ContinualGatheringPolicy continualGatheringPolicy;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public IceTransportsType iceTransportsType;

        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<RtpSender> senders = new ArrayList<>();
    private boolean closed;

    PeerConnection() {
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        senders.add(sender);
        return sender;
    }

    public List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public List<RtpReceiver> getReceivers() {
        return Collections.emptyList();
    }

    public void createOffer(SdpObserver observer, MediaConstraints constraints) {
        main.post(() -> observer.onCreateFailure(NO_MEDIA));
    }

    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        main.post(() -> observer.onSetFailure(NO_MEDIA));
    }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        main.post(() -> observer.onSetFailure(NO_MEDIA));
    }

    public SessionDescription getLocalDescription() {
        return null;
    }

    public SignalingState signalingState() {
        return closed ? SignalingState.CLOSED : SignalingState.STABLE;
    }

    public PeerConnectionState connectionState() {
        return closed ? PeerConnectionState.CLOSED : PeerConnectionState.NEW;
    }

    public IceGatheringState iceGatheringState() {
        return IceGatheringState.NEW;
    }

    public void close() {
        closed = true;
    }
}
