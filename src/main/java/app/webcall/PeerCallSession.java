/*
 * Runs one audio-only WebRTC call whose media is limited to TURN relay candidates, reporting each
 * step to a call server through ApiClients.getCallApi(). An outgoing call runs setup, builds an
 * offer while waiting for a relay candidate, sends it with startCall, then applies the server's
 * SDP as the remote description. An incoming call builds and sends its own offer with PREACCEPT
 * from the constructor, and after answer confirms with ACCEPTNEW. Each step continues through
 * ResultCallback lambdas, and shared flags such as callCanceled, descriptionPending, iceTimedOut
 * and preAnswerDone carry state between them. Once connected, a repeating checkCall poll and a
 * disconnect timer decide when the call ends.
 */
package app.webcall;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import logging.Logger;

import api.core.ApiException;
import api.core.CallAction;
import api.core.ErrorCode;
import api.core.PhonerApplicationBase;
import api.core.ResultListener;

import api.sim.ApiClients;

import app.analytics.BackoffTimer;

import app.prefs.PrefsRegistry;

import app.util.PhoneUtils;
import app.util.RepeatingTask;

import com.renrino.phonerengine.PhonerObject;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class PeerCallSession implements PeerConnection.Observer {
    /**
     * Process-wide guard so PeerConnectionFactory.initialize runs at most once, for the first
     * session created.
     */
    private static boolean factoryInitialized;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private PeerConnectionFactory peerConnectionFactory;
    /**
     * Replaced by resetCallState on every offer attempt. Most methods use it without a null check,
     * so they depend on an offer flow having run; the constructor starts one only for incoming
     * calls.
     */
    private PeerConnection peerConnection;
    public interface ResultCallback<T> { void onResult(Exception e, T v); }
    private ArrayList<String> localAddresses;
    /**
     * The single caller waiting for ICE gathering to end. It is taken and cleared before being
     * invoked, with success by notifyIceComplete or with an exception by
     * resetIceGatheringCompleted.
     */
    private ResultCallback<Object> deferredIceGatheringCompleted;
    /**
     * Fallback timer started when gathering begins; when it fires it forces iceTimedOut, so the
     * wait ends even without COMPLETE or a relay candidate.
     */
    private RepeatingTask gatherTimer;
    /**
     * Also set true as soon as an IPv4 relay candidate arrives, so isIceComplete treats that case
     * as done too; it does not only mean a timeout.
     */
    private boolean iceTimedOut;
    private String turnHost;
    private String turnUsername;
    private String turnPassword;
    /**
     * Passed in for incoming calls; for outgoing calls it is filled from the CallId child of the
     * startCall reply. While it is null, hangUp sends nothing to the server.
     */
    private String callId;
    private boolean outgoing;
    /**
     * Disconnect timer started on ICE DISCONNECTED; if it fires before CONNECTED or CLOSED,
     * onDcTimeout ends the call.
     */
    private RepeatingTask dcTimer;
    /**
     * Set by answer; for an incoming call, hangUp sends HANGUP only once this is true.
     */
    private boolean answerRequested = false;
    /**
     * True once the PREACCEPT exchange finishes through onPreAnswerResult, with or without error;
     * answer reads it together with preAnswerError.
     */
    private boolean preAnswerDone = false;
    private CallStateListener stateListener;
    private boolean autoPlayAudio = true;
    /**
     * The callback onDcTimeout resolves when the connection stays down; each step replaces it with
     * its own wrapper (startCall or ACCEPTNEW), so the caller's deferred still completes.
     */
    private ResultCallback<Object> pendingCallback;
    /**
     * Cleared by resetCallState and set by the first IPv4 relay candidate; onOfferCreated uses it
     * to choose between sending the offer and retrying.
     */
    private boolean relayCandidateFound;
    private Exception preAnswerError = null;
    /**
     * True after each resetCallState until local media is attached to the new connection; offer
     * creation and setRemoteDescription both acquire media first while it is set.
     */
    private boolean descriptionPending;
    /**
     * Set by listenForHangup; reportConnectionError feeds a CONNECTION_ERROR into it, which takes
     * the backoff-retry path.
     */
    private ResultListener<ApiException> connectionErrorCallback = null;
    /**
     * Checked after asynchronous server replies, so a hang-up issued meanwhile tears the call down
     * instead of finishing setup. Set by hangUp, by ICE CLOSED and by the disconnect timer.
     */
    private boolean callCanceled;

    /**
     * Supplies the delays between checkCall retries after connection errors; reset after each
     * successful poll.
     */
    private BackoffTimer retryBackoff = new BackoffTimer(3L);
    /**
     * Runs when the pre-answer exchange ends. It starts as onPreAnswerResult, which only records
     * the outcome; answer and hangUp swap in their own continuation if they arrive before the
     * exchange ends.
     */
    private ResultCallback<Void> preAnswerCallback;

    public interface CallStateListener {
	public void onAudioStateChanged(boolean state);
    }

    /**
     * initializeWebRtc must run before the factory is built, so it comes first. For an incoming
     * call the constructor starts preAnswer at once, so the peer connection, local offer and
     * PREACCEPT exchange run before the user answers.
     */
    public PeerCallSession(
	    Context appContext,
	    CallStateListener stateListener,
	    String turnHost,
	    String turnUsername,
	    String turnPassword,
	    String callId,
	    boolean outgoing,
	    boolean autoPlayAudio) {
	initializeWebRtc(appContext);

	this.stateListener = stateListener;
	this.turnHost = turnHost;
	this.turnUsername = turnUsername;
	this.turnPassword = turnPassword;
	this.callId = callId;
	this.outgoing = outgoing;
	this.autoPlayAudio = autoPlayAudio;

	this.callCanceled = false;
	this.peerConnection = null;
	iceTimedOut = false;
	connectionErrorCallback = null;
	retryBackoff = new BackoffTimer(3L);
	dcTimer = null;

	// Must be assigned before preAnswer runs below, because onPreAnswerOffer reads it to report an
	// offer error.
	preAnswerCallback = this::onPreAnswerResult;
	PeerConnectionFactory.Options peerConnectionFactoryOptions = new PeerConnectionFactory.Options();
	AudioDeviceModule adm = createAudioDeviceModule(appContext);

	peerConnectionFactory = PeerConnectionFactory.builder()
		.setOptions(peerConnectionFactoryOptions)
		.setAudioDeviceModule(adm)
		.createPeerConnectionFactory();

	localAddresses = getLocalIpAddresses();

	if (!outgoing) {
	    preAnswer();
	}
    }

    /**
     * Cancels any pending ICE wait: clears the timeout flag, stops the gather timer and fails the
     * waiter with an exception, so a wait tied to an old description or a closed connection never
     * resolves as success.
     */
    void resetIceGatheringCompleted() {
	iceTimedOut = false;
	Log.d(TAG, "resetIceGatheringComplete");
	if (gatherTimer != null) {
	    gatherTimer.stop();
	    gatherTimer = null;
	}

	if (deferredIceGatheringCompleted != null) {
	    ResultCallback<Object> deferred = deferredIceGatheringCompleted;
	    // Cleared before the call, so the waiter runs once and any new wait it registers is kept.
	    deferredIceGatheringCompleted = null;
	    deferred.onResult(new Exception("resetIceGatheringComplete"), null);
	}
    }

    /**
     * Collects the host's addresses that are not loopback, link-local or wildcard. A colon marks
     * IPv6; such an address loses its %zone suffix and is upper-cased, so 2001:db8::1%wlan0
     * becomes 2001:DB8::1. Any exception ends the scan and returns what was gathered so far, which
     * may be an empty list.
     */
    public static ArrayList<String> getLocalIpAddresses() {
	ArrayList<String> addresses = new ArrayList<String>();
	try {
	    for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
		for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
		    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress() && !addr.isAnyLocalAddress()) {
			boolean isIPv4 = addr.getHostAddress().indexOf(':') < 0;
			String ipaddr = addr.getHostAddress();
			if (isIPv4) {
			    addresses.add(ipaddr);
			} else {
			    // strip the IPv6 zone suffix
			    int index = ipaddr.indexOf('%');
			    if (index >= 0) {
				ipaddr = ipaddr.substring(0, index);
			    }
			    addresses.add(ipaddr.toUpperCase());
			}
		    }
		}
	    }
	} catch (Exception e) {
	}
	return addresses;
    }

    /**
     * The static flag stops repeated sessions from initializing again; the internal tracer is
     * turned on.
     */
    public static void initializeWebRtc(Context context) {
	if (!factoryInitialized) {
	    factoryInitialized = true;
	    Log.d(TAG, "Initialize WebRTC. ");
	    PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
		    .setEnableInternalTracer(true)
		    .createInitializationOptions());
	}
    }

    /**
     * Builds the local audio stream, attaches its tracks to the current peer connection, then
     * resolves deferred. It uses peerConnection, so initPeerConnection must have run.
     */
    void acquireLocalMedia(ResultCallback<Object> deferred) {
	Log.d(TAG, "Acquiring local media");

	createLocalStream((e, stream) -> onLocalStreamReady(deferred, e, stream));
    }

    private void onLocalStreamReady(ResultCallback<Object> deferred, Exception e, MediaStream stream) {
	if (e != null) {
	    deferred.onResult(e, null);
	} else {
	    Log.d(TAG, "Acquired local media streams");
	    // Each track is added under the stream's id as its only stream label.
	    List<String> mediaStreamLabels = Collections.singletonList(stream.getId());

	    for (AudioTrack track : stream.audioTracks) {
		peerConnection.addTrack(track, mediaStreamLabels);
	    }

	    MediaStream renderable = peerConnectionFactory.createLocalMediaStream("localStream");
	    for (AudioTrack track : stream.audioTracks) {
		renderable.addTrack(track);
	    }

	    deferred.onResult(null, null);
	}
    }

    /**
     * Chooses by pre-answer outcome: an error fails deferred at once, a finished pre-answer goes
     * straight to ACCEPTNEW, and otherwise the continuation waits in preAnswerCallback.
     * answerRequested is set first, so a later hangUp also notifies the server.
     */
    public void answer(String invitationId,
		       DoneCallback done,
		       ResultCallback<Object> deferred) {
	Log.d(TAG, "Answer");
	answerRequested = true;

	boolean isPreAnswerError = preAnswerError != null;
	if (isPreAnswerError) {
	    Logger.log("preAnswer has errors");
	    deferred.onResult(preAnswerError, null);
	    return;
	}

	boolean isPreAnswerDone = preAnswerDone;
	if (isPreAnswerDone) {
	    Logger.log("Answer straight away");
	    continueAnswer(invitationId, done, deferred);
	    return;
	}

	Logger.log("preAnswer not done yet, replace callback for preAnswer to call");
	// From here on, onPreAnswerDone sets preAnswerDone on success instead of onPreAnswerResult.
	preAnswerCallback = (err, voiden) -> {
	    onPreAnswerDone(deferred, invitationId, done, err, voiden);
	};
    }

    /**
     * Starts an outgoing call: builds an offer carrying relay candidates, then sends it with
     * startCall. pendingCallback points at deferred until the startCall wrapper replaces it, so a
     * disconnect timeout before then still resolves the caller.
     */
    public void setup(String username,
		      String password,
		      String invitationId,
		      String sessionId,
		      boolean secure,
		      boolean noCheck,
		      DoneCallback done,
		      ResultCallback<Object> deferred) {
	Log.d(TAG, "Setup");
	pendingCallback = deferred;

	preOffer((e, sdpHolder) -> onOfferReady(deferred,
		invitationId, sessionId, secure, noCheck, done, e, sdpHolder));
    }

    /**
     * Shared by outgoing setup and the incoming pre-answer. The first attempt uses plain TURN over
     * UDP (noCheck false).
     */
    void preOffer(ResultCallback<SdpHolder> deferred) {
	createOfferFlow(false, deferred);
    }

    /**
     * A hang-up during offer creation is handled here: the connection is rebuilt and deferred
     * resolves with no error, without calling the server. Otherwise the ids get prefixes, so
     * invitationId 42 and sessionId 7 become n:42 and e:7.
     */
    private void onOfferReady(ResultCallback<Object> deferred, String invitationId, String sessionId,
			      boolean secure, boolean noCheck,
			      DoneCallback done, Exception e, SdpHolder sdpHolder) {
	if (e != null) {
	    deferred.onResult(e, null);
	    return;
	}
	// Wraps deferred so any later failure (send error, bad reply, rejected remote description)
	// rebuilds the peer connection before it is reported.
	ResultCallback<Object> res = (error, voiden) -> onAnswerSetFailed(deferred, error, voiden);

	if (callCanceled) {
	    resetCallState(false);
	    deferred.onResult(null, null);
	} else {
	    Log.d(TAG, "sending description - " + sdpHolder.sdp);
	    String invitationString = "n:" + invitationId;
	    String sessionString = "e:" + sessionId;
	    ApiClients.getCallApi().startCall(null, invitationString, sessionString, secure, noCheck, turnHost, sdpHolder.sdp,
		    reply -> onAcceptReply(res, done, reply),
		    e2 -> onSendError(res, e2));
	    pendingCallback = res;
	}
    }

    private static void onSendError(ResultCallback<Object> res, ApiException e2) {
	res.onResult(e2, null);
    }

    private void onAnswerSetFailed(ResultCallback<Object> deferred, Exception error, Object voiden) {
	resetCallState(false);
	deferred.onResult(error, null);
    }

    /**
     * The reply needs SetDescription and CallId children with text. The CallId is stored even if
     * the SDP then proves missing. The SDP becomes the remote description, typed ANSWER because
     * the local offer is pending.
     */
    private void onAcceptReply(ResultCallback<Object> deferred, DoneCallback done, PhonerObject reply) {
	Log.d(TAG, "Got reply");

	PhonerObject sdpObj = reply.findChild("SetDescription");
	PhonerObject callIdObj = reply.findChild("CallId");
	if (sdpObj == null || callIdObj == null) {
	    deferred.onResult(
		    new ApiException("SWITCH_CALL_ERROR", "Unexpected response from server"),
		    null);
	} else {
	    String sdp = sdpObj.getText();
	    callId = callIdObj.getText();
	    if (sdp == null || callId == null) {
		deferred.onResult(
			new ApiException("SWITCH_CALL_ERROR", "Unexpected response from server 2"),
			null);
	    } else {
		setRemoteDescription(sdp, (error, voiden) ->
			onAnswerSetRemote(deferred, done, error, voiden));
	    }
	}
    }

    /**
     * On success tells the caller setup is done, then starts the checkCall poll that later
     * resolves deferred. A hang-up that arrived while the description was being set ends the call
     * right away.
     */
    private void onAnswerSetRemote(ResultCallback<Object> deferred,
				   DoneCallback done, Exception error, Object voiden) {
	if (error != null) {
	    deferred.onResult(error, null);
	} else {
	    Log.d(TAG, "Description set");
	    done.onDone();
	    listenForHangup(deferred);

	    if (callCanceled) {
		hangUpQuietly();
		deferred.onResult(null, null);
	    }
	}
    }

    /**
     * hangUp without the pre-answer rebuild branch.
     */
    private void hangUpQuietly() {
	hangUp(false);
    }

    public interface DoneCallback {
	void onDone();
    }

    /**
     * Default pre-answer continuation: it only records the outcome for answer to read later.
     */
    private void onPreAnswerResult(Exception error, Void voiden) {
        preAnswerError = error;
        preAnswerDone = true;
    }


    /**
     * Continuation that answer installs while the pre-answer is still running. On error the
     * connection is rebuilt and the answer fails.
     */
    private void onPreAnswerDone(ResultCallback<Object> deferred,
				 String invitationId, DoneCallback done, Exception error, Void voiden) {
	if (error != null) {
	    resetCallState(false);
	    deferred.onResult(error, null);
	} else {
	    preAnswerError = null;
	    preAnswerDone = true;
	    continueAnswer(invitationId, done, deferred);
	}
    }

    /**
     * Sends ACCEPTNEW for callId, with the record-mode flag read from preferences for the user's
     * number. afx becomes pendingCallback so a disconnect timeout can resolve the answer.
     */
    private void continueAnswer(String invitationId, DoneCallback done,
				ResultCallback<Object> deferred) {
	Logger.log("Continue Answering");
	ResultCallback<Object> afx = (error, voiden) ->
		onAnswerFailed(deferred, error, voiden);
	ApiClients.getCallApi().doCallAction(null, PrefsRegistry.getUserNumbersPrefs().isRecordMode(PhoneUtils.getUserNumber()),
		callId, CallAction.ACCEPTNEW, null,
		reply -> onAcceptAnswer(done, afx, reply),
		error -> onAnswerError(afx, error));
	pendingCallback = afx;
    }

    /**
     * Failure wrapper for the answer path: the peer connection is rebuilt before the error is
     * reported.
     */
    private void onAnswerFailed(ResultCallback<Object> deferred, Exception error, Object voiden) {
	resetCallState(false);
	deferred.onResult(error, null);
    }

    /**
     * After ACCEPTNEW succeeds: reports done and starts the hang-up poll. With autoPlayAudio set
     * it tells the listener audio is off (false); onAddStream is where true is sent.
     */
    private void onAcceptAnswer(DoneCallback done, ResultCallback<Object> afx, PhonerObject reply) {
        Log.d(TAG, "Got reply");
        done.onDone();

        listenForHangup(afx);

        if (autoPlayAudio && stateListener != null) {
            stateListener.onAudioStateChanged(false);
        }

	if (callCanceled) {
            hangUpQuietly();
            afx.onResult(null, null);
        }
    }

    private static void onAnswerError(ResultCallback<Object> deferred, ApiException e) {
        Log.d(TAG, "answer error " + e.getMessage());
        deferred.onResult(e, null);
    }


    /**
     * Runs after setRemoteDescription has attached local media: clears descriptionPending so later
     * calls skip media acquisition.
     */
    private void onRemoteDescriptionSet(ResultCallback<Object> deferred, Exception error, Object voiden) {
	if (error != null) {
	    deferred.onResult(error, null);
	} else {
	    descriptionPending = false;
	    deferred.onResult(null, null);
	}
    }

    /**
     * Offer-path counterpart of onRemoteDescriptionSet: an error fails the original offer
     * callback, and success continues offer creation through deferred2.
     */
    private void onRemoteSetForOffer(ResultCallback deferred, ResultCallback deferred2, Exception error, Object vo) {
	if (error != null) {
	    deferred.onResult(error, null);
	} else {
	    descriptionPending = false;
	    deferred2.onResult(null, null);
	}
    }

    /**
     * Rebuilds the peer connection (noCheck true selects TLS-over-TCP TURN URLs), attaches local
     * media, then creates the offer. resetCallState sets descriptionPending, so media is acquired
     * first and the offer carries the audio track.
     */
    void createOfferFlow(boolean noCheck, ResultCallback<SdpHolder> deferred) {
	resetCallState(noCheck);

	ResultCallback deferred2 = (error, v) ->
		createOfferAfterPreAnswer(deferred, noCheck, error, v);
	if (descriptionPending) {
	    acquireLocalMedia((error, v) ->
		    onRemoteSetForOffer(deferred, deferred2, error, v));
	} else {
	    deferred2.onResult(null, null);
	}
    }

    /**
     * The error argument is not checked because no path calls this with one: a media failure goes
     * to onRemoteSetForOffer, which reports it through the original callback.
     */
    private void createOfferAfterPreAnswer(ResultCallback<SdpHolder> deferred, boolean noCheck, Exception error, Object vo) {
	ResultCallback<SessionDescription> createComplete = (e, sd) ->
		onOfferCreated(deferred, noCheck, e, sd);

	createOffer(createComplete);
    }

    /**
     * Requests an offer that receives audio. Success goes through onLocalDescriptionCreated, so
     * createComplete only gets a description after it is set locally and ICE gathering has ended
     * or been cut short.
     */
    void createOffer(ResultCallback<SessionDescription> createComplete) {
	Log.d(TAG, "method:createOffer");
	ResultCallback<SessionDescription> getComplete = (e, sd) ->
		onLocalDescriptionCreated(createComplete, e, sd);

	MediaConstraints mediaConstraints = new MediaConstraints();
	mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
	peerConnection.createOffer(new SdpObserver() {
	    @Override
	    public void onCreateSuccess(SessionDescription sdp) {
		getComplete.onResult(null, sdp);
	    }

	    @Override
	    public void onCreateFailure(String error) {
		getComplete.onResult(new Exception("Error creating offer"), null);
	    }

	    @Override
	    public void onSetSuccess() {
	    }

	    @Override
	    public void onSetFailure(String error) {
	    }
	}, mediaConstraints);
    }

    /**
     * Resets the ICE wait before setting the local description, because setting it starts
     * gathering and no leftover waiter or timer from an earlier description may answer for this
     * one.
     */
    private void onLocalDescriptionCreated(ResultCallback<SessionDescription> createComplete, Exception e, SessionDescription sd) {
	if (e != null) {
	    createComplete.onResult(e, null);
	} else {
	    SessionDescription localSdp = copySessionDescription(sd);

	    resetIceGatheringCompleted();
	    Log.d(TAG, "Setting local sdp.");
	    Log.d(TAG, "sdp is " + (sd.description != null ? sd.description: "undefined"));
	    peerConnection.setLocalDescription(new SdpObserver() {
		@Override
		public void onCreateSuccess(SessionDescription sessionDescription) {
		    // Not called
		}

		@Override
		public void onCreateFailure(String s) {
		    // Not called
		}

		@Override
		public void onSetSuccess() {
		    waitForIceGatheringCompleted((error, voiden) -> {
			onIceGatheringComplete(createComplete, error, voiden);
		    });
		}

		@Override
		public void onSetFailure(String s) {
		    createComplete.onResult(new Exception(s), null);
		}
	    }, localSdp);
	}
    }

    /**
     * Reads the local description again after the wait instead of reusing the created one, so the
     * returned SDP includes the candidates gathered by then.
     */
    private void onIceGatheringComplete(ResultCallback<SessionDescription> createComplete,
					Exception error, Object voiden) {
	if (error != null) {
	    Log.d(TAG, "ice gather error - " + error.getMessage());
	    createComplete.onResult(error, null);
	} else {
	    Log.d(TAG, "Got ice gather completed");

	    SessionDescription localDesc = peerConnection.getLocalDescription();
	    if (localDesc == null) {
		createComplete.onResult(new Exception("createOfferOrAnswer no description"), null);
	    } else {
		createComplete.onResult(null, copySessionDescription(peerConnection.getLocalDescription()));
	    }
	}
    }

    /**
     * Error handler for the CANCEL request sent by cancel; it only logs.
     */
    private static void onRejectError(ApiException e) {
	Log.d(TAG, "reject error " + e.getMessage());
    }

    private static void onCancelReply(PhonerObject reply) {
    }

    /**
     * Decides on relayCandidateFound and noCheck. If the first pass (noCheck false) finds no relay
     * candidate, createOfferFlow(true) rebuilds the connection with turns over TCP. If the second
     * pass also finds none, noCheck is true and the flow fails with
     * SessionDescriptionHandlerError. Every failure path rebuilds the connection first.
     */
    private void onOfferCreated(ResultCallback<SdpHolder> createComplete, boolean noCheck,
				Exception error, SessionDescription sd) {
	if (error != null) {
	    resetCallState(false);
	    createComplete.onResult(error, null);
	} else {
	    Log.d(TAG,"create offer completed");
	    if (sd.description == null) {
		resetCallState(false);
		createComplete.onResult(new Exception("SessionDescriptionHandlerError"), null);
	    } else {
		SdpHolder sdpInfo = new SdpHolder();
		sdpInfo.sdp = sd.description;
		sdpInfo.type = "application/sdp";
		Log.d(TAG, "Get Description complete");

		if (relayCandidateFound) {
		    createComplete.onResult(null, sdpInfo);
		} else if (noCheck) {
		    resetCallState(false);
		    createComplete.onResult(new Exception("SessionDescriptionHandlerError"), null);
		} else {
		    // no relay candidate yet: retry once over TLS
		    createOfferFlow(true, createComplete);
		}
	    }
	}
    }

    /**
     * Offer SDP text with its MIME type, passed from offer creation to the signalling calls.
     */
    class SdpHolder {String sdp; String type;}

    /**
     * Starts a clean attempt: tears down the old connection, clears the relay and timeout flags,
     * marks local media as needed again and stops the disconnect timer before building a new
     * connection.
     */
    void resetCallState(boolean noCheck) {
	closePeerConnection();
	descriptionPending = true;
	iceTimedOut = false;
	relayCandidateFound = false;

	stopDcTimer();

	initPeerConnection(noCheck);
    }

    static final String TAG = "WebCall";

    /**
     * Registers two TURN servers, on ports 5349 and 443, with the same credentials. With turnHost
     * h and noCheck false they are turn:h:5349?transport=udp and turn:h:443?transport=udp; with
     * noCheck true they become turns:h:5349?transport=tcp and turns:h:443?transport=tcp.
     */
    void initPeerConnection(boolean noCheck) {
	Log.d(TAG, "InitPeerConnection");

	if (peerConnection != null) {
	    Log.d(TAG, "Already have a peer connection for this session, tearing down.");
	    resetIceGatheringCompleted();
	    peerConnection.close();
	}

	Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);

	PeerConnection.IceServer iceServer = PeerConnection.IceServer
		.builder((noCheck ? "turns:" : "turn:")
			 + turnHost
			+ (noCheck ? ":5349?transport=tcp" : ":5349?transport=udp"))
		.setUsername(turnUsername)
		.setPassword(turnPassword).createIceServer();

	PeerConnection.IceServer fallback = PeerConnection.IceServer
		.builder((noCheck ? "turns:" : "turn:")
		+ turnHost
		+ (noCheck ? ":443?transport=tcp" : ":443?transport=udp"))
		.setUsername(turnUsername)
		.setPassword(turnPassword).createIceServer();
	List<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
	iceServers.add(iceServer);
	iceServers.add(fallback);
	PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
	// With continual gathering the code does not depend on the COMPLETE state alone: a relay
	// candidate or the gather timer also ends the wait.
	rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
	rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
	rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXCOMPAT;
	// RELAY limits candidates to TURN relays, which is why the offer flow waits for a relay
	// candidate.
	rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.RELAY;

	this.peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, this);
    }

    /**
     * Inserts the tones on the first RTP sender, 100 ms per tone with a 70 ms gap. Only audio
     * tracks are added, so that sender is the audio one. Nothing happens when there is no sender.
     */
    public void sendDtmf(String tones) {
	List<RtpSender> senderList = peerConnection.getSenders();
	if (senderList != null && !senderList.isEmpty()) {
	    int duration = 100;
	    int interToneGap = 70;
	    senderList.get(0).dtmf().insertDtmf(tones, duration, interToneGap);
	}
    }

    /**
     * The type is ANSWER while a local offer is pending (HAVE_LOCAL_OFFER), as in the outgoing and
     * pre-answer flows, and OFFER otherwise. If local media is not yet attached to the current
     * connection, that happens first.
     */
    void setRemoteDescription(String desc, ResultCallback<Object> deferred) {
	SessionDescription sessionDescription  = new SessionDescription(
		isSignalingState("local") ? SessionDescription.Type.ANSWER : SessionDescription.Type.OFFER,
		desc);

	ResultCallback d2 = (e, voiden) -> setRemoteSdp(deferred, sessionDescription, e, voiden);

	if (descriptionPending) {
	    acquireLocalMedia((ee, v) ->
		    onRemoteDescriptionSet(d2, ee, v));
	} else {
	    d2.onResult(null, null);
	}
    }

    /**
     * Both outcomes go through PhoneUtils.runOnMainThread before deferred runs, the same route the
     * observer callbacks use.
     */
    private void setRemoteSdp(ResultCallback<Object> deferred, SessionDescription sessionDescription, Exception ee, Object voiden) {
	peerConnection.setRemoteDescription(new SdpObserver() {
	    @Override
	    public void onCreateSuccess(SessionDescription sessionDescription) {
	    }

	    @Override
	    public void onSetSuccess() {
		PhoneUtils.runOnMainThread(new Runnable() {
		    @Override
		    public void run() {
			deferred.onResult(null, null);
		    }
		});
	    }

	    @Override
	    public void onCreateFailure(String error) {
	    }

	    @Override
	    public void onSetFailure(String s) {
		PhoneUtils.runOnMainThread(new Runnable() {
		    @Override
		    public void run() {
			deferred.onResult(new Exception(s), null);
		    }
		});
	    }
	}, sessionDescription);
    }

    /**
     * Completes synchronously and never reports an error: one localAudio track on a localStream
     * stream, from a source with empty constraints.
     */
    void createLocalStream(ResultCallback<MediaStream> callback) {
	MediaConstraints audioConstraints = new MediaConstraints();

	AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
	MediaStream stream = peerConnectionFactory.createLocalMediaStream("localStream");
	stream.addTrack(peerConnectionFactory.createAudioTrack("localAudio", audioSource));
	callback.onResult(null, stream);
    }

    /**
     * Resolves at once if gathering is complete or was cut short; otherwise it parks deferred for
     * notifyIceComplete. Only one waiter is kept: a second call while one is waiting is logged and
     * its callback is not stored.
     */
    void waitForIceGatheringCompleted(
	    ResultCallback<Object> deferred) {
	Log.d(TAG, "WaitForIceGatheringComplete");

	if (isIceComplete()) {
	    Log.d(TAG, "ICE is already complete. return resolved");
	    deferred.onResult(null, null);
	    return;
	}

	if (deferredIceGatheringCompleted == null) {
	    deferredIceGatheringCompleted = deferred;
	    Log.d(TAG, "ICE is not complete.");
	} else {
	    Log.d(TAG, "Someone else is already waiting for ICE to complete");
	}
    }

    /**
     * Audio device module with hardware echo cancellation and noise suppression; its error and
     * state callbacks only log.
     */
    AudioDeviceModule createAudioDeviceModule(Context context) {
	// Set audio record error callbacks.
	JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
	    @Override
	    public void onWebRtcAudioRecordInitError(String errorMessage) {
		Log.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
	    }

	    @Override
	    public void onWebRtcAudioRecordStartError(
		    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
		Log.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
	    }

	    @Override
	    public void onWebRtcAudioRecordError(String errorMessage) {
		Log.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
	    }
	};
	JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
	    @Override
	    public void onWebRtcAudioTrackInitError(String errorMessage) {
		Log.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
	    }

	    @Override
	    public void onWebRtcAudioTrackStartError(
		    JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
		Log.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
	    }

	    @Override
	    public void onWebRtcAudioTrackError(String errorMessage) {
		Log.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
	    }
	};

	// Set audio record state callbacks.
	JavaAudioDeviceModule.AudioRecordStateCallback audioRecordStateCallback = new JavaAudioDeviceModule.AudioRecordStateCallback() {
	    @Override
	    public void onWebRtcAudioRecordStart() {
		Log.i(TAG, "Audio recording starts");
	    }

	    @Override
	    public void onWebRtcAudioRecordStop() {
		Log.i(TAG, "Audio recording stops");
	    }
	};

	// Set audio track state callbacks.
	JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback = new JavaAudioDeviceModule.AudioTrackStateCallback() {
	    @Override
	    public void onWebRtcAudioTrackStart() {
		Log.i(TAG, "Audio playout starts");
	    }

	    @Override
	    public void onWebRtcAudioTrackStop() {
		Log.i(TAG, "Audio playout stops");
	    }
	};

	return JavaAudioDeviceModule.builder(context)
		.setUseHardwareAcousticEchoCanceler(true)
		.setUseHardwareNoiseSuppressor(true)
		.setAudioRecordErrorCallback(audioRecordErrorCallback)
		.setAudioTrackErrorCallback(audioTrackErrorCallback)
		.setAudioRecordStateCallback(audioRecordStateCallback)
		.setAudioTrackStateCallback(audioTrackStateCallback)
		.createAudioDeviceModule();
    }

    /**
     * Builds a separate SessionDescription with the same type and text.
     */
    SessionDescription copySessionDescription(SessionDescription description) {
	return new SessionDescription(description.type, description.description);
    }


    /**
     * Matches the name case-insensitively: Local means HAVE_LOCAL_OFFER and Remote means
     * HAVE_REMOTE_OFFER. Any other name gives false.
     */
    boolean isSignalingState(String stateName) {
	if (stateName.equalsIgnoreCase("Local")) {
	    return peerConnection.signalingState() != PeerConnection.SignalingState.HAVE_LOCAL_OFFER ? false : true;
	} else if (stateName.equalsIgnoreCase("Remote")) {
	    return peerConnection.signalingState() != PeerConnection.SignalingState.HAVE_REMOTE_OFFER ? false : true;
	}
	return false;
    }

    /**
     * Skips a null or already closed connection. Otherwise it disposes every sender and receiver
     * track, fails any ICE waiter, then closes.
     */
    void closePeerConnection() {
	if (peerConnection != null &&
		peerConnection.signalingState() != PeerConnection.SignalingState.CLOSED) {
	    Log.d(TAG, "Closing PeerConnection");

	    if (!peerConnection.getSenders().isEmpty()) {
		for (RtpSender sender : peerConnection.getSenders()) {
		    if (sender.track() != null) {
			sender.track().dispose();
		    }
		}
	    }
	    if (!peerConnection.getReceivers().isEmpty()) {
		for (RtpReceiver receiver : peerConnection.getReceivers()) {
		    if (receiver.track() != null) {
			receiver.track().dispose();
		    }
		}
	    }

	    resetIceGatheringCompleted();

	    peerConnection.close();
	}
    }

    /**
     * Disables (muted true) or enables every local sender track; the connection itself stays up.
     */
    public void setMuted(boolean muted) {
	for (RtpSender sender : peerConnection.getSenders()) {
	    MediaStreamTrack track = sender.track();
	    if (track != null) {
		track.setEnabled(!muted);
	    }
	}
    }

    /**
     * Does nothing until listenForHangup has set the callback. It stops the server-side checks and
     * pushes a CONNECTION_ERROR into the poll's error handler, which then schedules a retry with
     * backoff.
     */
    public void reportConnectionError() {
	if (connectionErrorCallback != null) {
	    ApiClients.getCallApi().cancelCallChecks();
	    connectionErrorCallback.onResult(new ApiException("CONNECTION_ERROR", "Network error, please try again later."));
	}
    }

    /**
     * CONNECTING also counts, so this is already true while the connection is being set up.
     */
    public boolean isConnected() {
	if (this.peerConnection == null)
	    return false;
	return this.peerConnection.connectionState() == PeerConnection.PeerConnectionState.CONNECTED ||
		this.peerConnection.connectionState() == PeerConnection.PeerConnectionState.CONNECTING;
    }

    /**
     * callCanceled is set first so steps still in flight end the call when their replies arrive.
     * Without a callId nothing else happens, and the disconnect timer is not stopped. HANGUP is
     * sent for outgoing calls and for answered incoming ones. With pateAnswerFailed and no
     * pre-answer error, the connection is rebuilt now, or later once a running pre-answer
     * succeeds.
     */
    public void hangUp(boolean pateAnswerFailed) {
	Log.d(TAG, "Hang up");

	callCanceled = true;

	if (callId == null) return;

	if (outgoing || (!outgoing && answerRequested)) {
	    ApiClients.getCallApi().doCallAction(null,
		    false,
		    callId, CallAction.HANGUP, null,
		    reply -> onHangupReply(reply),
		    error -> onHangupError(error));
	}

	if (pateAnswerFailed && preAnswerError == null) {
	    if (preAnswerDone) {
		resetCallState(false);
	    } else {
		preAnswerCallback = (e, voiden) -> onHangupPreAnswer(e, voiden);
	    }
	}

	stopDcTimer();
    }

    private static void onHangupReply(PhonerObject reply) {
    }

    private static void onHangupError(ApiException e) {
	Log.d(TAG, "hang up error " + e.getMessage());
    }

    /**
     * Pre-answer continuation set by hangUp: rebuilds the connection only if the exchange
     * succeeded.
     */
    private void onHangupPreAnswer(Exception e, Void vo) {
	if (e == null) {
	    resetCallState(false);
	}
    }

    /**
     * Sends CANCEL for callId; the reply is ignored and errors are only logged.
     */
    public void cancel() {
	ApiClients.getCallApi().doCallAction(null,
		false,
		callId, CallAction.CANCEL, null,
		reply -> onCancelReply(reply),
		error -> onRejectError(error));
    }

    public void stopDcTimer() {
	if (dcTimer != null) {
	    dcTimer.stop();
	    dcTimer = null;
	    Logger.log("Stop dc timer");
	}
    }

    /**
     * Acts only when isIceComplete is true: stops the gather timer, then resolves the waiting
     * callback once, clearing it before the call.
     */
    void notifyIceComplete() {
	if (isIceComplete()) {
	    if (gatherTimer != null) {
		Log.d(TAG, "Clean up timer");
		gatherTimer.stop();
		gatherTimer = null;
	    }
	    if (deferredIceGatheringCompleted != null) {
		Log.d(TAG, "Notify deferred");
		ResultCallback<Object> deferred = deferredIceGatheringCompleted;
		deferredIceGatheringCompleted = null;
		deferred.onResult(null, null);
	    } else {
		Log.d(TAG, "ICE Gathering completed do nothing");
	    }
	}
    }

    /**
     * True on the COMPLETE gathering state, or when iceTimedOut was forced by the gather timer or
     * an IPv4 relay candidate.
     */
    boolean isIceComplete() {
	return peerConnection.iceGatheringState() == PeerConnection.IceGatheringState.COMPLETE ||
		iceTimedOut;
    }

    /**
     * Repeating poll for the end of the call. Each successful checkCall reply resets the backoff
     * and polls again, a CONNECTION_ERROR schedules another poll after a backoff delay, and any
     * other error resolves deferred with no error, which ends the poll.
     */
    void listenForHangup(ResultCallback<Object> deferred) {
	connectionErrorCallback = (e) -> retryOnConnectionError(deferred, e);
	ApiClients.getCallApi().checkCall(null,callId, reply -> onHangupListenReply(deferred, reply),
		connectionErrorCallback);
    }

    private void onHangupListenReply(ResultCallback<Object> deferred, PhonerObject reply) {
	retryBackoff.reset();
	listenForHangup(deferred);
    }

    private void retryListenForHangup(ResultCallback<Object> deferred) {
	listenForHangup(deferred);
    }

    /**
     * Error names are compared case-insensitively with ErrorCode.CONNECTION_ERROR; the retry is
     * posted on the application's main looper.
     */
    private void retryOnConnectionError(ResultCallback<Object> deferred, ApiException e) {
	if (e.getErrorName().equalsIgnoreCase(ErrorCode.CONNECTION_ERROR.name())) {
	    long ts = retryBackoff.nextDelay();
	    Handler handler = new Handler(PhonerApplicationBase.getInstance().getMainLooper());
	    handler.postDelayed(() -> retryListenForHangup(deferred), ts);
	} else {
	    deferred.onResult(null, null);
	}
    }

    /**
     * CLOSED marks the call canceled, CONNECTED stops the disconnect timer, and DISCONNECTED
     * restarts it, so only a drop that lasts until the timer fires ends the call. Other states are
     * ignored.
     */
    private void onIceConnectionState(PeerConnection.IceConnectionState state) {
	Log.d(TAG, "New Ice state - " + state.toString());
	switch (state)
	{
	    case CLOSED:
		callCanceled = true;
		stopDcTimer();
		break;
	    case CONNECTED:
		stopDcTimer();
		break;
	    case DISCONNECTED:
		stopDcTimer();
		// The previous timer was stopped just above, so two never run at once.
		dcTimer = new RepeatingTask(new Handler(Looper.getMainLooper()),
			30.0, false, () -> onDcTimeout());
		dcTimer.start();
		Logger.log("Start dc timer");
		break;
	    default:
		break;
	}
    }

    /**
     * An already canceled call returns early. Otherwise the call is marked canceled, the pending
     * step's callback is resolved with no error, and HANGUP goes out through hangUp(false).
     */
    private void onDcTimeout() {
	if (callCanceled) {
	    Logger.log("Reached dc timer but call already canceled");
	    return;
	}

	callCanceled = true;
	dcTimer = null;
	ResultCallback<Object> deferred = pendingCallback;
	if (deferred != null) {
	    deferred.onResult(null, null);
	}

	hangUpQuietly();

	Logger.log("Reached dc timer");
    }

    private void onRemoteStream(MediaStream stream) {
	MediaStream renderable = peerConnectionFactory.createLocalMediaStream("remoteStream");
	for (AudioTrack track : stream.audioTracks) {
	    renderable.addTrack(track);
	}
    }

    /**
     * Splits the candidate line on spaces: for candidate:1 1 udp 100 IP PORT typ relay, parts[2]
     * is udp, parts[4] is IP and parts[7] is relay. Loopback candidates and lines with fewer than
     * eight fields are ignored. A null candidate signals the end of gathering.
     */
    private void onIceCandidateReceived(IceCandidate candidate) {
	if (candidate != null) {
	    if(candidate.adapterType == PeerConnection.AdapterType.LOOPBACK)
		return;

	    String[] parts = candidate.sdp.split(" ");
	    if (parts.length < 8) {
		return; // Not a standard candidate line
	    }
	    String transportType = parts[2];
	    String priority = parts[3];
	    String ipAddress = parts[4];
	    String port = parts[5];
	    String candidateType = parts[7];

	    Log.d(TAG, "ICE candidate received - " + candidate.sdp);

	    // An IPv4 relay candidate is enough to treat gathering as done.
	    if (candidateType.equalsIgnoreCase("relay") &&
		    ipAddress.indexOf(':') < 0) {
		Log.d(TAG, "IPV4 relay ICE candidate received - " + candidate.sdp);
		relayCandidateFound = true;
		// Forcing iceTimedOut makes isIceComplete true, so the offer wait ends on the first IPv4
		// relay candidate; an address containing a colon does not qualify.
		iceTimedOut = true;

		notifyIceComplete();
	    }
	} else {
	    Log.d(TAG, "ICE Candidate gathering complete");
	    // ICE gathering completed.
	    notifyIceComplete();
	}
    }

    /**
     * The first GATHERING notice starts the fallback timer, only if none exists; COMPLETE just
     * notifies. resetIceGatheringCompleted clears the timer, so each new local description gets
     * its own.
     */
    private void onIceGatheringState(PeerConnection.IceGatheringState iceGatheringState) {
	if (iceGatheringState == PeerConnection.IceGatheringState.GATHERING) {
	    if (gatherTimer == null) {
		iceTimedOut = false;
		gatherTimer = new RepeatingTask(new Handler(
			Looper.getMainLooper()),
			3.0,
			false, new Runnable() {
		    @Override
		    public void run() {
			Log.d(TAG, "IceChecking timeout trigger after 10,000ms");
			iceTimedOut = true;
			notifyIceComplete();
		    }
		});
		gatherTimer.start();
	    }
	} else if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
	    Log.d(TAG, "IceChecking completed");
	    notifyIceComplete();
	}
    }

    /**
     * preAnswerCallback is read on entry to report an offer error. On success the offer goes out
     * with PREACCEPT. A missing SDP or any later failure goes through onPreAnswerFailed, which
     * rebuilds the connection and reports through whatever preAnswerCallback is current then.
     */
    private void onPreAnswerOffer(Exception error, SdpHolder sdpHolder) {
	ResultCallback<Void> cb = preAnswerCallback;
	if (error != null) {
	    cb.onResult(error, null);
	} else {
	    ResultCallback<Object> deferred = (e, reply) -> onPreAnswerFailed(e, reply);
	    if (sdpHolder == null || sdpHolder.sdp == null) {
		deferred.onResult(new ApiException("SWITCH_CALL_ERROR", ""), null);
	    } else {
		ApiClients.getCallApi().doCallAction(null, false, callId, CallAction.PREACCEPT,
			sdpHolder.sdp, reply -> onSwitchReply(deferred, reply),
			e -> onReplyError(deferred, e));
	    }
	}
    }

    /**
     * Builds and sends an offer before the user answers, so answering later needs only ACCEPTNEW.
     */
    private void preAnswer() {
	Logger.log("PreAnswer");

	preOffer((e, sdpHolder) -> onPreAnswerOffer(e, sdpHolder));
    }

    private static void onReplyError(ResultCallback<Object> deferred, ApiException e) {
	Log.d(TAG, "answer error " + e.getMessage());
	deferred.onResult(e, null);
    }

    private void onPreAnswerFailed(Exception e, Object vo) {
	resetCallState(false);
	preAnswerCallback.onResult(e, null);
    }

    /**
     * The literal string null is the default, so a missing setDescription and one whose value is
     * the text null both count as an unexpected reply. The SDP is URL-decoded with Uri.decode
     * before use.
     */
    private void onSwitchReply(ResultCallback<Object> deferred,
			       PhonerObject reply) {
	Log.d(TAG, "Got reply");

	String sdp = reply.getString("setDescription", "null");
	if (sdp.equals("null")) {
	    deferred.onResult(
		    new ApiException("SWITCH_CALL_ERROR", "Unexpected response from server 2"),
		    null);
	} else {
	    setRemoteDescription(Uri.decode(sdp), (ee, vo) ->
		    onSwitchDescriptionSet(deferred, ee, vo));
	}
    }

    /**
     * On success ends the pre-answer through the current preAnswerCallback: recording the result,
     * continuing an answer, or rebuilding after a hang-up.
     */
    private void onSwitchDescriptionSet(ResultCallback<Object> deferred, Exception error, Object vo) {
	if (error != null) {
	    deferred.onResult(error, null);
	} else {
	    Log.d(TAG, "Description set");
	    preAnswerCallback.onResult(null, null);
	}
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
	Log.d(TAG, "Signalling change - " + signalingState.toString());
    }


    @Override
    public void onAddStream(MediaStream mediaStream) {
	// Remote stream was added
	Log.d(TAG, "onAddStream");
	PhoneUtils.runOnMainThread(new Runnable() {
	    @Override
	    public void run() {
		onRemoteStream(mediaStream);

		// Audio is auto-started only for incoming calls that are still active. This runs on the
		// main thread, with the rest of the session's state.
		if (autoPlayAudio && !outgoing && !callCanceled && stateListener != null) {
		    stateListener.onAudioStateChanged(true);
		}
	    }
	});

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
	Log.d(TAG, "onRemoveStream");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
	Log.d(TAG, "onAddTrack");
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
	Log.d(TAG, "onIceConnectionReceivingChange");
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
	Log.d(TAG, "onIceCandidateRemoved");
    }

    /**
     * Passed through PhoneUtils.runOnMainThread so the disconnect timer and flags change on the
     * same route as the session's other steps, not on the WebRTC callback thread.
     */
    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
	Log.d(TAG, "onIceConnectionChange");

	PhoneUtils.runOnMainThread(new Runnable() {
	    @Override
	    public void run() {
		onIceConnectionState(iceConnectionState);
	    }
	});
    }

    @Override
    public void onRenegotiationNeeded() {
	Log.d(TAG, "onRenegotiation");
    }

    /**
     * Also passed through runOnMainThread, since the gather timer it creates and the ICE waiter it
     * resolves are shared with the offer flow.
     */
    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
	Log.d(TAG, "IceGatheringState changed - " + iceGatheringState.toString());
	PhoneUtils.runOnMainThread(new Runnable() {
	    @Override
	    public void run() {
		onIceGatheringState(iceGatheringState);
	    }
	});
    }

    /**
     * Candidates take the same route before parsing, so relayCandidateFound and iceTimedOut are
     * updated alongside the gathering-state changes.
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
	Log.d(TAG, "onIceCandidate");
	PhoneUtils.runOnMainThread(new Runnable() {
	    @Override
	    public void run() {
		onIceCandidateReceived(iceCandidate);
	    }
	});
    }


}
