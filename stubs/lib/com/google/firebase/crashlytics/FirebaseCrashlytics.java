// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): the served package cannot
// start here, because Firebase needs the google-services backend configuration to initialise.
// Only what the app calls (MyApp turns collection on); nothing is sent anywhere.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
