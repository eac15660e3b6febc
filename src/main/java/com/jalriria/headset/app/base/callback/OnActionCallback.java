/*
 * A single-method callback that passes an int action code with an untyped parameter.
 */
package com.jalriria.headset.app.base.callback;

public interface OnActionCallback {
    void onAction(int what, Object param);
}
