// Stand-in for uCrop's UCrop builder (com.yalantis.ucrop, not served): start() opens UCropActivity,
// which crops the source image to the aspect ratio and maximum size with Android's Bitmap API.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final String EXTRA_MAX_X = "com.yalantis.ucrop.MaxSizeX";
    public static final String EXTRA_MAX_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public Intent getIntent(Activity activity) {
        return new Intent(activity, UCropActivity.class).putExtras(extras);
    }

    /**
     * Unlike uCrop, whose screen lets the user pan and zoom, this stub's activity crops the
     * centred area at once.
     */
    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        /**
         * This stub's activity ignores the flag; uCrop lets the user resize the crop frame.
         */
        public void setFreeStyleCropEnabled(boolean enabled) {
            bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", enabled);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(EXTRA_ASPECT_X, x);
            bundle.putFloat(EXTRA_ASPECT_Y, y);
        }

        public void withMaxResultSize(int width, int height) {
            bundle.putInt(EXTRA_MAX_X, width);
            bundle.putInt(EXTRA_MAX_Y, height);
        }
    }
}
