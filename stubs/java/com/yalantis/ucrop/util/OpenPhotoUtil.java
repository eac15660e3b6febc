// Stand-in for uCrop's photo pick helpers (com.yalantis.ucrop, not served): the system gallery
// (request 2018) and camera (request 2019) intents.
package com.yalantis.ucrop.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class OpenPhotoUtil {
    public static final int REQUEST_PHOTO = 2018;
    public static final int REQUEST_CAMERA = 2019;

    public static void openPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    public static void openCamera(Activity activity, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** A file Uri in the app's picture folder. */
    public static Uri createImageUri(Activity activity, String name) {
        File dir = activity.getExternalFilesDir("Pictures");
        if (dir == null) dir = activity.getFilesDir();
        dir.mkdirs();
        return Uri.fromFile(new File(dir, name));
    }
}
