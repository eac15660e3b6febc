package com.alvivik.wear.spp.io;

import com.alvivik.wear.spp.model.RfmOutEnty;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * spp写入队列, taken in order by RfmOutWriter.
 */
public class WriterQueue {
    private final LinkedBlockingQueue<RfmOutEnty> queue = new LinkedBlockingQueue<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    public long offer(byte[] data, OnRfmWriterCallBack callBack) {
        return offer(data, ids.incrementAndGet(), callBack);
    }

    public long offer(byte[] data, long id, OnRfmWriterCallBack callBack) {
        queue.offer(new RfmOutEnty(id, data, null, callBack));
        return id;
    }

    public long offer(String file, OnRfmWriterCallBack callBack) {
        return offer(file, ids.incrementAndGet(), callBack);
    }

    public long offer(String file, long id, OnRfmWriterCallBack callBack) {
        queue.offer(new RfmOutEnty(id, null, file, callBack));
        return id;
    }

    /**
     * Waits for the next entry.
     */
    public RfmOutEnty take() {
        while (true) {
            try {
                return queue.take();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new RfmOutEnty(-1L, null, null, null);
            }
        }
    }

    /** Drops the entries still queued with this id. */
    public void remove(long id) {
        queue.removeIf(enty -> enty.getId() == id);
    }

    /**
     * Empties the queue and wakes a waiting take with an empty entry, so a closed writer can end.
     */
    public void clearQueue() {
        queue.clear();
        queue.offer(new RfmOutEnty(-1L, null, null, null));
    }
}
