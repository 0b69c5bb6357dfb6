// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: told when a call ends, with the SIP
// status that ended it (200 after a BYE, 487 cancelled, 486 busy, 603 declined).
package org.abtollc.sdk;

public interface OnCallDisconnectedListener {
    void onCallDisconnected(int callId, String remoteContact, int statusCode, String statusMessage);
}
