// Stand-in for SimpleCropView's crop callback (com.isseiaoki.simplecropview), which no registry
// serves. Called on the main thread with the cropped bitmap, or onError when nothing could be cropped.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
