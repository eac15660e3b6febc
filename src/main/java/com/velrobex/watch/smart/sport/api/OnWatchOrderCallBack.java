/*
 * Base callback whose empty hooks receive either a raw byte reply or an error code and message.
 */
package com.velrobex.watch.smart.sport.api;

public abstract class OnWatchOrderCallBack {
    void onSuccess(byte[] body){

    }
    void onFailed(int code, String message){

    }
}
