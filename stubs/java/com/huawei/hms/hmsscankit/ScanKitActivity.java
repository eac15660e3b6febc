// Stand-in for HMS ScanKit's ScanKitActivity (com.huawei.hms:scan, not served by any registry reached here).
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The scanner screen: on a phone it shows the camera preview and returns the decoded code as an
 * HmsScan under "SCAN_RESULT". This stand-in has no camera and no decoder: it shows the screen
 * with its title view (id "title_scan", looked up by subclasses) and ends without a result
 * (RESULT_CANCELED) when closed.
 */
public class ScanKitActivity extends Activity {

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
    }
}
