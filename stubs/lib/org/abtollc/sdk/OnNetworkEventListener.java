// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: told when the network comes or goes.
package org.abtollc.sdk;

public interface OnNetworkEventListener {
    void onNetworkStateChanged(boolean connected, String networkType);
}
