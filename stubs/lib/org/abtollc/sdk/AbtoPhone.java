// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: the phone the app drives
// (initialise, register the account, video calls, DTMF, mute/speaker/video), behaving like a
// reachable door panel. Written from the app's calls only.
//
// Every event comes on the Android main Looper through a Handler, so under Robolectric it runs when
// the test lets the main looper run (shadowOf(getMainLooper()).idle() for events without delay,
// idleFor(Duration.ofMillis(...)) for the delayed ones below).
//
// What it does:
// - initialize(): the phone becomes active and OnInitializeListener gets SUCCESS.
// - AbtoPhoneCfg.addAccount() + register(): OnRegistrationListener.onRegistered(accId); the
//   profile state is then active / 200. With the network down (standInNetworkChange(false)) the
//   registration fails with 503 instead. unregister(): onUnRegistered(accId), state inactive / 0.
// - startVideoCall(): needs a registered account, else returns -1. After RING_DELAY_MS the panel
//   rings (OnRemoteAlertingListener, 180) and ANSWER_DELAY_MS later answers
//   (OnCallConnectedListener2, then OnVideoEventListener with the remote video size).
// - hangUp()/rejectCall(): the call ends (OnCallDisconnectedListener) with 200 when it was
//   connected, 487 for an outgoing call not answered yet, 603 for a declined incoming call.
//   answerCall() with a 2xx code connects an incoming call after RING_DELAY_MS; another code
//   declines it with that code.
// - sendTone(): on a connected call the panel acts on the tones '0'..'9' and answers each with the
//   same digit after TONE_REPLY_DELAY_MS (OnToneReceivedListener), as BaseCallActivity reads them:
//   '0' video off, '1' door opened, '2' video on (also sent by the plate change), '3' aux on,
//   '4' aux off, '5' HD, '6' SD (these two also report the new video size: 1280x720 / 720x576),
//   '7' image captured, '8' recording started, '9' recording stopped. Other tones are taken and
//   not answered.
// - setMicrophoneMute()/setSpeakerphoneOn() set the phone's audio (and the AudioManager's);
//   muteLocalVideo() sets the call's local video.
//
// Test hooks (not part of the SDK; named standIn*):
// - standInIncomingCall(remoteContact): the panel calls the registered account. The phone sends
//   the broadcast "abtollc.intent.VOIP.call" (package of the app) with the extras "call_id" (int),
//   "remote_contact" (String, as given) and "isIncoming" (true); returns the call id, or -1 when
//   the account is not registered.
// - standInRemoteHangUp(callId): the panel ends the call: 200 when connected, 487 for an incoming
//   call not answered (a missed call), 486 for an outgoing call not answered.
// - standInNetworkChange(connected): OnNetworkEventListener.onNetworkStateChanged(connected, ...).
// - standInCallState(callId), standInTonesReceived(callId), standInIsLocalVideoMuted(callId),
//   standInIsMicrophoneMute(): read the state back.
package org.abtollc.sdk;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import java.util.HashMap;
import java.util.Map;

public class AbtoPhone {
    public static final long RING_DELAY_MS = 100;
    public static final long ANSWER_DELAY_MS = 1000;
    public static final long TONE_REPLY_DELAY_MS = 200;

    private static final String ACTION_CALL = "abtollc.intent.VOIP.call";
    private static final int VIDEO_SD_WIDTH = 720;
    private static final int VIDEO_SD_HEIGHT = 576;
    private static final int VIDEO_HD_WIDTH = 1280;
    private static final int VIDEO_HD_HEIGHT = 720;

    /** States of a call, as standInCallState names them. */
    private enum CallState { INCOMING, CALLING, ALERTING, ANSWERING, CONNECTED, DISCONNECTED }

    private static class Call {
        final int id;
        final long accId;
        final String remoteContact;
        final boolean incoming;
        CallState state;
        boolean localVideoMuted;
        TextureView localView;
        TextureView remoteView;
        final StringBuilder tonesReceived = new StringBuilder();
        // The panel's side of the call
        boolean remoteVideoOn = true;
        boolean hd;
        boolean auxOn;
        boolean recording;
        int doorOpenings;
        int captures;

        Call(int id, long accId, String remoteContact, boolean incoming, CallState state) {
            this.id = id;
            this.accId = accId;
            this.remoteContact = remoteContact;
            this.incoming = incoming;
            this.state = state;
        }
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AbtoPhoneCfg config = new AbtoPhoneCfg();
    private final Map<Integer, Call> calls = new HashMap<>();
    private int nextCallId = 1;
    private boolean active;
    private boolean networkConnected = true;
    private boolean microphoneMute;
    private boolean speakerphoneOn;
    private float speakerLevel = 1f;

    private OnInitializeListener initializeListener;
    private OnNetworkEventListener networkEventListener;
    private OnRegistrationListener registrationListener;
    private OnCallConnectedListener2 callConnectedListener;
    private OnCallDisconnectedListener callDisconnectedListener;
    private OnCallHeldListener callHeldListener;
    private OnRemoteAlertingListener remoteAlertingListener;
    private OnToneReceivedListener toneReceivedListener;
    private OnVideoEventListener videoEventListener;

    AbtoPhone(Context context) {
        this.context = context;
    }

    // ---- set-up and registration

    public String version() {
        return "AbtoPhone stand-in 1.0";
    }

    public AbtoPhoneCfg getConfig() {
        return config;
    }

    public boolean isActive() {
        return active;
    }

    public void setInitializeListener(OnInitializeListener listener) {
        initializeListener = listener;
    }

    public void setNetworkEventListener(OnNetworkEventListener listener) {
        networkEventListener = listener;
    }

    public void setRegistrationStateListener(OnRegistrationListener listener) {
        registrationListener = listener;
    }

    public void setSpeakerLevel(float level) {
        speakerLevel = level;
    }

    /** Starts the phone with the current config; OnInitializeListener then gets SUCCESS. */
    public void initialize(boolean flag) {
        handler.post(() -> {
            active = true;
            if (initializeListener != null) {
                initializeListener.onInitializeState(OnInitializeListener.InitializeState.SUCCESS, "Initialized");
            }
        });
    }

    /** The account added last, or -1 when none was added. */
    public long getCurrentAccountId() {
        return config.accountId;
    }

    /** The account's registration state, or null for an unknown account id. */
    public SipProfileState getSipProfileState(long accId) {
        if (accId == -1 || accId != config.accountId) return null;
        return new SipProfileState(config.accountRegistered, config.accountStatusCode);
    }

    /** Registers the current account with its domain. */
    public void register() {
        final long accId = config.accountId;
        if (!active || accId == -1) return;
        config.accountRegistered = false;
        config.accountStatusCode = 100;
        handler.post(() -> {
            if (accId != config.accountId || config.accountStatusCode != 100) return;
            if (networkConnected && !isEmpty(config.accountUser) && !isEmpty(config.accountDomain)) {
                config.accountRegistered = true;
                config.accountStatusCode = 200;
                if (registrationListener != null) registrationListener.onRegistered(accId);
            } else {
                int code = networkConnected ? 400 : 503;
                config.accountStatusCode = code;
                if (registrationListener != null) {
                    registrationListener.onRegistrationFailed(accId, code, networkConnected ? "Bad Request" : "Service Unavailable");
                }
            }
        });
    }

    /** Unregisters the current account; a registered (or registering) one reports onUnRegistered. */
    public void unregister() {
        final long accId = config.accountId;
        if (accId == -1 || (!config.accountRegistered && config.accountStatusCode != 100)) return;
        config.accountRegistered = false;
        config.accountStatusCode = 0;
        handler.post(() -> {
            if (registrationListener != null) registrationListener.onUnRegistered(accId);
        });
    }

    // ---- listeners of the call screen

    public void setCallConnectedListener(OnCallConnectedListener2 listener) {
        callConnectedListener = listener;
    }

    public void setCallDisconnectedListener(OnCallDisconnectedListener listener) {
        callDisconnectedListener = listener;
    }

    public void setOnCallHeldListener(OnCallHeldListener listener) {
        callHeldListener = listener;
    }

    public void setRemoteAlertingListener(OnRemoteAlertingListener listener) {
        remoteAlertingListener = listener;
    }

    public void setToneReceivedListener(OnToneReceivedListener listener) {
        toneReceivedListener = listener;
    }

    public void setVideoEventListener(OnVideoEventListener listener) {
        videoEventListener = listener;
    }

    // ---- calls

    /**
     * Calls the SIP uri (e.g. "101?X-PlateNumber=3": the part before '?' is the contact) from the
     * account. Returns the call id, or -1 when the account is not registered.
     */
    public int startVideoCall(String uri, long accId) {
        if (!active || accId == -1 || accId != config.accountId || !config.accountRegistered || isEmpty(uri)) return -1;
        int q = uri.indexOf('?');
        String contact = q >= 0 ? uri.substring(0, q) : uri;
        final Call call = new Call(nextCallId++, accId, contact, false, CallState.CALLING);
        calls.put(call.id, call);
        handler.postDelayed(() -> {
            if (call.state != CallState.CALLING) return;
            call.state = CallState.ALERTING;
            if (remoteAlertingListener != null) remoteAlertingListener.onRemoteAlerting(call.id, 180, call.accId);
            handler.postDelayed(() -> {
                if (call.state == CallState.ALERTING) connect(call);
            }, ANSWER_DELAY_MS);
        }, RING_DELAY_MS);
        return call.id;
    }

    /** Answers an incoming call: a 2xx code connects it (with or without local video), another declines it with that code. */
    public void answerCall(int callId, int code, boolean withVideo) {
        final Call call = calls.get(callId);
        if (call == null || call.state != CallState.INCOMING) return;
        if (code >= 200 && code < 300) {
            call.localVideoMuted = !withVideo;
            call.state = CallState.ANSWERING;
            handler.postDelayed(() -> {
                if (call.state == CallState.ANSWERING) connect(call);
            }, RING_DELAY_MS);
        } else {
            end(call, code, code == 486 ? "Busy Here" : "Decline");
        }
    }

    public void hangUp(int callId) {
        endLocally(calls.get(callId));
    }

    public void rejectCall(int callId) {
        endLocally(calls.get(callId));
    }

    /** Sends a DTMF tone to the panel; on a connected call it acts on '0'..'9' and answers with the same digit. */
    public void sendTone(int callId, char tone) {
        final Call call = calls.get(callId);
        if (call == null || call.state != CallState.CONNECTED) return;
        call.tonesReceived.append(tone);
        if (tone < '0' || tone > '9') return;
        handler.postDelayed(() -> {
            if (call.state != CallState.CONNECTED) return;
            boolean sizeChanged = false;
            switch (tone) {
                case '0': call.remoteVideoOn = false; break;
                case '1': call.doorOpenings++; break;
                case '2': call.remoteVideoOn = true; break;
                case '3': call.auxOn = true; break;
                case '4': call.auxOn = false; break;
                case '5': sizeChanged = !call.hd; call.hd = true; break;
                case '6': sizeChanged = call.hd; call.hd = false; break;
                case '7': call.captures++; break;
                case '8': call.recording = true; break;
                case '9': call.recording = false; break;
                default: break;
            }
            if (toneReceivedListener != null) toneReceivedListener.onToneReceived(call.id, tone);
            if (sizeChanged) reportVideoSize(call);
        }, TONE_REPLY_DELAY_MS);
    }

    public void muteLocalVideo(int callId, boolean mute) {
        Call call = calls.get(callId);
        if (call != null && call.state != CallState.DISCONNECTED) call.localVideoMuted = mute;
    }

    /** Binds the views the call's local and remote video go to (nothing is drawn here). */
    public void setVideoWindows(int callId, TextureView localView, TextureView remoteView) {
        Call call = calls.get(callId);
        if (call == null || call.state == CallState.DISCONNECTED) return;
        call.localView = localView;
        call.remoteView = remoteView;
    }

    /** Redraws the remote video window; the stand-in has no video to draw. */
    public void refreshVideoView(int callId) {
    }

    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.setMicrophoneMute(mute);
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public void setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.setSpeakerphoneOn(on);
    }

    // ---- test hooks (stand-in only)

    /** The panel calls the registered account; see the top of this file. Returns the call id or -1. */
    public int standInIncomingCall(String remoteContact) {
        if (!active || config.accountId == -1 || !config.accountRegistered) return -1;
        final Call call = new Call(nextCallId++, config.accountId, remoteContact, true, CallState.INCOMING);
        calls.put(call.id, call);
        handler.post(() -> {
            if (call.state != CallState.INCOMING) return;
            Intent intent = new Intent(ACTION_CALL);
            intent.setPackage(context.getPackageName());
            intent.putExtra("call_id", call.id);
            intent.putExtra("remote_contact", call.remoteContact);
            intent.putExtra("isIncoming", true);
            context.sendBroadcast(intent);
        });
        return call.id;
    }

    /** The panel ends the call: 200 when connected, 487 for an unanswered incoming call, 486 for an unanswered outgoing one. */
    public void standInRemoteHangUp(int callId) {
        Call call = calls.get(callId);
        if (call == null || call.state == CallState.DISCONNECTED) return;
        if (call.state == CallState.CONNECTED) {
            end(call, 200, "OK");
        } else if (call.incoming) {
            end(call, 487, "Request Terminated");
        } else {
            end(call, 486, "Busy Here");
        }
    }

    /** The network comes (true) or goes (false); OnNetworkEventListener is told. */
    public void standInNetworkChange(boolean connected) {
        networkConnected = connected;
        handler.post(() -> {
            if (networkEventListener != null) networkEventListener.onNetworkStateChanged(connected, connected ? "WIFI" : "NONE");
        });
    }

    /** INCOMING, CALLING, ALERTING, ANSWERING, CONNECTED or DISCONNECTED; null for an unknown call id. */
    public String standInCallState(int callId) {
        Call call = calls.get(callId);
        return call == null ? null : call.state.name();
    }

    /** Every DTMF tone the panel got on the call, in order. */
    public String standInTonesReceived(int callId) {
        Call call = calls.get(callId);
        return call == null ? null : call.tonesReceived.toString();
    }

    public boolean standInIsLocalVideoMuted(int callId) {
        Call call = calls.get(callId);
        return call != null && call.localVideoMuted;
    }

    public boolean standInIsMicrophoneMute() {
        return microphoneMute;
    }

    // ---- inside

    private void connect(Call call) {
        call.state = CallState.CONNECTED;
        if (callConnectedListener != null) {
            callConnectedListener.onCallConnected(call.id, call.remoteContact, call.remoteContact);
        }
        reportVideoSize(call);
    }

    private void reportVideoSize(Call call) {
        if (videoEventListener == null || call.state != CallState.CONNECTED) return;
        if (call.hd) {
            videoEventListener.onVideoEvent(call.id, VIDEO_HD_WIDTH, VIDEO_HD_HEIGHT);
        } else {
            videoEventListener.onVideoEvent(call.id, VIDEO_SD_WIDTH, VIDEO_SD_HEIGHT);
        }
    }

    private void endLocally(Call call) {
        if (call == null || call.state == CallState.DISCONNECTED) return;
        if (call.state == CallState.CONNECTED || call.state == CallState.ANSWERING) {
            end(call, 200, "OK");
        } else if (call.incoming) {
            end(call, 603, "Decline");
        } else {
            end(call, 487, "Request Terminated");
        }
    }

    private void end(Call call, int statusCode, String statusMessage) {
        call.state = CallState.DISCONNECTED;
        call.localView = null;
        call.remoteView = null;
        handler.post(() -> {
            if (callDisconnectedListener != null) {
                callDisconnectedListener.onCallDisconnected(call.id, call.remoteContact, statusCode, statusMessage);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
