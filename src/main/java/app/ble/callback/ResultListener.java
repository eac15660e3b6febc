/*
 * Callback pair: onSuccess carries an ObjectHolder result, onFailure an error message.
 */
package app.ble.callback;

import healthdata.ObjectHolder;

public interface ResultListener {

    /**
     * 成功
     */
    void onSuccess(ObjectHolder result);

    /**
     * 失败
     */
    void onFailure(String errMsg);
}
