/*
 * A barcode-scan screen built on the HMS Scan Kit activity. After the base setup in
 * super.onCreate, it replaces the screen's title with a localized string.
 */
package com.velrobex.watch.common.qrcode;

import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.velrobex.watch.common.R;

public class QRScanKitActivity extends ScanKitActivity {
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the content view has no R.id.title_scan, findViewById returns null and the next line
        // throws.
        titleView = findViewById(R.id.title_scan);
        titleView.setText(this.getString(R.string.qrc_scan_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
