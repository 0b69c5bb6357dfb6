// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the served package cannot
// start here, because Firebase needs the google-services backend configuration to initialise.
// The token is made on this device: a random one, the same for the whole process. getToken()
// completes with it (a real com.google.android.gms.tasks.Task, from play-services-tasks), and
// FirebaseMessagingService hands the same token to onNewToken when sent ACTION_NEW_TOKEN.
// Topics are not kept: unsubscribing always succeeds.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(localToken());
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.forResult(null);
    }

    synchronized String localToken() {
        if (token == null) {
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder("local-");
            for (byte b : bytes) sb.append(String.format("%02x", b));
            token = sb.toString();
        }
        return token;
    }
}
