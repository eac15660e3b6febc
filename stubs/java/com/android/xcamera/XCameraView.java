// Stand-in for xcamera's XCameraView (a camera preview library served by no registry). A plain
// camera screen: there is no camera device here, so the preview is an empty view and takePicture
// hands back a blank frame of the view's size, as a capture would.
package com.android.xcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XCameraView extends FrameLayout {
    private boolean front;
    private boolean previewing;

    public XCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    public void onDestroy() {
        previewing = false;
    }

    public void restart() {
        previewing = true;
    }

    public void switchCamera() {
        front = !front;
    }

    public boolean isFront() {
        return front;
    }

    public void takePicture(CameraInterface.TakePictureCallback callback) {
        if (!previewing) {
            callback.captureResult(null, false);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        callback.captureResult(bitmap, true);
    }
}
