/*
 * Thread that prepares a looper, stores a BleMsgSendHandler bound to it in sendManager.handler,
 * then loops; that handler stays null until run has started.
 */
package app.file.send;

import android.os.Looper;

/**
 * @Description: 消息处理线程
 */
public final class BleSendThread extends Thread {

    public final BleMsgManager sendManager;

    public BleSendThread(BleMsgManager msgManager) {
        sendManager = msgManager;
    }

    public BleSendThread(BleMsgManager msgManager, int ignored) {
        this(msgManager);
    }

    @Override
    public void run() {
        Looper.prepare();
        BleMsgSendHandler sendHandler = new BleMsgSendHandler(this, Looper.myLooper());
        sendManager.handler = sendHandler;
        Looper.loop();
    }
}
