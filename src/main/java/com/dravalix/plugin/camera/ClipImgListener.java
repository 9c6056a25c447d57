/*
 * Callback for a pick-and-crop: either failure, or the saved JPEG path with its bitmap.
 */
package com.dravalix.plugin.camera;

import android.graphics.Bitmap;

public interface ClipImgListener {
    void onClipFail();

    void onClipSuccess(String path, Bitmap bitmap);
}
