// Stand-in for the Android support library (not served); arouter-api 1.5.2 calls it.
package android.support.v4.app;

import android.os.Bundle;

/** Stand-in for the support-library class named by arouter-api's Postcard.withOptionsCompat. */
public class ActivityOptionsCompat {
    private final Bundle bundle;

    public ActivityOptionsCompat(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle toBundle() {
        return bundle;
    }
}
