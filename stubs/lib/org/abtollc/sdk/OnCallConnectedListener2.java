// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: told when a call is answered.
// AbtoPhone calls the three-argument form; the app also overrides the two-argument one.
package org.abtollc.sdk;

public interface OnCallConnectedListener2 {
    void onCallConnected(int callId, String remoteContact);

    void onCallConnected(int callId, String remoteContact, String sipResponder);
}
