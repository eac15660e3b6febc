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
        FileE6Handler e6Handler = session;
        if (code != 1) {
            HsLogger.log("FileE6Handler", "表端校验失败");
            e6Handler.notifyState(4);
            return;
        }
        FileE6Handler fileManger = session;
        List<String> pendingList = e6Handler.pendingList;
        if (pendingList == null || fileManger.progress >= pendingList.size() - 1) {
            fileManger.notifyState(1);
            return;
        }
        fileManger.progress++;
        List<String> pendingList2 = fileManger.pendingList;
        FileE6Handler fileManger2 = session;
        String binFile = pendingList2.get(fileManger2.progress);
        FileE6Handler.sendFile(fileManger2, fileManger2.dialSum, binFile);
    }

    @Override
    public final void onFailure(String errMsg) {
        session.notifyState(6);
    }

}
