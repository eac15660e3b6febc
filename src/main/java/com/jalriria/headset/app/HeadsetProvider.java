/*
 * Subclasses BasicProvider with an onInit that does nothing.
 */
package com.jalriria.headset.app;

import android.content.Context;

import com.velrobex.watch.common.BasicProvider;

public class HeadsetProvider extends BasicProvider {

    @Override
    protected void onInit(Context context) {
    }
}
