package com.velrobex.watchapp.log;

/**
 * Debug switch of the log module, set from CrashConfig by MTCrashManager.init.
 */
public class MLog {
    public static boolean openDebug = false;
}
