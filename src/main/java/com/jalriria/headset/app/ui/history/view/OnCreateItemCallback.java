/*
 * Receives items one at a time from StructManager or ItsManager, then onEnd when a run stops.
 */
package com.jalriria.headset.app.ui.history.view;

public interface OnCreateItemCallback {
    void onCreate(StructItem structItem);
    void onEnd();
}
