// Stand-in for SimpleCropView's save callback (com.isseiaoki.simplecropview), which no registry
// serves. Called on the main thread with the Uri the cropped image was written to, or onError when
// it could not be written.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
