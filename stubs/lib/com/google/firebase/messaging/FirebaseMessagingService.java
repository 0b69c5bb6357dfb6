// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging): the served
// package cannot start here, because Firebase needs the google-services backend configuration to
// initialise. The app's service extends it and overrides the two hooks. Started with
// ACTION_NEW_TOKEN it calls onNewToken with FirebaseMessaging's local token (or the "token" extra);
// started with ACTION_RECEIVE it calls onMessageReceived with the intent's string extras as the
// message data. Both hooks run on the main thread, and the service then stops itself.
// newTokenIntent/messageIntent build those intents (for context.startService, or for a test's
// Robolectric.buildService(service, intent).create().startCommand(0, 1)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_TOKEN = "token";

    public static Intent newTokenIntent(Context context, Class<? extends FirebaseMessagingService> service) {
        return new Intent(context, service).setAction(ACTION_NEW_TOKEN);
    }

    public static Intent messageIntent(Context context, Class<? extends FirebaseMessagingService> service,
                                       Map<String, String> data) {
        Intent intent = new Intent(context, service).setAction(ACTION_RECEIVE);
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        return intent;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            String token = intent.getStringExtra(EXTRA_TOKEN);
            onNewToken(token != null ? token : FirebaseMessaging.getInstance().localToken());
        } else if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    String value = extras.getString(key);
                    if (value != null) data.put(key, value);
                }
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
