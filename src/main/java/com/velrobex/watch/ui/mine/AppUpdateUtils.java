/*
 * Opens an update's download URL with an ACTION_VIEW intent, falling back to a failure toast.
 */
package com.velrobex.watch.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.uptate.APPVersion;

public class AppUpdateUtils {

    /**
     * NEW_TASK lets a non-Activity context start the intent. A null URL, or no app able to handle
     * it, throws and lands in the catch.
     */
    public static void toBrowser(Context context, APPVersion appUpdate) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appUpdate.getDownurl()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FToast.showSquare(context, context.getString(R.string.update_faile));
        }
    }
}
