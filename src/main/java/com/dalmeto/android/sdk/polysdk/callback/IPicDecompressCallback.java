/*
 * Delivers a decoded Bitmap together with its width and height.
 */
package com.dalmeto.android.sdk.polysdk.callback;

import android.graphics.Bitmap;

public interface IPicDecompressCallback {
    public void deCompressRets(int width, int height, Bitmap bitmap);
}
