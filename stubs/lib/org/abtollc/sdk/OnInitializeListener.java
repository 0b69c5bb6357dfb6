// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: told when AbtoPhone.initialize has finished.
package org.abtollc.sdk;

public interface OnInitializeListener {
    enum InitializeState { SUCCESS, FAIL }

    void onInitializeState(InitializeState state, String message);
}
