// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: told how the account's registration ends.
package org.abtollc.sdk;

public interface OnRegistrationListener {
    void onRegistered(long accId);

    void onRegistrationFailed(long accId, int statusCode, String statusText);

    void onUnRegistered(long accId);
}
