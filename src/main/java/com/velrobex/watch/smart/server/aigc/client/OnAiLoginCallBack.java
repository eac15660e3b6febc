/*
 * Marks OnAiGcCallBack as a login result callback, adding no methods.
 */
package com.velrobex.watch.smart.server.aigc.client;

import com.velrobex.watch.smart.server.aigc.aisdk.OnAiGcCallBack;

public interface OnAiLoginCallBack<T> extends OnAiGcCallBack<T> {

}
