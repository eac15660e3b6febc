// Stand-in for uCrop's crop result callback (com.yalantis.ucrop, not served).
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapRadiusCropCallback {

    void onBitmapCropped(Uri resultUri);

    void onCropFailure(Throwable t);
}
