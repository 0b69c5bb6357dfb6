// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: told when a call is put on hold or resumed
// (the app never holds a call and the stand-in panel never does either).
package org.abtollc.sdk;

public interface OnCallHeldListener {
    enum HoldState { LOCAL_HOLD, REMOTE_HOLD, ACTIVE }

    void onCallHeld(int callId, HoldState state);
}
