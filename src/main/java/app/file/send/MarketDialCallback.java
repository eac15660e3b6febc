/*
 * Handles the watch's answer to the market-dial header sent by installMarketDial. A status of 1
 * continues with the file transfer, while any other status or a transport failure reports state 0
 * to the FileE6Handler's listener. It carries the dial summary and the first file path from the
 * request so the follow-up send can use them.
 */
package app.file.send;

import app.ble.callback.ResultListener;
import com.dalmeto.blesdk.zalrolor.file.entity.HsE6MarketDialSum;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IE6SendFileListener;
import healthdata.ObjectHolder;

public final class MarketDialCallback implements ResultListener {

    public final FileE6Handler handler;
    public final HsE6MarketDialSum dialSum;
    public final String filePath;

    public MarketDialCallback(FileE6Handler handler, HsE6MarketDialSum dialSum, String filePath) {
        this.handler = handler;
        this.dialSum = dialSum;
        this.filePath = filePath;
    }

    @Override
    public final void onSuccess(ObjectHolder result) {
        // result.value must be an Integer; a null value throws NullPointerException when unboxed.
        int status = (Integer) result.value;
        if (1 == status) {
            //解析成功，继续发送后续
            FileE6Handler.sendFile(handler, dialSum, filePath);
        } else {
            IE6SendFileListener sendFileListener = handler.listener;
            if (sendFileListener != null) {
                sendFileListener.onStateChange(0, "表端解析失败");
            }
        }
    }

    @Override
    public final void onFailure(String error) {
        // installMarketDial set sending before 1286 went out; clear it or every later send is busy.
        handler.sending = false;
        IE6SendFileListener sendFileListener = handler.listener;
        if (sendFileListener != null) {
            // The transport's error text is passed to the listener unchanged.
            sendFileListener.onStateChange(0, error);
        }
    }

}
