/*
 * Runs the screen for one VoIP call, incoming or outgoing, on top of a VoipCall session. onCreate
 * binds the views and starts the duration timer, then waits for RECORD_AUDIO before
 * restoreOrStartSession either reattaches to an existing VoipCall by its client session id or
 * starts a new call from the intent extras. An incoming call builds its session at once and shows
 * answer and reject. An outgoing call first fetches client tokens, then either creates the session
 * directly or asks the server to start the call first. Session callbacks (started, connecting,
 * failed, ended) drive the UI, and stateFlags is a bitmask shared by the network listener and the
 * two broadcast receivers, all drawn by updateStatusBanner.
 */
package com.renrino.phoner.call.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity2.AppbarActivity;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.ActionType;
import app.analytics.NotificationIds;
import app.analytics.VoipCall;
import app.view.AppFlags;
import api.core.AnalyticsProvider;
import api.core.ApiException;
import api.core.CallAction;
import api.core.ErrorCode;
import api.core.IdPrefix;
import api.core.PhonerApplicationBase;
import app.ui.binding.CallScreenBinding;
import app.ui.binding.DialpadBinding;
import app.errors.ErrorHandler;
import app.extensions.TextExtensionsKt;
import api.sim.ApiClients;
import api.sim.CallApi;
import app.prefs.PrefsRegistry;
import app.util.AppUtils;
import app.util.NotificationHelper;
import app.util.PhoneUtils;
import util.DialogUtilsKt;
import app.util.RepeatingTask;
import app.util.StringUtils;
import app.webcall.PeerCallSession;

import com.renrino.phoner.numberPurchase.ui.CreateNumberPickCountry;
import com.renrino.phoner.purchase.ui.BuyCreditsActivity;
import com.renrino.phoner.purchase.ui.StoreActivity;
import com.renrino.phoner.ui.main.AVActivity;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Screen for an in-app VoIP call, incoming or outgoing.
 */
public class VoipCallActivity extends AppbarActivity implements VoipCall.CallCallback, AVActivity.OnNetworkChangedListener, PeerCallSession.CallStateListener {

    /**
     * Status bits: 1 means no internet (onNetworkChanged), 2 means a carrier call is in progress
     * (refreshCarrierCallState), 4 means low minutes (minutesWarningReceiver). Each source sets
     * and clears only its own bit, so the sources never overwrite each other; for example 1|4 = 5
     * shows the no-internet and low-minutes texts together.
     */
    private int stateFlags = 0;

    /**
     * Loaded with the connecting tone in onCreate, looped while the network is down, reset to the
     * hang-up tone in onCallEnded and released in onDestroy; null after release.
     */
    private MediaPlayer tonePlayer = null;
    /**
     * Stays null until a session is created or found, and the token and startCall replies are
     * asynchronous, so most handlers check it for null before use.
     */
    private VoipCall callSession;

    /**
     * Holds the low-minutes dialog so onCallEnded can dismiss it; set back to null when either
     * dialog button is chosen.
     */
    private Dialog dialog = null;

    /**
     * Client-side id that VoipCall.findByClientId resolves; it is saved in onSaveInstanceState so
     * a recreated screen reattaches to the running call instead of placing a second one.
     */
    private String sessionId;
    /**
     * Set in startCallFromIntent: the caller for an incoming call and the callee for an outgoing
     * call.
     */
    private String remoteNumber;
    /**
     * Chosen in onCreate: "from" when it starts with "n:", otherwise "to".
     */
    private String localNumber;
    /**
     * Set by cancelCall; onOutgoingTokens and startDialedSession check it, so a server reply that
     * arrives after the user hung up does not create a session.
     */
    private boolean cancelled;

    /**
     * Created with the no-argument constructor while the activity is constructed, so it posts to
     * that thread's Looper; it drives callTimer.
     */
    private final Handler mainHandler = new Handler();
    private RepeatingTask callTimer;
    private CallScreenBinding layoutBinding;

    private ImageButton muteButton, speakerButton, endCallButton, answerButton, rejectButton;
    private LinearLayout inCallLayout;
    private LinearLayout ringingLayout;
    private LinearLayout controlsLayout;
    private TextView callerText, statusText, headerText;
    private Button dialpadHideButton;
    private DialpadBinding dialpadBinding;

    /**
     * Proximity-screen-off lock, left null when the device does not support that level; taken with
     * a 10-minute timeout and renewed by callTimer.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Builds the launch intent for a call announced from outside any activity. The caller number
     * is parsed in the user's country and rewritten as "e:" plus E.164, so a local "4155550100"
     * parsed as US becomes "e:+14155550100"; an unparsable number logs and returns null, so
     * callers must handle a null intent.
     */
    public static Intent createIncomingIntent(String sessionId, String token, String from, String to,
                                               String switchServerAddress, String turnUserName,
                                               String turnPassword, boolean hidePreview) {

        PhoneNumber num;
        try {
            num = PhoneNumberUtil.getInstance().parse(from, PhoneUtils.getUserCountry());
        } catch (NumberParseException e) {
            Log.e("receivecall", "invalid number format", e);
            return null;
        }

        from = "e:" + PhoneNumberUtil.getInstance().format(num, PhoneNumberUtil.PhoneNumberFormat.E164);

        Context c = PhonerApplicationBase.getInstance();
        Intent i = new Intent(c, VoipCallActivity.class);
        i.putExtra("type", "incoming");
        i.putExtra("callId", sessionId);
        i.putExtra("from", from);
        i.putExtra("to", to);

        i.putExtra("clientToken", token);
        i.putExtra("switchServerAddr", switchServerAddress);
        i.putExtra("turnUserName", turnUserName);
        i.putExtra("turnPassword", turnPassword);
        i.putExtra("hidePreview", hidePreview);

        // The context here is the application, not an activity, so FLAG_ACTIVITY_NEW_TASK is
        // required to start from it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return i;
    }

    /**
     * Carries no tokens and no "sessionId" extra, so restoreOrStartSession creates a fresh UUID
     * and placeOutgoingCall fetches the tokens.
     */
    public static Intent createOutgoingIntent(Context c, String from, String to) {
        Intent appInt = new Intent(c, VoipCallActivity.class);
        appInt.putExtra("type", "outgoing");
        appInt.putExtra("from", from);
        appInt.putExtra("to", to);
        return appInt;
    }

    /**
     * Used only for voice provider 4, which creates the session straight from the token reply
     * without the server startCall step that requestOutgoingCall makes.
     */
    private void startOutgoingSession(String from, String to, String token, String switchServerAddress, String turnUserName, String turnPassword, int smartProvider) {
        callSession = VoipCall.create(getApplicationContext(), smartProvider, from, to, sessionId, null, true, this, this,
                token, true, switchServerAddress, turnUserName, turnPassword);

        Analytics.logEvent(AnalyticsEvent.CALL_OUTGOING_INITIATE_APP,
                Analytics.buildResultProperties(true, null, localNumber));
    }

    /**
     * First step of the outgoing chain: the token request, then onOutgoingTokens, then either
     * startOutgoingSession or requestOutgoingCall followed by startDialedSession. A failure at
     * this token step goes to handleOutgoingFailure.
     */
    private void placeOutgoingCall(String from, String to) {
        showCallerInfo(true, from, to);

        statusText.setText(R.string.connecting);
        CallApi api = ApiClients.getCallApi();
        String device = PhoneUtils.getUserNumber();
        api.getOutgoingClientToken(this, device,
                (t) -> onOutgoingTokens(from, to, t), (e) -> handleOutgoingFailure(to, e));
    }

    /**
     * Each dialpad key carries its digit string as the view tag (wired in onCreate); taps before a
     * session exists are ignored.
     */
    private void onDialpadKey(View view) {
        String digits = (String) view.getTag();
        if (callSession != null) {
            callSession.sendDigits(digits);
        }
    }

    /**
     * Asks the server to start the call, passing record mode for the user's own number. Success
     * continues in startDialedSession; failure goes to onOutgoingTokenFailed, which logs
     * CALL_NEW_CALL_FAILED before the common failure path.
     */
    private void requestOutgoingCall(String from, String to, String token, String switchServerAddress, String turnUserName, String turnPassword, int smartProvider) {
        CallApi api = ApiClients.getCallApi();
        String user = PhoneUtils.getUserNumber();
        boolean shouldRecord = PrefsRegistry.getUserNumbersPrefs().isRecordMode(user);
        api.startCall(this, user, to, shouldRecord, false, null, null,
                (r) -> startDialedSession(smartProvider, from, to, token, switchServerAddress, turnUserName, turnPassword, r),
                (e) -> onOutgoingTokenFailed(to, e));
    }

    /**
     * Looks up the voiceProvider of the user number equal to the given id. It returns 1 when the
     * list is missing, when no entry matches, or when the matched entry has no voiceProvider. The
     * comparison is exact, so the id must carry the same prefix form as the stored "number"
     * values.
     */
    private int resolveVoiceProvider(String from) {

        int smartProvider = 1;

        PhonerObject pn = PrefsRegistry.getUserNumbersPrefs().getUserNumbers();
        if (pn == null) {
            return smartProvider;
        }

        for (int i = 0; i < pn.getChildCount(); i++) {
            PhonerObject pn1 = pn.getChildOrNull(i);
            if (pn1 == null) {
                continue;
            }

            // The first matching entry wins; later duplicates are never read.
            if (from.equals(pn1.getString("number", ""))) {
                smartProvider = pn1.getInt("voiceProvider", 1);
                break;
            }
        }
        return smartProvider;
    }

    /**
     * Missing fields in the reply default to "". The cancelled check comes before any session is
     * made, so a hang-up during the token request ends the chain here.
     */
    private void onOutgoingTokens(String from, String to, PhonerObject response) {
        String token = response.getString("clientToken", "");

        if (cancelled) {
            Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.CALL_CANCELLED);
            return;
        }

        String switchServerAddress = response.getString("switchServerAddress", "");
        String turnUserName = response.getString("turnUserName", "");
        String turnPassword = response.getString("turnPassword", "");
        int smartProvider = resolveVoiceProvider(from);

        // Provider 4 skips the startCall request; every other provider, including the default 1,
        // goes through the server first.
        if (smartProvider == 4) {
            startOutgoingSession(from, to, token, switchServerAddress, turnUserName, turnPassword, smartProvider);
        } else {
            requestOutgoingCall(from, to, token, switchServerAddress, turnUserName, turnPassword, smartProvider);
        }
    }

    /**
     * Creates the same session as startOutgoingSession, but only after the server accepted
     * startCall, and again drops the result if the user cancelled while the request was pending.
     */
    private void startDialedSession(int smartProvider, String from, String to, String token, String switchServerAddress, String turnUsername, String turnPassword, PhonerObject response) {
        if (cancelled) {
            Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.CALL_CANCELLED);
            return;
        }
        callSession = VoipCall.create(getApplicationContext(), smartProvider, from, to, sessionId, null, true, this, this,
                token, true, switchServerAddress, turnUsername, turnPassword);

        Analytics.logEvent(AnalyticsEvent.CALL_OUTGOING_INITIATE_APP,
                Analytics.buildResultProperties(true, null, localNumber));
    }

    /**
     * Failure of the startCall request: logs an extra event, then shares the common failure
     * handling.
     */
    private void onOutgoingTokenFailed(String to, ApiException error) {
        Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.CALL_NEW_CALL_FAILED);
        handleCallFailure(to, error);
    }

    /**
     * Failure of the token request; it has no extra event of its own.
     */
    private void handleOutgoingFailure(String to, ApiException error) {
        handleCallFailure(to, error);
    }

    /**
     * Back is swallowed, so the screen closes only through end, reject, a failure dialog, or the
     * call ending.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Shows the failure to the user; both branches pass finish, so dismissing the dialog closes
     * the call screen.
     */
    private void showCallError(Exception e) {
        if (e instanceof ApiException) {
            ApiException ae = (ApiException) e;
            // Handled as a call's error, as handleCallFailure does (the fourth argument), so an
            // out-of-minutes call gets the call's sheets rather than the text's.
            ErrorHandler.handleError(this, remoteNumber, localNumber, true, null, ae, this::finish);
        } else {
            DialogUtilsKt.showSendFailureDialog(this, ActionType.CALL, "", this::finish);
        }

        // Logged for both branches, after the dialog has been requested.
        Analytics.logEvent(AnalyticsEvent.CALL_ERROR_SHOWN,
                Analytics.getCurrentNumberProperties());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voip_call_layout;
    }

    /**
     * Paired with hideAppbar in onCreate so the call screen has no app bar.
     */
    protected boolean isAppbarVisible() {
        return false;
    }

    /**
     * The dialpad group (inCallLayout) replaces the mute, speaker and dialpad controls, and the
     * hide button appears; hideDialpad reverses all three.
     */
    private void showDialpad(View view) {
        controlsLayout.setVisibility(View.GONE);
        dialpadHideButton.setVisibility(View.VISIBLE);
        inCallLayout.setVisibility(View.VISIBLE);
    }

    private void hideDialpad(View view) {
        dialpadHideButton.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.VISIBLE);
        inCallLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the current state from the session and flips it, so the button stays in step with the
     * session even if the speaker was changed elsewhere.
     */
    private void toggleSpeaker(View view) {
        if (callSession != null) {
            boolean speaker = !callSession.isSpeaker();
            callSession.setSpeaker(speaker);
            updateSpeakerAlpha();
        }
    }

    private void toggleMute(View view) {
        if (callSession != null) {
            boolean muted = !callSession.isMuted();
            callSession.setMuted(muted);
            updateMuteAlpha();
        }
    }

    /**
     * Hides the end button first so a second tap cannot repeat the hang-up, and sets cancelled
     * before hanging up so pending token or startCall replies are dropped. The screen finishes
     * even when no session exists yet.
     */
    private void cancelCall(View view) {
        endCallButton.setVisibility(View.GONE);
        cancelled = true;
        if (callSession != null) {
            callSession.hangup();
        } else {
            Log.d("voipCallActivity", "cancel call but call not initiated yet");
        }
        statusText.setText(R.string.disconnected);
        finish();
    }

    /**
     * Answers by reconnecting the session with the token from the current intent; onNewIntent
     * keeps that intent up to date. performAutoAnswer reaches this same path through a simulated
     * click.
     */
    private void answerCall(View view) {
        statusText.setText(R.string.connecting);

        answerButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        callerText.setVisibility(View.VISIBLE);

        if (callSession != null) {
            String token = getIntent().getStringExtra("clientToken");
            callSession.reconnect(token);
        }

        Analytics.logEvent(AnalyticsEvent.CALL_INCOMING_TAP,
                Analytics.buildNumberProperties(localNumber));
    }

    /**
     * The server request is cancelled only when the session already has a server call id; the
     * session is hung up whenever it exists.
     */
    private void rejectCall(View view) {
        answerButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);

        if (callSession != null && callSession.getCallId() != null) {
            PhoneUtils.cancelRequest(callSession.getCallId(), localNumber);
        }

        if (callSession != null) {
            callSession.hangup();
        }

        statusText.setText("Rejected");
        finish();
    }

    /**
     * Runs when RECORD_AUDIO is refused; closing the alert finishes the screen, so no session is
     * ever started without the permission.
     */
    private void requestRecordPermission() {
        Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.RECORD_AUDIO_PERMISSION_PROMPT);
        DialogUtilsKt.showAlertResMessage(this, R.string.record_audio_permission_required_for_calls, this::finishActivity);
    }

    /**
     * Three cases. Recreated after a save: reattach through the saved sessionId. Launched with a
     * "sessionId" extra: reattach through that id. Otherwise: make a new UUID and start the call
     * from the intent. When a reattach lookup finds no session, the screen finishes.
     */
    private void restoreOrStartSession(Bundle savedInstanceState, String from, String to) {
        // Runs before any lookup or create, so both reattach and new-call paths see an initialised
        // SDK.
        VoipCall.initSdk(getApplicationContext());

        if (savedInstanceState != null && savedInstanceState.getBoolean("savedActivity", false)) {
            sessionId = savedInstanceState.getString("sessionId");
            VoipCall vc = VoipCall.findByClientId(sessionId);
            callSession = vc;
            if (vc != null) {
                vc.setCallback(this);
            } else {
                finish();
                return;
            }

            // On reattach the buttons take the live session's mute and speaker state instead of
            // their layout defaults.
            updateMuteAlpha();
            updateSpeakerAlpha();

            showCallerInfo(callSession.isOutgoing(), from, to);

        } else {

            sessionId = getIntent().getStringExtra("sessionId");
            if (sessionId != null) {
                callSession = VoipCall.findByClientId(sessionId);
                if (callSession != null) {
                    callSession.setCallback(this);
                } else {
                    finish();
                    return;
                }

                updateMuteAlpha();
                updateSpeakerAlpha();

                showCallerInfo(callSession.isOutgoing(), from, to);

            } else {
                // A new id per call; it is what onSaveInstanceState later stores.
                sessionId = UUID.randomUUID().toString();
                startCallFromIntent(from, to);
            }
        }
    }

    /**
     * Finishes the call screen and starts the country picker for getting a number.
     */
    private void openNumberPicker() {
        finish();
        Intent i = CreateNumberPickCountry.createIntent(this);
        startActivity(i);
    }

    /**
     * Common failure path for both outgoing request steps: logs the token failure, a failed
     * initiate result and the error-shown event. An anonymous local number that got
     * PURCHASE_REQUIRED, while purchases are enabled, gets the international-calls dialog, whose
     * confirm opens the number picker; every other case goes to ErrorHandler, and both finish on
     * dismiss.
     */
    private void handleCallFailure(String to, ApiException error) {
        Log.d("VOIP", error.getMessage());
        Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.CALL_GET_OUTGOING_TOKEN_FAILED);
        Analytics.logEvent(AnalyticsEvent.CALL_OUTGOING_INITIATE_APP,
                Analytics.buildResultProperties(false, error.getMessage(), localNumber));

        Analytics.logEvent(AnalyticsEvent.CALL_ERROR_SHOWN,
                Analytics.getCurrentNumberProperties());

        if (AppFlags.purchasesEnabled && TextExtensionsKt.startsWithPrefix(localNumber, IdPrefix.ANONYMOUS) && error.getErrorType() == ErrorCode.PURCHASE_REQUIRED) {
            DialogUtilsKt.showInternationalCallsDialog(this, this::openNumberPicker, this::finish);
        } else {
            ErrorHandler.handleError(this, to, localNumber, true, null, error, this::finish);
        }
    }

    /**
     * Any non-idle state, ringing or off-hook, sets bit 2; only idle clears it. It reads
     * TelephonyManager directly instead of trusting the broadcast extra.
     */
    private void refreshCarrierCallState() {
        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        boolean callInProgress = tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;

        if (callInProgress) {
            stateFlags |= 2;

        } else {
            stateFlags &= ~2;
        }

        updateStatusBanner();
    }
    /**
     * Creates the session at once with the server call id from the intent, then switches the UI to
     * the ringing layout with the controls and end button hidden. It passes !autoAccept where the
     * outgoing paths pass true, and the provider is looked up by the called number ("to"), not the
     * caller.
     */
    private void startIncomingSession(String from, String to) {
        showCallerInfo(false, from, to, getIntent().getBooleanExtra("hidePreview", false));

        String token = getIntent().getStringExtra("clientToken");
        String callId = getIntent().getStringExtra("callId");
        boolean autoAccept =  getIntent().getBooleanExtra("accept_immediately", false);

        String switchServerAddress = getIntent().getStringExtra("switchServerAddr");
        String turnUsername = getIntent().getStringExtra("turnUserName");
        String turnPassword = getIntent().getStringExtra("turnPassword");

        int smartProvider = resolveVoiceProvider(to);

        callSession = VoipCall.create(getApplicationContext(), smartProvider, from, to, sessionId, callId, false, this, this,
                token, !autoAccept, switchServerAddress, turnUsername, turnPassword);

        statusText.setText("");
        controlsLayout.setVisibility(View.GONE);
        endCallButton.setVisibility(View.GONE);
        ringingLayout.setVisibility(View.VISIBLE);

        if (autoAccept) {
            // With "accept_immediately" set, the answer button is clicked 500 ms later on the UI
            // thread, which runs answerCall exactly as a user tap would; the ring event is logged
            // only when the call waits for the user.
            answerButton.postDelayed(this::performAutoAnswer, 500);
        } else {
            Analytics.logEvent(AnalyticsEvent.CALL_INCOMING_RING_APP,
                    Analytics.buildResultProperties(true, null, localNumber));
        }
    }

    /**
     * The reported number is the caller id for outgoing calls and the destination for incoming
     * calls, and the event name differs the same way; nothing is logged without a session.
     */
    private void reportCallState(boolean status, String error) {
        if (callSession != null) {
            Map<String, String> props = Analytics.buildResultProperties(status, error,
                    callSession.isOutgoing() ? callSession.getCallerId() : callSession.getDestination());

            if (callSession.isOutgoing()) {
                Analytics.logEvent(AnalyticsEvent.CALL_OUTGOING_CONNECT_APP, props);
            } else {
                Analytics.logEvent(AnalyticsEvent.CALL_ANSWER_APP, props);
            }
        }
    }

    /**
     * A missing from or to returns silently and leaves the screen without a session. Any type
     * other than "incoming" is treated as outgoing.
     */
    private void startCallFromIntent(String from, String to) {
        if (from == null || to == null) {
            return;
        }

        if (getIntent().getStringExtra("type").compareTo("incoming") == 0) {
            Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.INCOMING_CALL);
            remoteNumber = from;
            startIncomingSession(from, to);
        } else {
            Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.OUTGOING_CALL);
            remoteNumber = to;
            placeOutgoingCall(from, to);
        }
    }

    /**
     * Request code 3000 closes the call screen whatever the result; other codes go to the base
     * class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3000) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bails out before any view binding when the app is not initialised.
        if (!AppFlags.initialized) {
            finish();
            return;
        }

        layoutBinding = CallScreenBinding.bind(innerView);

        Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.CALL_SCREEN_SHOWN);
        Analytics.logEvent(AnalyticsEvent.CALL_CONNECTING_SHOWN,
                Analytics.getCurrentNumberProperties());

        // The shared dialpad layout is reused without its call button and constrained between the
        // timer text and the bottom call group, with a capped height.
        dialpadBinding = DialpadBinding.bind(layoutBinding.content);
        dialpadBinding.callGroup.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams dialpadParams = (ConstraintLayout.LayoutParams) dialpadBinding.dialpadGroup.getLayoutParams();
        dialpadParams.bottomToTop = layoutBinding.bottomCallGroup.getId();
        dialpadParams.topToBottom = layoutBinding.txtTimer.getId();
        dialpadParams.matchConstraintMaxHeight = (int) PhoneUtils.getDimension(R.dimen.dialpad_voip_layout_max_height);
        dialpadBinding.dialpadGroup.setLayoutParams(dialpadParams);

        layoutBinding.callErrorNotification.setVisibility(View.GONE);

        hideAppbar();

        // Lets the screen appear over the lock screen and wake the display; onDestroy clears the
        // same five flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The twelve dialpad keys, each wired to onDialpadKey, which sends the key's tag as DTMF
        // digits.
        int[] ids = {
                R.id.button1,
                R.id.button2,
                R.id.button3,
                R.id.button4,
                R.id.button5,
                R.id.button6,
                R.id.button7,
                R.id.button8,
                R.id.button9,
                R.id.button0,
                R.id.button_asterisk,
                R.id.button_pound
        };

        for (int id : ids) {
            findViewById(id).setOnClickListener(this::onDialpadKey);
        }

        inCallLayout = dialpadBinding.dialpadGroup;
        callerText = layoutBinding.connectedNumber;
        statusText = layoutBinding.txtTimer;
        headerText = layoutBinding.fromNumber;
        ringingLayout = layoutBinding.acceptRejectLayout;
        controlsLayout = layoutBinding.optionsGroup;
        layoutBinding.dialPadButton.setOnClickListener(this::showDialpad);
        inCallLayout.setVisibility(View.GONE);
        dialpadHideButton = layoutBinding.hideButton;
        dialpadHideButton.setOnClickListener(this::hideDialpad);
        speakerButton = layoutBinding.speakerToggle;
        speakerButton.setOnClickListener(this::toggleSpeaker);
        muteButton = layoutBinding.muteToggle;
        muteButton.setOnClickListener(this::toggleMute);
        endCallButton = layoutBinding.cancelButton;
        endCallButton.setVisibility(View.VISIBLE);
        endCallButton.setOnClickListener(this::cancelCall);
        answerButton = layoutBinding.acceptButton;
        answerButton.setVisibility(View.VISIBLE);
        answerButton.setOnClickListener(this::answerCall);
        rejectButton = layoutBinding.rejectButton;
        rejectButton.setVisibility(View.VISIBLE);
        rejectButton.setOnClickListener(this::rejectCall);

        String from = getIntent().getStringExtra("from");
        String to = getIntent().getStringExtra("to");

        // For example, an outgoing from "n:..." makes from the local number, while an incoming
        // intent from createIncomingIntent starts with "e:", so to becomes the local number.
        if (from.startsWith("n:")) {
            localNumber = from;
        } else {
            localNumber = to;
        }

        // Does nothing until the session reports a start time. With a start 125,000 ms ago,
        // duration is 125,000 and seconds is 125; in record mode the formatted text is wrapped in
        // the recording string.
        callTimer = new RepeatingTask(mainHandler, 1, true, new Runnable() {
            @Override
            public void run() {
                if (callSession == null || callSession.getStartTime() == 0) {
                    return;
                }

                long duration = System.currentTimeMillis() - callSession.getStartTime();
                String durationText = StringUtils.formatDuration(duration, true);

                if (PrefsRegistry.getUserNumbersPrefs().isRecordMode(localNumber)) {
                    durationText = getString(R.string.recording_duration, durationText);
                }
                statusText.setText(durationText);

                // Every 600 s of call time this releases the proximity lock if it is held and takes
                // it again with a fresh timeout of 10*60*1000 = 600,000 ms.
                long seconds = duration / 1000;
                if(wakeLock != null && seconds > 0 && seconds % 600 == 0){
                    if(wakeLock.isHeld()){
                        wakeLock.release();
                    }
                    wakeLock.acquire(10*60*1000L /*10 minutes*/);
                }

            }
        });
        this.callTimer.start();

        // Session setup waits for the permission callback, so callSession can still be null while
        // the rest of onCreate runs.
        checkPermissions(Manifest.permission.RECORD_AUDIO, this::requestRecordPermission, () -> {
            restoreOrStartSession(savedInstanceState, from, to);
        }, null);


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // This clears the notification posted under NotificationIds.callNotificationId once the call screen is
        // up.
        notificationManager.cancel(NotificationIds.callNotificationId);

        // May leave wakeLock null on devices without proximity wake locks.
        acquireWakeLock();

        // Prepared here so it is ready to loop the moment the network drops.
        tonePlayer = MediaPlayer.create(this, R.raw.connecting);

        // System phone-state broadcasts update bit 2; low-minutes warnings arrive through the
        // local broadcast manager. Both are unregistered in onDestroy.
        IntentFilter f = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, f);

        IntentFilter f2 = new IntentFilter("com.renrino.phoner.minutesWarning");
        LocalBroadcastManager.getInstance(this).registerReceiver(minutesWarningReceiver, f2);
    }

    /**
     * Returns early, leaving wakeLock null, when PowerManager is missing or the proximity level is
     * unsupported; otherwise it holds the lock for at most 10 × 60 × 1000 = 600,000 ms until
     * callTimer renews it.
     */
    private void acquireWakeLock() {
        PowerManager manager = (PowerManager)getSystemService(POWER_SERVICE);
        if (manager == null || !manager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            return;
        }

        wakeLock = manager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "phoner:call");
        wakeLock.acquire(10*60*1000L /*10 minutes*/);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Success callback for the ACCEPTNEW action in onCallConnecting; it only logs.
     */
    private static void logAccept(PhonerObject response) {
        Log.d("VoipCallActivity", "Accepting call");
    }

    /**
     * Failure callback for the ACCEPTNEW action; it only logs an analytics event.
     */
    private static void logAcceptFailure(ApiException e) {
        Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.CALL_ACCEPT_FAIL);
    }

    /**
     * Goes through performClick so auto-answer shares answerCall's UI changes and logging.
     */
    private void performAutoAnswer() {
        answerButton.performClick();
    }

    private void showCallerInfo(boolean outgoing, String from, String to) {
        showCallerInfo(outgoing, from, to, false);
    }

    /**
     * Outgoing: the header names the local identity (the free-number text for an anonymous id,
     * otherwise a display name) and the body shows the callee. Incoming: an "e:" caller such as
     * "e:+14155550100" is split to "+14155550100" and then resolved to a display name; the called
     * id becomes the free-number text or an internationally formatted number. Any exception leaves
     * the empty defaults, and hidePreview hides the caller while keeping its space.
     */
    private void showCallerInfo(boolean outgoing, String from, String to, boolean hidePreview) {

        String label = "";
        if (outgoing) {
            if (TextExtensionsKt.startsWithPrefix(from, IdPrefix.ANONYMOUS)) {
                label = StringUtils.getFreeNumberText(this, true);
            } else {
                label = PhoneUtils.getDisplayNameOrNumber(from);
            }

            headerText.setText("Outgoing call from\n" + label);

            to = PhoneUtils.getDisplayNameOrNumber(to);

            callerText.setText(to);
        } else {
            String caller = "";
            try {
                if (TextExtensionsKt.startsWithPrefix(from, IdPrefix.EXTERNAL)) {
                    caller = from.split(":")[1];
                    caller = PhoneUtils.getDisplayNameOrNumber(caller);
                }
                if (TextExtensionsKt.startsWithPrefix(to, IdPrefix.ANONYMOUS)) {
                    label = StringUtils.getFreeNumberText(this, true);
                } else if (TextExtensionsKt.startsWithPrefix(to, IdPrefix.NUMBER)) {
                    label = StringUtils.stripPrefix(to, IdPrefix.NUMBER);
                    label = PhoneUtils.formatInternational(label);
                }
            } catch (Exception e) {
                // ignore
            }
            headerText.setText("Incoming call to\n" + label);
            callerText.setText(caller);

            if (hidePreview) {
                callerText.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Full opacity marks muted; 0.3 marks unmuted. The speaker button below uses the same scale.
     */
    private void updateMuteAlpha() {
        if (callSession != null) {
            boolean mute = callSession.isMuted();
            muteButton.setAlpha(mute ? 1.0f : 0.3f);
        }
    }

    private void updateSpeakerAlpha() {
        if (callSession != null) {
            boolean spk = callSession.isSpeaker();
            speakerButton.setAlpha(spk ? 1.0f : 0.3f);
        }
    }

    /**
     * Undoes what onCreate set up: receivers, wake lock, window flags, timer and tone player, in
     * that order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(phoneStateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(minutesWarningReceiver);
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (callTimer != null) {
            callTimer.stop();
            callTimer = null;
        }

        if (tonePlayer != null) {
            if (tonePlayer.isPlaying()) {
                tonePlayer.stop();
            }
            tonePlayer.release();
        }

        tonePlayer = null;
    }

    /**
     * Replaces the stored intent so later getIntent reads, such as the token in answerCall, see
     * the newest extras.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * The savedActivity marker selects the reattach branch in restoreOrStartSession on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("savedActivity", true);
        outState.putString("sessionId", sessionId);
    }

    /**
     * Loss sets bit 1 and loops the connecting tone; recovery clears the bit, pauses the tone and
     * takes the session off hold.
     */
    @Override
    public void onNetworkChanged(boolean connected) {
        if (!connected) {
            stateFlags |= 1;
            updateStatusBanner();

            if (tonePlayer != null) {
                tonePlayer.setLooping(true);
                tonePlayer.start();
            }
        } else {
            stateFlags &= ~1;
            updateStatusBanner();

            if (tonePlayer != null && tonePlayer.isPlaying()) {
                tonePlayer.pause();
            }

            if (callSession != null) {
                callSession.unhold();
            }
        }
    }

    /**
     * Mirrors the session's reported audio route onto the session and the speaker button.
     */
    @Override
    public void onAudioStateChanged(boolean speaker) {
        callSession.setSpeaker(speaker);
        updateSpeakerAlpha();
    }

    /**
     * Swaps the ringing layout for the in-call controls. The first-call events are logged once:
     * isFirstCall stays false until setFirstCall runs here.
     */
    @Override
    public void onCallStarted() {
        Analytics.logFirebaseEventWithoutProperties(AnalyticsEvent.CALL_CONNECTED);
        reportCallState(true, null);

        controlsLayout.setVisibility(View.VISIBLE);
        endCallButton.setVisibility(View.VISIBLE);
        ringingLayout.setVisibility(View.GONE);

        if (!PrefsRegistry.getAppPreferences().isFirstCall()) {
            PrefsRegistry.getAppPreferences().setFirstCall();
            Analytics.logEventWithoutProperties(AnalyticsEvent.FIRST_CALL, AnalyticsProvider.FIREBASE);
            Analytics.logEventWithoutProperties(AnalyticsEvent.SK_ENGAGE_FIRST_CALL, AnalyticsProvider.FIREBASE);
        }
    }

    /**
     * Reports only while the screen is at least resumed. The dialog is posted to the UI thread
     * because this callback may arrive on another thread.
     */
    @Override
    public void onCallFailed(Exception e) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            runOnUiThread(() -> showCallError(e));
            reportCallState(false, e.getMessage());
        }
    }

    /**
     * Tells the server to accept the call with the current record mode for the local number; both
     * results are only logged.
     */
    @Override
    public void onCallConnecting() {
        if (callSession != null) {
                CallApi api = ApiClients.getCallApi();

                boolean shouldRecord = PrefsRegistry.getUserNumbersPrefs().isRecordMode(localNumber);
                api.doCallAction(null, shouldRecord,
                        callSession.getCallId(), CallAction.ACCEPTNEW, null,
                        (r) -> logAccept(r),
                        (e) -> logAcceptFailure(e));
        }
    }

    /**
     * Dismisses any low-minutes dialog while the activity is alive, swaps the player to the
     * hang-up tone, then finishes. Tone errors are swallowed so the screen always closes.
     */
    @Override
    public void onCallEnded() {
        if (!isDestroyed()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        if (tonePlayer != null) {
            if (tonePlayer.isPlaying()) {
                tonePlayer.stop();
            }
            // play the hang-up tone once before closing
            try {
                // MediaPlayer must go back to the idle state before a new data source can be set.
                tonePlayer.reset();
                AssetFileDescriptor descriptor = getResources().openRawResourceFd(R.raw.hangup);
                if (descriptor != null) {
                    tonePlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                    tonePlayer.prepare();
                    tonePlayer.setLooping(false);
                    tonePlayer.start();
                }
            } catch (IOException | IllegalArgumentException | SecurityException e) {
                // ignore
            }
        }

        finish();
    }

    /**
     * Warns about low minutes during the call. The source counts as international by the remote
     * number for outgoing calls and by the local number for incoming ones; with the
     * international-only preference, other calls are skipped. It then sounds the default
     * notification, sets bit 4, vibrates for 1,000 ms, drops the proximity lock for 10,000 ms, and
     * after 100 ms shows the warning.
     */
    private final BroadcastReceiver minutesWarningReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null
                    || !intent.getAction().equals("com.renrino.phoner.minutesWarning")) {
                return;
            }

            boolean intlSource;
            if (callSession.isOutgoing()) {
                intlSource = PhoneUtils.isNotInPoolIfEnabled(remoteNumber);
            } else {
                intlSource = PhoneUtils.isNotInPool(localNumber);
            }

            if(PrefsRegistry.getAppPreferences().isLowMinutesWarningInternationalOnly() && !intlSource){
                return;
            }

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
            if (r != null) {
                r.play();
            }

            stateFlags |= 4;
            updateStatusBanner();
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (v != null && v.hasVibrator()) {
                if (AppUtils.INSTANCE.isAndroid8OrLater()) {
                    v.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(1000);
                }
            }

            if(wakeLock != null && wakeLock.isHeld()){
                wakeLock.release();
                layoutBinding.getRoot().postDelayed(()->{reacquireWakeLock();},10000);

            }
            layoutBinding.getRoot().postDelayed(()-> showWarningIfActive(intlSource), 100);
        }

        // Retakes the lock only if a call is still active and the screen still exists.
        private void reacquireWakeLock() {
            if(!VoipCall.isAnyCallActive() || isDestroyed()){
                return;

            }

            if(!wakeLock.isHeld()) {
                wakeLock.acquire(10*60*1000L /*10 minutes*/);
            }
        }

        // Shows a dialog when the app has visible activities and a notification otherwise; nothing
        // is shown once no call is active.
        private void showWarningIfActive(boolean intlSource) {

            if(!VoipCall.isAnyCallActive() || isDestroyed()){
                return;

            }

            if(PhonerApplicationBase.getInstance().getHasActiveActivities()) {
                showLowMinutesDialog(intlSource);

            }else {
                showLowMinutesNotification();
            }
        }


        // International sources get the international wording, which leads to buying credits;
        // others get the top-up wording, which leads to the store.
        private void showLowMinutesDialog(boolean intlSource) {
            int msg = intlSource ? R.string.low_minutes_warning_international : R.string.low_minutes_warning_top_up_now;
            dialog = DialogUtilsKt.showOkayCancelRes(VoipCallActivity.this,
                    msg,
                    ()-> openPurchaseScreen(intlSource),
                    this::clearDialog
            );
        }

        // Opens the purchase screen matching the warning and clears bit 4, so the banner drops the
        // low-minutes text.
        private void openPurchaseScreen(boolean intlSource) {
            if (callSession == null) {
                return;
            }

            dialog = null;
            Intent i;

            if (intlSource) {
                i = new Intent(VoipCallActivity.this, BuyCreditsActivity.class);
            } else {
                i = new Intent(VoipCallActivity.this, StoreActivity.class);
            }

            startActivity(i);

            stateFlags &= ~4;
            updateStatusBanner();
        }

        private void clearDialog() {
            dialog = null;
        }

        // Names the number whose minutes are low: the local number for outgoing calls and the
        // remote number for incoming ones.
        private void showLowMinutesNotification() {
            String src = remoteNumber;
            if(callSession.isOutgoing()){
                src = localNumber;
            }

            NotificationHelper.INSTANCE.notifyLowMinutes(VoipCallActivity.this, src);
        }
    };

    /**
     * Joins the text of each set bit in the fixed order internet, carrier, minutes; for example
     * flags 3 give "no internet | carrier call in progress". The local statusText is the banner
     * string, not the timer field, and the banner is hidden when no bit is set.
     */
    private void updateStatusBanner() {
        String statusText = "";

        if ((stateFlags & 1) == 1) {
            statusText = StringUtils.joinWithSeparator(statusText, getString(R.string.no_internet), " | ");
        }

        if ((stateFlags & 2) == 2) {
            statusText = StringUtils.joinWithSeparator(statusText, getString(R.string.carrier_call_in_progress), " | ");
        }

        if ((stateFlags & 4) == 4) {
            statusText = StringUtils.joinWithSeparator(statusText, getString(R.string.low_minutes_push_title), " | ");
        }

        layoutBinding.callErrorNotification.setText(statusText);
        layoutBinding.callErrorNotification.setVisibility(StringUtils.isNullOrEmpty(statusText) ? View.GONE : View.VISIBLE);
    }

    /**
     * Ignores other actions and intents without EXTRA_STATE; the state itself is re-read in
     * refreshCarrierCallState.
     */
    private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null
                    || !intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                return;
            }

            String s = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (StringUtils.isNotNullOrEmpty(s)) {
                refreshCarrierCallState();
            }
        }
    };

}
