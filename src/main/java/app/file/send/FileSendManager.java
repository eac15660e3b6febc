/*
 * Holds the shared state of a packet-by-packet file send and owns the looper thread that
 * FileSendHandler2 runs on. The constructor starts a FileLooperThread, which assigns handler once
 * it runs. FileSendHandler2 reads sendQueue and the flags, and reset, called from VerifyCallback,
 * clears them.
 */
package app.file.send;

import android.os.Handler;

import app.zalrolor.HsLogger;

import java.util.ArrayList;
import java.util.List;

public final class FileSendManager {

    public FileLooperThread looperThread;
    private final List<byte[]> pendingDataList = new ArrayList<>();
    public boolean sending = false;
    public byte[] pendingData;
    /**
     * This field is assigned on the looper thread after construction, so it can still be null
     * right after getInstance returns. reset dereferences it.
     */
    public Handler handler;
    public final ArrayList<byte[]> sendQueue = new ArrayList<>();
    /**
     * This field is volatile so the 30 ms poll in FileSendHandler2 sees a write made on another
     * thread.
     */
    public volatile boolean ackReceived = false;
    public boolean needRetry = false;

    public static FileSendManager instance; // Singleton instance

    /**
     * The instance is created lazily under a class lock, and the first call also starts the looper
     * thread through the constructor.
     */
    public static FileSendManager getInstance() {
        if (instance == null) {
            synchronized (FileSendManager.class) {
                if (instance == null) {
                    instance = new FileSendManager();
                }
            }
        }
        return instance;
    }

    public FileSendManager() {
        HsLogger.log("FileHandler", "-----FileHandler---creat--" + looperThread);
        //创建以后只需要开启发送线程就行了
        if (looperThread == null) {
            looperThread = new FileLooperThread(this);
            looperThread.start();
        }
    }

    public final void reset(int state) {
        // 发送完毕，重置状态
        handler.removeMessages(FileSendHandler2.MSG_CHECK_SENDFILEMSG);
        sending = false;
        pendingData = null;
        sendQueue.clear();
    }

}
