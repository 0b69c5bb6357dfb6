// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: told of the provisional answers to an
// outgoing call (the stand-in sends 180 Ringing).
package org.abtollc.sdk;

public interface OnRemoteAlertingListener {
    void onRemoteAlerting(int callId, int statusCode, long accId);
}
