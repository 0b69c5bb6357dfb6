// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: told of each DTMF tone the remote side sends.
package org.abtollc.sdk;

public interface OnToneReceivedListener {
    void onToneReceived(int callId, char dtmfTone);
}
