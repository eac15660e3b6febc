/*
 * Lists every permission this app declares, each with a granted or not-granted label, as one block
 * of text. The list is built once in onCreate and is not refreshed if the user changes a
 * permission while the page is open.
 */
package com.velrobex.watch.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.common.basic.ToolBarActivity;

/**
 * 权限说明：列出应用申请的权限和是否已授权
 */
@Route(path = "/ui/PermissionActivity")
public class PermissionActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_permission_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.permission_title_mine));
        setOnLeftClickListener(v -> finish());
        StringBuilder sb = new StringBuilder();
        try {
            // GET_PERMISSIONS is needed to fill requestedPermissions, which can still be null when
            // the app declares none.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
                    // Only the part after the last dot is shown, so "android.permission.CAMERA"
                    // becomes "CAMERA". A name with no dot is shown whole, because lastIndexOf
                    // returns -1.
                    sb.append(permission.substring(permission.lastIndexOf('.') + 1))
                            .append("  ")
                            .append(getString(granted ? R.string.permission_on_mine : R.string.permission_off_mine))
                            .append('\n');
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the list below is set to empty text.
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.permission_list)).setText(sb);
    }
}
