package com.alvivik.wear.util;

/**
 * Version and MAC helpers of the app's common util, under the name this package's callers use.
 */
public class VersionUtil extends com.velrobex.watch.common.util.VersionUtil {
}
