// Stand-in for the VoIP SDK (org.abtollc), which no registry serves: the Application the app's MyApp extends. It
// owns the one AbtoPhone of the process (created on first use).
package org.abtollc.sdk;

import android.app.Application;

public class AbtoApplication extends Application {
    private AbtoPhone abtoPhone;

    public AbtoPhone getAbtoPhone() {
        if (abtoPhone == null) {
            abtoPhone = new AbtoPhone(this);
        }
        return abtoPhone;
    }
}
