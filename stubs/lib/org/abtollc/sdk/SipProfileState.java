// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: the registration state of an account, as
// AbtoPhone.getSipProfileState returns it (a copy: later changes do not show in it).
package org.abtollc.sdk;

public class SipProfileState {
    private final boolean active;
    private final int statusCode;

    SipProfileState(boolean active, int statusCode) {
        this.active = active;
        this.statusCode = statusCode;
    }

    /** True while the account is registered. */
    public boolean isActive() {
        return active;
    }

    /** SIP status of the last registration step: 0 none, 100 registering, 200 registered, 503 no network. */
    public int getStatusCode() {
        return statusCode;
    }
}
