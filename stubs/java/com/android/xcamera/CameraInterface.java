// Stand-in for xcamera's CameraInterface (a camera library served by no registry): only the picture callback the app implements.
package com.android.xcamera;

import android.graphics.Bitmap;

public interface CameraInterface {

    interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean success);
    }
}
