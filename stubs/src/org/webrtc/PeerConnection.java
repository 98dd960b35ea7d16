// Part of the WebRTC stand-in (see PeerConnectionFactory): there is no media engine, but a
// connection goes through the states the app reacts to. An offer is made (a description with no
// media lines), setting it as the local description gathers one relay candidate on the first TURN
// server of the configuration, and a remote answer (the server's side) makes the connection
// CONNECTED; close() makes it CLOSED. Observer and SdpObserver calls come on the main thread.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CONNECTED, DISCONNECTED, CLOSED }

    public enum AdapterType { UNKNOWN, LOOPBACK }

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
        final String uri;

        private IceServer(String uri) {
            this.uri = uri;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;

            Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                return this;
            }

            public Builder setPassword(String password) {
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri);
            }
        }
    }

    public static class RTCConfiguration {
        public ContinualGatheringPolicy continualGatheringPolicy;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public IceTransportsType iceTransportsType;
        final List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<RtpSender> senders = new ArrayList<>();
    private final RTCConfiguration configuration;
    private final Observer observer;
    private SessionDescription localDescription;
    private SignalingState signaling = SignalingState.STABLE;
    private PeerConnectionState state = PeerConnectionState.NEW;
    private IceGatheringState gathering = IceGatheringState.NEW;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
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

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        String sdp = "v=0\r\no=- " + System.identityHashCode(this) + " 1 IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\n";
        main.post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp)));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        main.post(() -> {
            if (state == PeerConnectionState.CLOSED) {
                sdpObserver.onSetFailure("closed");
                return;
            }
            localDescription = sdp;
            signaling = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE;
            sdpObserver.onSetSuccess();
            gather();
        });
    }

    /** The one candidate there is: a relay address on the configured TURN server. */
    private void gather() {
        gathering = IceGatheringState.GATHERING;
        observer.onIceGatheringChange(gathering);
        String uri = configuration.iceServers.isEmpty() ? "turn:127.0.0.1:5349" : configuration.iceServers.get(0).uri;
        String host = uri.substring(uri.indexOf(':') + 1, uri.lastIndexOf(':'));
        if (host.isEmpty() || host.indexOf(':') >= 0) host = "127.0.0.1";
        observer.onIceCandidate(new IceCandidate("audio", 0,
                "candidate:1 1 udp 41885439 " + host + " 5349 typ relay raddr 0.0.0.0 rport 0 generation 0"));
        gathering = IceGatheringState.COMPLETE;
        observer.onIceGatheringChange(gathering);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        main.post(() -> {
            if (state == PeerConnectionState.CLOSED) {
                sdpObserver.onSetFailure("closed");
                return;
            }
            // Any order is accepted here: an answer succeeds even with no local offer, and no
            // onSignalingChange is sent. WebRTC rejects a description set in the wrong signaling
            // state and reports each signaling change.
            signaling = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE;
            sdpObserver.onSetSuccess();
            if (sdp.type == SessionDescription.Type.ANSWER) {
                state = PeerConnectionState.CONNECTED;
                observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            }
        });
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SignalingState signalingState() {
        return signaling;
    }

    public PeerConnectionState connectionState() {
        return state;
    }

    public IceGatheringState iceGatheringState() {
        return gathering;
    }

    public void close() {
        // No observer callback comes here, though WebRTC reports the closed signaling and ICE
        // states.
        state = PeerConnectionState.CLOSED;
        signaling = SignalingState.CLOSED;
    }
}
