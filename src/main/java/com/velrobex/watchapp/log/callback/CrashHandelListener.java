package com.velrobex.watchapp.log.callback;

/**
 * Called on an uncaught exception after the crash report is written, before the process ends.
 */
public interface CrashHandelListener {
    void onCrash();
}
