// Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging): the served
// package cannot start here, because Firebase needs the google-services backend configuration to
// initialise. A push message is its data payload; tests build one with the public constructor.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
