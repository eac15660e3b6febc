/*
 * Runs on the send thread's looper and drains the sendManager's packet queue. Message 102 takes
 * the head of packets, posts it back as message 101, and schedules itself again every 40 ms while
 * packets remain. Message 101 drops the packet's first byte and passes the rest to the manager's
 * BtMsgCallback.toSend.
 */
package app.file.send;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.ByteUtils;
import app.zalrolor.HsLogger;
import com.dalmeto.blesdk.zalrolor.file.filecallback.BtMsgCallback;

/**
 * @Description: 消息处理类
 */
public final class BleMsgSendHandler extends Handler {
    public final BleSendThread sendThread;
    public BleMsgSendHandler(BleSendThread thread, Looper loop) {
        super(loop);
        this.sendThread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101://处理发送消息
                byte[] packets = (byte[]) msg.obj;
                // Only the bytes after the first reach the callback; the first byte is read into
                // packetType but not sent.
                byte[] data = new byte[packets.length - 1];
                System.arraycopy(packets, 1, data, 0, data.length);
                byte packetType = packets[0];

                HsLogger.log("BleMsgSendHandler", "MSG_SEND---"+ ByteUtils.toHexString(data));

                BtMsgCallback callback = sendThread.sendManager.callback;
                if (callback != null){
                    callback.toSend(data);
                }
                break;
            case 102://检查队列是否有消息需要发送，并进行发送操作。
                if (sendThread.sendManager.packets.size() > 0) {
                    Message msg1 = new Message();
                    msg1.what = 101;
                    msg1.obj = sendThread.sendManager.packets.get(0);
                    // sendManager.handler is this handler, set in BleSendThread.run, so the send
                    // runs later on this same thread.
                    sendThread.sendManager.handler.sendMessage(msg1);
                    sendThread.sendManager.packets.remove(0);
                }
                HsLogger.log("BleMsgSendHandler","MSG_CHECKSENDMSG---" + sendThread.sendManager.packets.size());
                // 如果队列中还有消息，继续执行下一个消息
                if (sendThread.sendManager.packets.size() > 0) {
                    // Clearing pending 102 messages first keeps at most one check scheduled.
                    sendThread.sendManager.handler.removeMessages(102);
                    sendThread.sendManager.handler.sendEmptyMessageDelayed(102, 40);
                }else{
                    sendThread.sendManager.handler.removeMessages(102);
                }
                break;
        }


    }
}
