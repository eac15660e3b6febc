/*
 * Opens an app version's download URL in whatever app handles web links, and shows the
 * update-failed toast instead when launching fails.
 */
package com.jalriria.headset.app.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalriria.headset.app.R;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.uptate.APPVersion;

public class AppUpdateUtils {

    public static void toBrowser(Context context, APPVersion appVersion) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appVersion.getDownurl()));
            // NEW_TASK allows starting from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FToast.showSquare(context, context.getString(R.string.hs_update_faile));
        }
    }
}
