// Stand-in for uCrop's crop screen (com.yalantis.ucrop, not served): reads the input Uri (file,
// content or http(s), as the AI preview hands a generated image's address), takes the centred largest
// rectangle of the asked aspect ratio, scales it down to the maximum size, writes it as PNG to the
// output Uri and returns RESULT_OK (RESULT_CANCELED when the image cannot be read or written).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri src = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri dst = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream is = open(src)) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            Rect r = cropRect(bitmap.getWidth(), bitmap.getHeight(),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0));
            Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
            int[] size = scaleSize(r.width(), r.height(),
                    in.getIntExtra(UCrop.EXTRA_MAX_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_Y, 0));
            cropped = Bitmap.createScaledBitmap(cropped, size[0], size[1], true);
            try (OutputStream os = create(dst)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, dst));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private InputStream open(Uri uri) throws java.io.IOException {
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) return new java.net.URL(uri.toString()).openStream();
        return "file".equals(uri.getScheme()) ? new java.io.FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }

    private OutputStream create(Uri uri) throws java.io.IOException {
        return "file".equals(uri.getScheme()) ? new java.io.FileOutputStream(uri.getPath()) : getContentResolver().openOutputStream(uri);
    }

    /** Largest centred rectangle of ratio x:y inside w*h; the whole image when no ratio is set. */
    public static Rect cropRect(int w, int h, float x, float y) {
        if (x <= 0 || y <= 0) return new Rect(0, 0, w, h);
        int cw = w, ch = Math.round(w * y / x);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * x / y);
        }
        int left = (w - cw) / 2, top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    /** Scales w*h down, keeping its ratio, to fit maxW*maxH; never scales up. */
    public static int[] scaleSize(int w, int h, int maxW, int maxH) {
        float s = 1f;
        if (maxW > 0 && w > maxW) s = Math.min(s, maxW / (float) w);
        if (maxH > 0 && h > maxH) s = Math.min(s, maxH / (float) h);
        return new int[]{Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s))};
    }
}
