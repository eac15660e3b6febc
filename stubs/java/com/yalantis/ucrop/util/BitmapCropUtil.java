// Stand-in for uCrop's bitmap helpers (com.yalantis.ucrop, not served): scale and save with
// Android's Bitmap API.
package com.yalantis.ucrop.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapCropUtil {

    /** Writes the bitmap as PNG to filePath; false when it cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            return false;
        }
    }

    /** The bitmap scaled to width x height. */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
