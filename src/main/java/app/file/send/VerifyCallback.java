/*
 * Turns the watch's verification reply into FileSendManager.reset calls. A status of 1 passes 1,
 * any other status passes 4 after logging, and a transport failure passes 6. Each path clears the
 * sending flag, the pending data and the queue in the same way.
 */
package app.file.send;

import app.ble.callback.ResultListener;
import app.zalrolor.HsLogger;
import healthdata.ObjectHolder;

public final class VerifyCallback implements ResultListener {

    public final FileSendManager fileManager;

    public VerifyCallback(FileSendManager fileManager) {
        this.fileManager = fileManager;
    }

    @Override
    public final void onSuccess(ObjectHolder result) {
        int status = (Integer) result.value;
        if (1 == status) {
            fileManager.reset(1);
        } else {
            HsLogger.log("FileHandler", "表端校验失败");
            fileManager.reset(4);
        }
    }

    @Override
    public final void onFailure(String error) {
        fileManager.reset(6);
    }
}
