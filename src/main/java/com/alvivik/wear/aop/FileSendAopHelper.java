/*
 * Lazily created singleton that holds one listener and forwards a send-verification-code event to
 * it, doing nothing when no listener is set.
 */
package com.alvivik.wear.aop;

public class FileSendAopHelper {


    private FileSendAopHelper() {
    }

    private static FileSendAopHelper helper;
    private OnAopEventCallback callback;

    public static FileSendAopHelper getInstance() {
        if (helper == null) {
            helper = new FileSendAopHelper();
        }
        return helper;
    }

    /**
     * Drops only the static reference. The next getInstance builds a new helper with no callback.
     */
    public void release() {
        if (helper != null) {
            helper = null;
        }
    }

    public void setCallback(OnAopEventCallback callback) {
        this.callback = callback;
    }

    public void callSendVerCode() {
        if (callback != null) {
            callback.onSendVerCode();
        }
    }

    public interface OnAopEventCallback {
        void onSendVerCode();
    }
}
