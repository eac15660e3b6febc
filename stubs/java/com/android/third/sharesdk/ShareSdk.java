// Stand-in for the vendor's private ShareSdk (com.android.third.sharesdk): only the init the app
// calls; no share platform is registered.
package com.android.third.sharesdk;

import android.content.Context;

public final class ShareSdk {
    private static Context context;

    private ShareSdk() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
