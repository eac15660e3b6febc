/*
 * Handles the result of the configuration step of a file send. A value of 1 starts the data
 * transfer through FileE6Handler.sendDatas and then reports state 2. Any other value, or a
 * failure, reports state 0 with a message to the session's listener, if one is set.
 */
package app.file.send;

import app.ble.callback.ResultListener;
import app.zalrolor.HsLogger;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IE6SendFileListener;
import healthdata.ObjectHolder;

/**
 * 配置数据发送监听
 */
public final class ConfigSendListener implements ResultListener {

    public final FileE6Handler session;

    public ConfigSendListener(FileE6Handler session) {
        this.session = session;
    }


    @Override
    public final void onSuccess(ObjectHolder result) {
        // Unboxing throws if the value is null or not an Integer.
        int code = (Integer) result.value;
        if (code == 1) {
            HsLogger.log("FileE6Handler", "解析成功--");
            FileE6Handler.sendDatas(session);
            IE6SendFileListener listener = session.listener;
            if (listener != null){
                listener.onStateChange(2,"发送中");
            }
        }else{
            IE6SendFileListener listener = session.listener;
            if (listener != null){
                listener.onStateChange(0,"表端解析失败");
            }
        }
    }

    @Override
    public final void onFailure(String errMsg) {
        IE6SendFileListener listener = session.listener;
        if (listener != null){
            listener.onStateChange(0,"配置信息发送失败-".concat(errMsg));
        }
    }

}
