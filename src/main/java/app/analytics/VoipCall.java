/*
 * Manages voice calls over one of two transports: a peer session for call type 4, and Twilio Voice
 * for every other type. A static registry keyed by callId tracks the calls. create builds a call
 * and starts PhonerService. Outgoing calls connect at once. Incoming calls are registered, may
 * loop a ringtone and get a 30-second timeout, and reconnect later stops the tone and connects.
 * Transport events are reposted to the main looper, where start handlers register the call, set up
 * audio and broadcast call-started, and end handlers unregister it, tear it down, restore audio
 * and usually broadcast call-ended. Static helpers register the device for incoming calls through
 * FCM.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrino.phonerengine.PhonerObject;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.Voice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;
import app.util.PhoneUtils;

import api.core.ApiException;
import api.core.ClientPreferences;
import api.core.PhonerApplicationBase;

import api.sim.ApiClients;

import app.prefs.PrefsRegistry;

import app.webcall.PeerCallSession;

import com.renrino.phoner.library.PhonerService;

public class VoipCall {

    /**
     * In the shown code onCallConnecting fires only on the Twilio path, and onCallStarted fires
     * once a transport reports the call live. onCallFailed fires on a Twilio connect failure or an
     * outgoing peer error. onCallEnded covers normal ends, incoming peer errors and endCallById.
     */
    public interface CallCallback {
        void onCallStarted();
        void onCallFailed(Exception e);
        void onCallConnecting();
        void onCallEnded();
    }

    /**
     * Registry keyed by callId. Incoming calls are added in create, and other calls are added once
     * they start. End paths remove them. A second call with the same callId replaces the first.
     */
    private static Map<String, VoipCall> calls = new HashMap<>();
    private final String tag = "VoipPhone";

    /**
     * The value 4 selects the peer session; any other value uses Twilio.
     */
    private int callType;
    private boolean outgoing;
    private String callerId;
    private String destination;
    private String clientId;

    private CallCallback callback;

    /**
     * Looping ringtone for an incoming call; reconnect and cleanup stop and release it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Assigned only in onConnected and cleared on every end path, so a non-null value means a
     * Twilio call has connected and not yet ended.
     */
    private Call twilioCall;
    /**
     * Built in the constructor for type 4 only, and nulled by cleanup after hang-up.
     */
    private PeerCallSession sdkCall;
    /**
     * Wall-clock milliseconds when the call went live; stays 0 until a start handler runs.
     */
    private long startTime;

    /**
     * Set by cleanup and every end path. The start handlers check it, so a call hung up while
     * still connecting is torn down as soon as it starts.
     */
    private boolean ended;
    private String callId;

    /**
     * Read by setupAudio: true routes to the speakerphone, and false turns Bluetooth SCO on.
     */
    private boolean speakerOn;
    private boolean muted;

    /**
     * Both flags are set only by detectAudioDevices during construction and are not refreshed
     * later in the call.
     */
    private boolean wiredHeadsetOn;
    private boolean bluetoothOn;
    // -1 means no audio mode has been saved yet
    private int savedAudioMode = -1;

    /**
     * Only stores fields and builds the transport; it neither connects nor adds the call to calls.
     */
    private VoipCall(Context context, int callType, boolean outgoing, String from, String to, String clientId, String turnServer, String subscriberId, String token, String callId, CallCallback callback, PeerCallSession.CallStateListener callStateListener) {
        this.callType = callType;
        this.outgoing = outgoing;
        this.callerId = from;
        this.destination = to;
        this.clientId = clientId;
        this.callback = callback;
        this.callId = callId;

        // Must run before the peer session is built below, because its last argument is derived
        // from these flags; for example, a detected wired headset makes that argument false.
        detectAudioDevices();

        // Type 4 calls run over the peer session; all others go through Twilio
        if (callType == 4) {
            // Only incoming calls pass their callId here. The last argument is true only when no
            // Bluetooth or wired output was found.
            sdkCall = new PeerCallSession(context, callStateListener, turnServer, subscriberId, token, outgoing ? null : callId, outgoing, !bluetoothOn && !wiredHeadsetOn);
        }
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isSpeaker() {
        return speakerOn;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDestination() {
        return destination;
    }

    public void setCallback(CallCallback callback) {
        this.callback = callback;
    }

    public String getCallId() {
        return callId;
    }

    public boolean isMuted() {
        return muted;
    }

    public String getCallerId() {
        return callerId;
    }

    /**
     * Returns a new array of registered calls whose ended flag is clear, skipping calls that are
     * ended but still in the map; an empty registry gives an empty array.
     */
    public static VoipCall[] getActiveCalls() {
        ArrayList<VoipCall> active = new ArrayList<>();
        for (VoipCall c : calls.values()) {
            if (!c.ended) {
                active.add(c);
            }
        }
        // Passing a zero-length array lets toArray allocate a VoipCall array of the right size.
        VoipCall[] array = new VoipCall[0];
        return active.toArray(array);
    }

    /**
     * Unlike getActiveCalls, this counts a call only when its transport is live: a connected peer
     * session for type 4, or a non-null Twilio Call otherwise. An incoming Twilio-type call that
     * is still ringing is registered but not counted.
     */
    public static boolean isAnyCallActive() {
        for (VoipCall c : calls.values()) {
            if (c.callType == 4) {
                if (c.sdkCall != null && c.sdkCall.isConnected()) {
                    return true;
                }
            } else {
                if (c.twilioCall != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On Android 6 and later it scans output devices, where A2DP or SCO Bluetooth sets bluetoothOn
     * and a wired headset, wired headphones or USB headset sets wiredHeadsetOn. Older releases use
     * AudioManager's own state queries.
     */
    private void detectAudioDevices() {
        AudioManager am = (AudioManager) PhonerApplicationBase.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (AppUtils.INSTANCE.isAndroid6OrLater()) {
            AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    bluetoothOn = true;
                }
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    wiredHeadsetOn = true;
                }
            }
        } else {
            bluetoothOn = am.isBluetoothA2dpOn() || am.isBluetoothScoOn();
            wiredHeadsetOn = am.isWiredHeadsetOn();
        }
    }

    /**
     * Failure end path for an outgoing peer call, reached through onCallResult. It unregisters the
     * call, reports onCallFailed, tears down and restores audio. Unlike onCallEnded, it sends no
     * call-ended broadcast.
     */
    private void onConnectFailure2(Exception e) {
        twilioCall = null;
        ended = true;
        calls.remove(callId);
        callback.onCallFailed(e);
        cleanup();
        restoreAudio();
    }

    /**
     * Normal end path for an outgoing peer call. It does the same teardown as a failure, but
     * reports onCallEnded and broadcasts call-ended.
     */
    private void onCallEnded() {
        twilioCall = null;
        ended = true;
        calls.remove(callId);
        callback.onCallEnded();
        cleanup();
        restoreAudio();
        Intent broadcast = new Intent("com.renrino.phoner.callEnded");
        LocalBroadcastManager.getInstance(PhonerApplicationBase.getInstance()).sendBroadcast(broadcast);
    }

    /**
     * A non-null error selects the failure path. Both outcomes are posted to the main looper, so
     * they run on the same thread as the other handlers that change calls and these fields.
     */
    private void onCallResult(Exception error, Object result) {
        if (error != null) {
            new Handler(PhonerApplicationBase.getInstance().getMainLooper()).post(() -> onConnectFailure2(error));
        } else {
            new Handler(PhonerApplicationBase.getInstance().getMainLooper()).post(() -> onCallEnded());
        }
    }

    /**
     * Reads clientToken from the API response, defaulting to an empty string when it is absent,
     * and registers it with Twilio Voice on the FCM channel using the stored FCM token.
     */
    private static void registerClient(Runnable onSuccess, Runnable onFailure, PhonerObject res) {
        String clientToken = res.getString("clientToken", "");
        String fcmToken = PrefsRegistry.getAppPreferences().getDefaultGcm();

        Voice.register(clientToken, Voice.RegistrationChannel.FCM, fcmToken, new RegistrationHandler(onSuccess, onFailure));
    }

    /**
     * Applies the mode saved by setupAudio, which is still -1 if setupAudio never ran. An
     * exception from setMode is ignored so the speaker, focus and SCO resets after it still run.
     */
    private void restoreAudio() {
        AudioManager am = (AudioManager) PhonerApplicationBase.getInstance().getSystemService(Context.AUDIO_SERVICE);
        try {
            am.setMode(savedAudioMode);
        }
        catch (Exception exc) {
        }
        am.setSpeakerphoneOn(false);
        am.abandonAudioFocus(null);
        am.stopBluetoothSco();
    }

    /**
     * Saves the mode only on the first call. If it saved again, a later setSpeaker would save
     * MODE_IN_COMMUNICATION instead of the mode the device had before the call.
     */
    private void setupAudio() {
        AudioManager am = (AudioManager) PhonerApplicationBase.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (savedAudioMode == -1 && am != null) {
            savedAudioMode = am.getMode();
        }
        am.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        try {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // Speaker and Bluetooth SCO are kept exclusive: speaker on stops SCO, and speaker off
            // starts it. Failures here are ignored.
            if (speakerOn) {
                am.stopBluetoothSco();
                am.setBluetoothScoOn(false);
            }
            else {
                am.startBluetoothSco();
                am.setBluetoothScoOn(true);
            }
            am.setSpeakerphoneOn(speakerOn);
        }
        catch (Exception exc) {
        }
    }

    /**
     * Acts only for type 4 with a live session, by asking the session to report a connection
     * error; other types do nothing.
     */
    public void unhold() {
        if (callType == 4) {
            if (sdkCall != null) {
                sdkCall.reportConnectionError();
            }
        }
    }

    /**
     * Cleans up and unregisters a call, then reports onCallEnded if a callback is set. It sends no
     * broadcast and restores audio only through cleanup for incoming peer calls. An unknown id is
     * ignored, and an id mapped to null is just removed.
     */
    public static void endCallById(String callId) {
        if (calls.containsKey(callId)) {
            VoipCall c = calls.get(callId);
            if (c != null) {
                c.cleanup();
            }
            calls.remove(callId);
            if (c != null && c.callback != null) {
                c.callback.onCallEnded();
            }
        }
    }

    /**
     * Each resource is released and nulled once, so a second call only sets ended again. It does
     * not touch calls; the callers remove the call themselves.
     */
    private void cleanup() {
        ended = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (sdkCall != null) {
            // Incoming peer calls restore audio here as well as in the end paths.
            if (!outgoing) {
                restoreAudio();
            }
            sdkCall.hangUp(true);
            sdkCall = null;
        }
        if (twilioCall != null) {
            twilioCall.disconnect();
            twilioCall = null;
        }
    }

    /**
     * Leaves the call in calls and does not notify the callback. A transport end handler handles
     * removal, or for an incoming call the 30-second timeout does, since cleanup has nulled the
     * transport by then.
     */
    public void hangup() {
        // Incoming peer sessions are cancelled before cleanup hangs them up.
        if (!outgoing) {
            if (sdkCall != null) {
                sdkCall.cancel();
            }
        }
        cleanup();
    }

    /**
     * Prefers the peer session. With neither transport present, the digits are dropped.
     */
    public void sendDigits(String digits) {
        if (sdkCall != null) {
            sdkCall.sendDtmf(digits);
        } else if (twilioCall != null) {
            twilioCall.sendDigits(digits);
        }
    }

    /**
     * muted changes only when a transport exists, so isMuted reflects what was actually applied;
     * with no transport the request is ignored.
     */
    public void setMuted(boolean muted) {
        if (sdkCall != null) {
            this.muted = muted;
            sdkCall.setMuted(this.muted);
        } else if (twilioCall != null) {
            this.muted = muted;
            twilioCall.mute(this.muted);
        }
    }

    /**
     * Runs setupAudio only on a real change, so repeating the same value does not request focus or
     * toggle SCO again.
     */
    public void setSpeaker(boolean speaker) {
        if (speaker != speakerOn) {
            speakerOn = speaker;
            setupAudio();
        }
    }

    /**
     * Peer calls ignore accessToken and sign in with the stored user id and token: outgoing ones
     * run setup and incoming ones answer. Other types report onCallConnecting and connect through
     * Twilio with accessToken.
     */
    private void connect(String accessToken) {
        if (callType == 4) {
            String username = ClientPreferences.getUserId();
            String password = ClientPreferences.getToken();
            VoipCall voipCall = this;
            if (outgoing) {
                // caller is true when callerId is one of the user's own numbers.
                boolean caller = PrefsRegistry.getUserNumbersPrefs().hasNumber(callerId);
                // substring(2) drops the first two characters of both numbers, so a callerId of
                // ab123 is passed as 123; a value shorter than two characters would throw.
                sdkCall.setup(username, password, callerId.substring(2), destination.substring(2), caller, false, new PeerCallSession.DoneCallback() {
                    private void notifyStarted() {
                        Intent broadcast = new Intent("com.renrino.phoner.callStarted");
                        LocalBroadcastManager.getInstance(PhonerApplicationBase.getInstance()).sendBroadcast(broadcast);
                        // Outgoing calls enter calls only here, once live, so they are absent from
                        // the registry while connecting.
                        calls.put(callId, VoipCall.this);
                        startTime = System.currentTimeMillis();
                        callback.onCallStarted();
                        setupAudio();
                        // If hangup ran while the call was connecting, ended is already true and
                        // the call that just started is torn down at once.
                        if (ended) {
                            cleanup();
                        }
                    }

                    @Override
                    public void onDone() {
                        // The done signal is reposted to the main looper before any field or
                        // registry change.
                        new Handler(PhonerApplicationBase.getInstance().getMainLooper()).post(() -> notifyStarted());
                    }
                }, (e, r) -> voipCall.onCallResult(e, r));
            }
            else {
                // Incoming peer calls answer with destination. Unlike the outgoing branch, an
                // error here ends the call through onCallEnded rather than onCallFailed.
                sdkCall.answer(destination, new PeerCallSession.DoneCallback() {
                    private void notifyStarted() {
                        Intent broadcast = new Intent("com.renrino.phoner.callStarted");
                        LocalBroadcastManager.getInstance(PhonerApplicationBase.getInstance()).sendBroadcast(broadcast);
                        calls.put(callId, VoipCall.this);
                        startTime = System.currentTimeMillis();
                        callback.onCallStarted();
                        setupAudio();
                        if (ended) {
                            cleanup();
                        }
                    }

                    @Override
                    public void onDone() {
                        new Handler(PhonerApplicationBase.getInstance().getMainLooper()).post(() -> notifyStarted());
                    }
                }, new PeerCallSession.ResultCallback<Object>() {
                    // Identical to notifyEnded: an error on an answered call is reported to the
                    // callback as a normal end, with the call-ended broadcast.
                    private void notifyFailed() {
                        twilioCall = null;
                        ended = true;
                        calls.remove(callId);
                        callback.onCallEnded();
                        cleanup();
                        restoreAudio();
                        Intent broadcast = new Intent("com.renrino.phoner.callEnded");
                        LocalBroadcastManager.getInstance(PhonerApplicationBase.getInstance()).sendBroadcast(broadcast);
                    }

                    private void notifyEnded() {
                        twilioCall = null;
                        ended = true;
                        calls.remove(callId);
                        callback.onCallEnded();
                        cleanup();
                        restoreAudio();
                        Intent broadcast = new Intent("com.renrino.phoner.callEnded");
                        LocalBroadcastManager.getInstance(PhonerApplicationBase.getInstance()).sendBroadcast(broadcast);
                    }

                    @Override
                    public void onResult(Exception e, Object r) {
                        if (e != null) {
                            new Handler(PhonerApplicationBase.getInstance().getMainLooper()).post(() -> notifyFailed());
                        } else {
                            new Handler(PhonerApplicationBase.getInstance().getMainLooper()).post(() -> notifyEnded());
                        }
                    }
                });
            }
            // Returning here keeps peer calls off the Twilio path below.
            return;
        }
        callback.onCallConnecting();
        Voice.connect(PhonerApplicationBase.getInstance().getApplicationContext(), accessToken, new Call.Listener() {
            // Reports onCallFailed with the CallException. Unlike onDisconnected, it sends no
            // call-ended broadcast.
            private void notifyConnectFailed(CallException e) {
                twilioCall = null;
                ended = true;
                calls.remove(callId);
                callback.onCallFailed(e);
                cleanup();
                restoreAudio();
            }

            @Override
            public void onConnectFailure(Call call, CallException e) {
                new Handler(PhonerApplicationBase.getInstance().getMainLooper()).post(() -> notifyConnectFailed(e));
            }

            // Ringing and reconnection events change no state here.
            @Override
            public void onRinging(Call call) {
            }

            @Override
            public void onConnected(Call call) {
                new Handler(PhonerApplicationBase.getInstance().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent broadcast = new Intent("com.renrino.phoner.callStarted");
                        LocalBroadcastManager.getInstance(PhonerApplicationBase.getInstance()).sendBroadcast(broadcast);
                        calls.put(callId, VoipCall.this);
                        startTime = System.currentTimeMillis();
                        // Storing the Call here is what lets isAnyCallActive, sendDigits, setMuted
                        // and cleanup act on the Twilio call.
                        twilioCall = call;
                        callback.onCallStarted();
                        setupAudio();
                        if (ended) {
                            cleanup();
                        }
                    }
                });
            }

            @Override
            public void onReconnecting(Call call, CallException callException) {
            }

            @Override
            public void onReconnected(Call call) {
            }

            // Normal and error disconnects take the same path, and the CallException is not passed
            // on.
            @Override
            public void onDisconnected(Call call, CallException e) {
                new Handler(PhonerApplicationBase.getInstance().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        twilioCall = null;
                        ended = true;
                        calls.remove(callId);
                        callback.onCallEnded();
                        cleanup();
                        restoreAudio();
                        Intent broadcast = new Intent("com.renrino.phoner.callEnded");
                        LocalBroadcastManager.getInstance(PhonerApplicationBase.getInstance()).sendBroadcast(broadcast);
                    }
                });
            }
        });
    }

    /**
     * Stops any looping ringtone before connecting.
     */
    public void reconnect(String accessToken) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        connect(accessToken);
    }

    /**
     * Outgoing calls connect at once. Incoming calls register immediately, may loop a ringing
     * tone, and start a 30-second timeout.
     */
    public static VoipCall create(Context context, int callType, String from, String to, String clientId, String callId, boolean outgoing, CallCallback callback, PeerCallSession.CallStateListener callStateListener, String accessToken, boolean playTone, final String turnServer, String subscriberId, String token) {
        // PhonerService counts the call-started and call-ended broadcasts below and keeps the
        // ongoing-call notification up; each call gives it a start command.
        context.startService(new Intent(context, PhonerService.class));
        // The constructor detects audio devices and, for type 4, builds the peer session before
        // any connect.
        VoipCall call = new VoipCall(context, callType, outgoing, from, to, clientId, turnServer, subscriberId, token, callId, callback, callStateListener);
        if (outgoing) {
            call.connect(accessToken);
        } else {
            if (playTone) {
                // The ringtone resource is chosen from the destination number.
                int tone = PhoneUtils.getRingtone(to);
                call.mediaPlayer = MediaPlayer.create(PhonerApplicationBase.getInstance(), tone);
                call.mediaPlayer.setLooping(true);
                call.mediaPlayer.start();
            }
            final Handler h = new Handler(PhonerApplicationBase.getInstance().getMainLooper());
            // Registering before any connect lets endCallById, findByClientId and hangupAll reach
            // the call while it rings.
            calls.put(callId, call);
            // Drop the call if it has not been set up within 30 seconds
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Type 4 checks the session and every other type checks the Twilio Call. A
                    // type-4 session exists from construction, so the timeout ends it only after
                    // cleanup has cleared it.
                    if (callType == 4) {
                        if (call.sdkCall == null) {
                            endCallById(callId);
                        }
                    } else {
                        // For example, a call answered at 10 s has a non-null twilioCall at 30 s
                        // and is kept, while one still ringing is ended and its callback told. If
                        // a call has already ended and been removed, endCallById ignores it.
                        if (call.twilioCall == null) {
                            endCallById(callId);
                        }
                    }
                }
            }, 30_000);
        }
        return call;
    }

    /**
     * hangup does not add or remove map entries, so iterating calls.values() here is not
     * disturbed.
     */
    public static void hangupAll() {
        for (VoipCall call : calls.values()) {
            call.hangup();
        }
    }

    /**
     * Returns the first match in the map's iteration order, or null when no call matches.
     */
    public static VoipCall findByClientId(String clientId) {
        for (VoipCall call : calls.values()) {
            if (call.clientId.equals(clientId)) {
                return call;
            }
        }
        return null;
    }

    /**
     * Fetches a client token from the call API and then registers with Twilio. Failure at either
     * step runs onFailure, and the API error is discarded.
     */
    public static void registerDevice(Runnable onSuccess, Runnable onFailure) {
        ApiClients.getCallApi().getIncomingClientToken(res -> registerClient(onSuccess, onFailure, res), error -> onRegisterFailed(onFailure, error));
    }

    public static void initSdk(Context context) {
        PeerCallSession.initializeWebRtc(context);
    }

    private static void onRegisterFailed(Runnable onFailure, ApiException e) {
        onFailure.run();
    }
}
