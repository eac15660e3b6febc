/*
 * Returns the cached scanner if the static field holds one, otherwise a new OreoBLeScanner bound
 * to the given context.
 */
package com.alvivik.wear.scanner.scan;

import android.content.Context;

public class BLeScanProvider {
    private static BLeScanCompat bLeScanCompat;

    public static BLeScanCompat getBleScanner(Context context) {
        if (bLeScanCompat != null)
            return bLeScanCompat;
        return new OreoBLeScanner(context);
    }
}
