/*
 * Sends chat updates to the watch one at a time. A call to sendToWatch goes out at once when
 * nothing is in flight. Otherwise it waits in a priority queue. Each response or failure from the
 * link calls poll, which sends the next queued item or clears isSending. The queue and both flags
 * are shared across threads, and the synchronized methods guard them.
 */
package com.velrobex.watch.smart.server.aigc.client;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import npLog.nopointer.core.NpLog;

/**
 * 数据发送到手表的队列
 */
public class AIChatWatchQueue implements OnLeSendCallBack<byte[]> {

    private PriorityBlockingQueue<QueueMsg> queue = new PriorityBlockingQueue<>();
    private AtomicBoolean isSending = new AtomicBoolean(false);

    private AtomicBoolean isCANCEL = new AtomicBoolean(false);

    public void setIsCancel(boolean isCancel) {
        isCANCEL.set(isCancel);
        NpLog.log("是否取消cancel = " + isCancel);
        close();
    }

    @Override
    public void onChanged(int state) {

    }

    /**
     * When idle, leftover queue entries are discarded, the busy flag is set, and this text is sent
     * directly. When busy, the message is only queued and goes out from a later poll.
     */
    public synchronized void sendToWatch(boolean cancel, int code, String text) {
        NpLog.log("isSending = " + isSending + " , isCancel = " + cancel + " , code = " + code + " , text = " + text + " , queue = " + queue.size());
        // The nanosecond timestamp becomes the message id that QueueMsg carries into the priority
        // queue.
        long id = System.nanoTime();
        QueueMsg queueMsg = new QueueMsg(id, cancel, code, text);
        if (isSending.get()) {
            queue.offer(queueMsg);
        } else {
            queue.clear();
            isSending.set(true);
            sendChatText(cancel, code, text);
        }
    }

    private void sendChatText(boolean isCancel, int code, String text) {
        NpLog.log("cancel = " + isCancel + " , code = " + code + " , text = " + text);
        AiNoticeWatch.onNoticeToWatch(isCancel, code, text, this);
    }

    @Override
    public void onLeResponse(LeResponse<byte[]> response) {
        NpLog.log("onLeResponse = " + DataUtil.byteToHex(response.getBody()));
        poll();
    }

    @Override
    public void onLeFailure(int errorCode, String message) {
        poll();

    }

    @Override
    public void onLeProgress(long progress, long maxProgress, long speed) {

    }

    /**
     * take cannot block here because size was checked under the same lock that guards offer and
     * clear.
     */
    private synchronized void poll() {
        try {
            if (queue.size() > 0) {
                QueueMsg item = queue.take();
                // The shared isCANCEL flag is passed, not the cancel value stored in the item.
                sendChatText(isCANCEL.get(), item.getCode(), item.getText());
            } else {
                isSending.set(false);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void close() {
        queue.clear();
        isSending.set(false);
        isCANCEL.set(false);
    }

}
