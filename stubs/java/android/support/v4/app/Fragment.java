// Stand-in for the Android support library (not served); arouter-api 1.5.2 calls it.
package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in: arouter-compiler 1.5.2 looks this type up at start-up (and fails without it);
 * arouter-api tests fragment routes with instanceof against it.
 */
public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle args) {
        this.arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
