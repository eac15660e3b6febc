/*
 * Drives the image flow for a custom dial background. It starts the camera, the gallery or a
 * direct crop, routes the activity results into a uCrop session with a fixed aspect ratio and size
 * limits, and hands the cropped image URI to a BitmapRadiusCropCallback. Crop outputs, the render
 * image and the thumbnail are all written under the dial folder in app-private storage.
 * setDialType should run before any crop starts so the options carry the device's ratio and size.
 * onActivityResult must be fed by the same instance that opened the camera, because it reuses the
 * stored camera URI.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.R;
import com.alvivik.wear.api.WBuild;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapRadiusCropCallback;
import com.yalantis.ucrop.util.BitmapCropUtil;
import com.yalantis.ucrop.util.OpenPhotoUtil;

import java.io.File;

public class DialCrop {
    private UCrop.Options options = new UCrop.Options();
    public static final String folderName = "dial";
    private String thumbnailName = "thumbnail.png";
    private String renderingName = "render.png";
    private File outImgPath;
    private BitmapRadiusCropCallback bitmapCropCallback;
    private Uri cameraUri;
    private int cropRadius = -1;
    private int type;

    private Context context;

    public DialCrop(Context context) {
        this.context = context;
        // Calls FileSaveUtil.deleteDir on the dial folder each time an instance is built, then
        // recreates the folder if it is absent.
        outImgPath = new File(context.getFilesDir().getPath() + File.separator + folderName);
        FileSaveUtil.deleteDir(outImgPath);
        if (!outImgPath.exists()) {
            outImgPath.mkdirs();
        }
        // Free-style cropping is off so the user stays on the aspect ratio set in setDialType.
        options.setFreeStyleCropEnabled(false);
        cropRadius = context.getResources().getDimensionPixelOffset(R.dimen.dial_raduis);
    }

    public File getOutImgPath() {
        return outImgPath;
    }

    public void setDialType(int type) {
        this.type = type;
        float vRatio = 1f;
        int maxWidth = 466;
        int maxHeight = 466;
        // The dimension-based radius is kept only for W5 devices; any other type sets it to -1,
        // and a later W5 call cannot restore it because it reuses the current field.
        cropRadius = WBuild.isW5Watch(type) ? cropRadius : -1;

        if (WBuild.isW5Watch(type)) {
            // W5 screens are cropped at 0.816:1 and capped at 410x502 (410 / 502 is about 0.816);
            // other types get a square crop capped at 466x466.
            vRatio = 0.816f;
            maxWidth = 410;
            maxHeight = 502;
        }

        options.withAspectRatio(vRatio, 1);
        options.withMaxResultSize(maxWidth, maxHeight);
    }


    public void setBitmapCropCallback(BitmapRadiusCropCallback bitmapCropCallback) {
        this.bitmapCropCallback = bitmapCropCallback;
    }

    public void openCamera(Activity activity) {
        // The URI is kept so the camera result, request code 2019, can later be cropped from it.
        cameraUri = OpenPhotoUtil.createImageUri(activity, "local_" + System.currentTimeMillis() + ".png");
        OpenPhotoUtil.openCamera(activity, cameraUri);
    }

    public void openPhoto(Activity activity) {
        OpenPhotoUtil.openPhoto(activity);
    }

    public void openAiGc(Activity activity, String imgPath) {
        // Timestamped names keep each crop from overwriting the previous temp file.
        String cropName = "temp_" + System.currentTimeMillis() + ".png";
        Uri cropUri = Uri.fromFile(new File(outImgPath, cropName));
        UCrop.of(Uri.parse(imgPath), cropUri)
                .withOptions(options)
                .start(activity);
    }

    public String saveRenderingImg(Bitmap bitmap) {
        if (!outImgPath.exists()) {
            outImgPath.mkdirs();
        }
        // The file name is always the same, so each call overwrites the previous render image.
        String filePath = new File(outImgPath.getPath(), renderingName).getPath();

        BitmapCropUtil.saveBitmap(bitmap, filePath);
        return filePath;
    }

    public String saveThumImg(DialStyle dialStyle, Bitmap bitmap) {
        if (!outImgPath.exists()) {
            outImgPath.mkdirs();
        }
        String filePath = new File(outImgPath.getPath(), thumbnailName).getPath();
        // W5 thumbnails are 205x251, exactly half the W5 crop limit; other devices get 266x266.
        if (WBuild.isW5Watch(dialStyle.getDeviceid())) {
            BitmapCropUtil.saveBitmap(BitmapCropUtil.getBitmap(bitmap, 205, 251), filePath);
        } else {
            BitmapCropUtil.saveBitmap(BitmapCropUtil.getBitmap(bitmap, 266, 266), filePath);
        }
        return filePath;
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the callback is not called.
        if (resultCode == Activity.RESULT_OK) {
            String cropName = "temp_" + System.currentTimeMillis() + ".png";
            Uri cropUri = Uri.fromFile(new File(outImgPath, cropName));
            // 2018 / 2024: picked from gallery, 2019: taken with camera
            if (requestCode == 2018
                    || requestCode == 2024) {
                Uri uri = data.getData();
                UCrop.of(uri, cropUri)
                        .withOptions(options)
                        .start(activity);
            } else if (requestCode == 2019) {
                UCrop.of(cameraUri, cropUri)
                        .withOptions(options)
                        .start(activity);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Only the uCrop result reaches the callback; gallery and camera results first
                // loop back through a new crop session.
                Uri resultUri = UCrop.getOutput(data);
                if (bitmapCropCallback != null) {
                    bitmapCropCallback.onBitmapCropped(resultUri);
                }
            }
        }
    }


}
