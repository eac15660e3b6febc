package com.velrobex.watch.smart.server.request;

/**
 * Handle of a running watch request.
 */
public interface ICall {
    boolean isExecuted();

    byte[] getOrder();

    void cancel();
}
