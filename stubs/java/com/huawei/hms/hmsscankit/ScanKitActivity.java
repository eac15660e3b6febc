// Stand-in for HMS ScanKit's ScanKitActivity (com.huawei.hms:scan, not served by any registry reached here).
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * The scanner screen: on a phone it shows the camera preview and returns the decoded code as an
 * HmsScan under "SCAN_RESULT". This stand-in has no camera and no decoder: it shows the screen
 * with its title view (id "title_scan", looked up by subclasses) and ends without a result
 * (RESULT_CANCELED) when closed. A test or the start command may hand it the text the camera
 * would read (setNextScanText): the next scanner screen then returns it as an HmsScan, as a
 * successful scan does, and closes.
 */
public class ScanKitActivity extends Activity {
    private static String nextScanText;

    /** The text the next scan reads (the host's camera); null leaves the scanner empty. */
    public static void setNextScanText(String text) {
        nextScanText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        int id = getResources().getIdentifier("title_scan", "id", getPackageName());
        if (id != 0) {
            title.setId(id);
        }
        root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        setResult(RESULT_CANCELED);
        if (nextScanText != null) {
            Intent data = new Intent();
            data.putExtra("SCAN_RESULT", new HmsScan(nextScanText));
            nextScanText = null;
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
