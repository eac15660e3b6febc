/*
 * Handles the result of a limit check made before a send. A value of 1 goes on to
 * FileE6Handler.sendDatas; any other value reports state 0 with an over-limit message. onFailure
 * clears session.sending and passes the error text on as state 0.
 */
package app.file.send;

import app.ble.callback.ResultListener;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IE6SendFileListener;
import healthdata.ObjectHolder;

/**
 * 表盘限制校验的回调监听
 */
public final class TableLimitListener implements ResultListener {

    public final FileE6Handler session;

    public TableLimitListener(FileE6Handler session) {
        this.session = session;
    }


    @Override
    public final void onSuccess(ObjectHolder result) {
        // Unboxing throws if the value is null or not an Integer.
        int code = (Integer) result.value;
        if (code == 1) {
            FileE6Handler.sendDatas(session);
        }else{
            IE6SendFileListener listener = session.listener;
            if (listener != null){
                listener.onStateChange(0,"表盘超过限制");
            }
        }
    }

    @Override
    public final void onFailure(String errMsg) {
        // installMarketDial set sending before 1542 went out; clear it or every later send is busy.
        session.sending = false;
        IE6SendFileListener listener = session.listener;
        if (listener != null) {
            listener.onStateChange(0, errMsg);
        }
    }

}
