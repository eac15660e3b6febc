/*
 * Sends the packets in FileSendManager.sendQueue one at a time over BLE on the manager's looper
 * thread. It waits for an acknowledgement after each packet and resends a packet when a retry is
 * flagged. The shared state lives in FileSendManager: sending gates the loop, and ackReceived and
 * needRetry are reset before each packet and read after it. A check message walks the queue and
 * then arms an 8-second timeout, and the timeout message cancels the send and empties the queue.
 */
package app.file.send;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.BleManager2;
import app.bluetooth.ConnectionCheckTask;
import app.zalrolor.BleUuids;
import app.zalrolor.HsLogger;

import java.util.UUID;

public final class FileSendHandler2 extends Handler {
    public final FileLooperThread owner;

    public FileSendHandler2(FileLooperThread fileLooperThread, Looper looper) {
        super(looper);
        this.owner = fileLooperThread;
    }

    /**
     * Message codes: 101 walks the queue, 102 aborts after the timeout, and 103 is accepted and
     * ignored.
     */
    public static final int MSG_CHECK_SENDFILEMSG = 101;
    public static final int MSG_TIME_OUT = 102;
    public static final int MSG_RECEIVE_SEND_BACK = 103;

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_CHECK_SENDFILEMSG:
                HsLogger.log("FileHandler", "MSG_CHECK_SENDFILEMSG---" + owner.manager.sendQueue.size());
                // Any pending timeout is dropped first. The pass below blocks this looper thread,
                // so no timeout can be handled until it returns.
                owner.manager.handler.removeMessages(FileSendHandler2.MSG_TIME_OUT);
                if (owner.manager.sendQueue.size() > 0 && owner.manager.sending) {
                    // sendSize is the index of the current packet; it starts at -1 and is
                    // incremented before use. With 3 queued packets the loop sends indices 0, 1
                    // and 2 and stops once sendSize reaches 2, the last index. If sending turns
                    // false, the loop also ends before the next packet.
                    int sendSize = -1;
                    while (sendSize < owner.manager.sendQueue.size() - 1 && owner.manager.sending) {
                        // Both flags are cleared before every send, so an acknowledgement or retry
                        // request for the previous packet is not taken for this one.
                        owner.manager.ackReceived = false;
                        owner.manager.needRetry = false;
                        sendSize++;
                        HsLogger.log("FileHandler", "sendSize--" + sendSize);
                        //发送数据包
                        BleManager2 bleManager = BleManager2.getInstance();
                        byte[] packet = owner.manager.sendQueue.get(sendSize);
                        if (bleManager.connected) {
                            // BleUuids is created lazily with double-checked locking on its class,
                            // and its sendUuid is the UUID handed to ConnectionCheckTask with the
                            // packet.
                            if (BleUuids.instance == null) {
                                synchronized (BleUuids.class) {
                                    if (BleUuids.instance == null) {
                                        BleUuids.instance = new BleUuids();
                                    }
                                }
                            }
                            UUID uuid = BleUuids.instance.sendUuid;
                            HsLogger.log("BT_handle", "---btsend-uuid--" + uuid.toString());
                            // Each packet goes out on a fresh thread. When disconnected no packet
                            // is sent and the loop ends, leaving the timeout to fire.
                            new Thread(new ConnectionCheckTask(bleManager, uuid, packet)).start();
                        } else {
                            break;
                        }
                        //等待回应
                        while (!owner.manager.ackReceived) {
                            try {
                                Thread.sleep(30L);
                            } catch (InterruptedException e) {
                                // An interrupt during the wait is rethrown unchecked, which ends
                                // this message's handling with an exception on the looper thread.
                                throw new RuntimeException(e);
                            }
                        }
                        //检测rsp的返回（错误重传时使用）
                        if (!owner.manager.needRetry) {
                            if (owner.manager.sending) {
                                owner.manager.sendQueue.size();
                            }
                            continue;
                        }
                        //需要重传，就将sendSize自减1，使得循环重新进行一次
                        sendSize--;
                    }
                    HsLogger.log("FileHandler", "MSG_CHECK_SENDFILEMSG---over---" + owner.manager.sendQueue.size());
                }
                // The timeout is armed only while the send is still active. If no later check
                // message removes it first, MSG_TIME_OUT aborts the transfer.
                if (owner.manager.sending) {
                    //延时8s发送超时消息
                    owner.manager.handler.sendEmptyMessageDelayed(FileSendHandler2.MSG_TIME_OUT, 8 * 1000);//8s
                }
                break;
            case MSG_TIME_OUT:
                // 超时，取消当前发送
                owner.manager.handler.removeMessages(FileSendHandler2.MSG_TIME_OUT);
                owner.manager.sending = false;
                owner.manager.sendQueue.clear();
                owner.manager.pendingData = null;
                HsLogger.log("FileHandler", "STATE_FAIL--发送超时");
                break;
            case MSG_RECEIVE_SEND_BACK:
                break;
            default:
                break;
        }
    }
}
