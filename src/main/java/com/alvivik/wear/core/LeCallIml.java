/*
 * Wraps whichever sender produced a request (a write task, with or without the message queue, the
 * file buffer or the SPP stream) so a caller can stop it through cancel. The waperTask overloads
 * pick the matching constructor, and each constructor sets only the fields for its kind.
 */
package com.alvivik.wear.core;

import com.bluetooth.ble.write.IWriteAsynTask;

public final class LeCallIml implements LeCall {

    private IWriteAsynTask task;
    private MessageQueue messageQueue;
    private LeCallIml() {
    }
    private IWriteFileBuffer fileBuffer;
    private SppOutputStream spptask;
    protected LeCallIml(IWriteAsynTask task) {
        this.task = task;
    }

    protected LeCallIml(IWriteAsynTask task, MessageQueue messageQueue) {
        this.task = task;
        this.messageQueue = messageQueue;
    }

    public LeCallIml(SppOutputStream spptask) {
        this.spptask = spptask;
    }

    protected LeCallIml(IWriteFileBuffer fileBuffer) {
        this.fileBuffer = fileBuffer;
    }

    public static LeCallIml waperTask(IWriteAsynTask task, MessageQueue messageQueue) {
        return new LeCallIml(task, messageQueue);
    }

    public static LeCallIml waperTask(IWriteAsynTask task) {
        return new LeCallIml(task);
    }

    public static LeCallIml waperTask(IWriteFileBuffer fileBuffer) {
        return new LeCallIml(fileBuffer);
    }

    public static LeCallIml waperTask(SppOutputStream spptask) {
        return new LeCallIml(spptask);
    }

    @Override
    public void cancel() {
        if (null != task) {
            task.cancel();
        }
        if (null != messageQueue) {
            if (null != task) {
                messageQueue.remove(task.getId());
            }
        }
        if (null != fileBuffer) {
            fileBuffer.cancel();
        }
        if (null != spptask) {
            spptask.cancel();
            spptask = null;
        }
    }

}
