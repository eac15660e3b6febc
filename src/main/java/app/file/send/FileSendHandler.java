/*
 * Runs on an E6LooperThread looper and sends a file's packets through the BtMsgCallback. Message
 * 101 sends every queued packet in order, 20 ms apart, reporting progress to the listener, and
 * stops early once sending turns false; it then arms message 102 for 8 seconds. Message 102 acts
 * as the timeout: it clears the packets, the file data and the sending flag, then reports state 0.
 */
package app.file.send;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.zalrolor.HsLogger;
import com.dalmeto.blesdk.zalrolor.file.filecallback.BtMsgCallback;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IE6SendFileListener;

/**
 * 消息处理类
 */
public final class FileSendHandler extends Handler {
    public final E6LooperThread manager;
    public FileSendHandler(E6LooperThread thread, Looper loop) {
        super(loop);
        this.manager = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101://检查队列是否有消息需要发送，并进行发送操作。
                HsLogger.log("FileE6Handler", "MSG_CHECK_SENDFILEMSG---"+ manager.fileHandler.packets.size());
                // Drops any timeout left from an earlier round so it cannot fire during this one.
                manager.fileHandler.handler.removeMessages(102);
                if (manager.fileHandler.packets.size() > 0 && manager.fileHandler.sending) {
                    // pendingCount starts at -1 and is raised before each send, so it holds the
                    // index of the packet just sent.
                    manager.fileHandler.pendingCount = -1;
                    while (manager.fileHandler.pendingCount < manager.fileHandler.packets.size() - 1 && manager.fileHandler.sending) {
                        manager.fileHandler.pendingCount++;
                        HsLogger.log("FileE6Handler", "sendSize--" + manager.fileHandler.pendingCount);
                        BtMsgCallback callback = manager.fileHandler.callback;
                        if (callback != null){
                            callback.toSend(manager.fileHandler.packets.get(manager.fileHandler.pendingCount));
                        }

                        //延迟20ms发送下一个数据，不要发太快
                        try {
                            // The sleep blocks this looper thread, so no other message on the
                            // handler runs until the loop ends; an interrupt is rethrown as an
                            // unchecked exception.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }

                        // 判断进度
                        if (manager.fileHandler.sending){
                            // Float division keeps the ratio from truncating to 0. Example: with
                            // 50 packets, sending index 24 gives 24/50*100 = 48, and the last
                            // index, 49, gives 98.
                            int progress = (int) (((float)manager.fileHandler.pendingCount / (float)manager.fileHandler.packets.size())*100f);
                            IE6SendFileListener listener = manager.fileHandler.listener;
                            if (listener != null){
                                listener.onProgressChange(progress);
                            }
                        }
                    }
                    HsLogger.log("FileE6Handler", "MSG_CHECK_SENDFILEMSG---over---"+ manager.fileHandler.packets.size());
                }
                if (manager.fileHandler.sending){
                    // Arms the timeout, which fires after 8 seconds unless message 102 is removed
                    // from this handler first.
                    manager.fileHandler.handler.sendEmptyMessageDelayed(102,  8 * 1000);
                }
                break;
            case 102://发送超时，停止发送并通知失败。
                manager.fileHandler.handler.removeMessages(102);

                manager.fileHandler.sending = false;
                manager.fileHandler.packets.clear();
                manager.fileHandler.fileData = null;
                IE6SendFileListener listener = manager.fileHandler.listener;
                if (listener != null){
                    listener.onStateChange(0, "发送超时");
                }
                HsLogger.log("FileE6Handler","STATE_FAIL--发送超时");
                break;
        }


    }
}
