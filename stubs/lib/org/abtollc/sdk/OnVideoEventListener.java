// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: told of the remote video size of a call
// (the app sets it as a lambda through AbtoPhone.setVideoEventListener).
package org.abtollc.sdk;

public interface OnVideoEventListener {
    void onVideoEvent(int callId, int width, int height);
}
