// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: a call error callback (the app implements it,
// registers it nowhere, so the stand-in never calls it).
package org.abtollc.sdk;

public interface OnCallErrorListener {
    void onCallError(String remoteContact, int statusCode, String message);
}
