/*
 * Handles the watch's answer to the configuration header that sendMp3 sends. A status of 1 streams
 * the buffered file data through FileE6Handler and then reports state 2 to the handler's listener.
 * Any other status, or a transport failure, reports state 0 with a reason.
 */
package app.file.send;

import app.ble.callback.ResultListener;
import app.zalrolor.HsLogger;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IE6SendFileListener;
import healthdata.ObjectHolder;

public final class ConfigSendCallback implements ResultListener {

    public final FileE6Handler handler;

    public ConfigSendCallback(FileE6Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess(ObjectHolder result) {
        // result.value must be an Integer; a null value throws NullPointerException when unboxed.
        int status = (Integer) result.value;
        if (1 == status) {
            HsLogger.log("FileE6Handler", "解析成功--");
            // The data send runs before the listener hears state 2.
            FileE6Handler.sendDatas(handler);
            IE6SendFileListener sendFileListener = handler.listener;
            if (sendFileListener != null) {
                sendFileListener.onStateChange(2, "发送中");
            }
        } else {
            IE6SendFileListener sendFileListener = handler.listener;
            if (sendFileListener != null) {
                sendFileListener.onStateChange(0, "表端解析失败");
            }
        }
    }

    @Override
    public final void onFailure(String error) {
        IE6SendFileListener sendFileListener = handler.listener;
        if (sendFileListener != null) {
            sendFileListener.onStateChange(0, "配置信息发送失败-".concat(error));
        }
    }
}
