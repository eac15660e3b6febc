/*
 * Moves a multi-file send forward: after a result of 1 it advances session.progress and sends that
 * file from session.pendingList. It reports state 4 on any other value, 6 on failure, and 1 when
 * no file is left.
 */
package app.file.send;

import app.ble.callback.ResultListener;
import app.zalrolor.HsLogger;
import healthdata.ObjectHolder;

import java.util.List;

/**
 * 单个文件的表端校验结果回调，成功后继续发送下一个文件
 */
public final class FileNextStepListener implements ResultListener {

    public final FileE6Handler session;

    public FileNextStepListener(FileE6Handler session) {
        this.session = session;
    }

    @Override
    public final void onSuccess(ObjectHolder result) {
        int code = (Integer) result.value;
        if (code != 1) {
            HsLogger.log("FileE6Handler", "表端校验失败");
            session.notifyState(4);
            return;
        }
        List<String> pendingList = session.pendingList;
        // progress indexes the file just finished. Example: with three files, progress 2 meets
        // size minus 1, so state 1 is reported instead of another send.
        if (pendingList == null || session.progress >= pendingList.size() - 1) {
            session.notifyState(1);
            return;
        }
        session.progress++;
        String binFile = session.pendingList.get(session.progress);
        FileE6Handler.sendFile(session, session.dialSum, binFile);
    }

    @Override
    public final void onFailure(String errMsg) {
        session.notifyState(6);
    }

}
