/*
 * Runs one writer thread that takes entries from a WriterQueue, each carrying a byte array or a
 * file path, and sends them over a buffered output stream in 1024-byte chunks. Each chunk is
 * flushed and then folded into a shared CHex checksum, which is chosen once when the thread
 * starts. The entry's callback gets progress after every chunk, then either onWrited with the
 * checksum bytes or onFail with a send-cancel or send-fail status. Callers enqueue through
 * writeData/writeFile, abort by id through cancel(long) and stop everything through close();
 * entries are handled one at a time in the order take() returns them.
 */
package com.alvivik.wear.spp.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.decoder.CHex;
import com.alvivik.wear.decoder.CRCHex;
import com.alvivik.wear.decoder.LRCHex;
import com.alvivik.wear.spp.api.BluetoothStatus;
import com.alvivik.wear.spp.model.RfmOutEnty;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 数据流写入线程,<br>
 * 关闭后需要重新创建对象。
 */
public class RfmOutWriter extends Thread {
        private static final String TAG = "RfmOutWriter: ";
        private final WriterQueue writerQueue = new WriterQueue();
        private BufferedOutputStream mOutputStream;
        /**
         * Set true when run() starts. close() clears it, and the loop checks it once per entry.
         */
        private final AtomicBoolean isRuning = new AtomicBoolean(false);
        /**
         * Id of the byte-array entry to abort, checked against the entry's id before every chunk.
         * It keeps its value after a match until the next cancel or close.
         */
        private AtomicLong cancelId=new AtomicLong(-1L);
        /**
         * Same as cancelId but checked by writeFile; cancel(long) sets both.
         */
        private AtomicLong cancelFileId=new AtomicLong(-1L);
        /**
         * Created in run(), so it is null until the thread starts. It is shared by every entry and
         * reset after each completed or cancelled send.
         */
        private CHex cHex;

        public RfmOutWriter(@NonNull OutputStream outputStream) {
            mOutputStream = new BufferedOutputStream(outputStream);
        }

        @Override
        public void run() {
            if (mOutputStream == null) return;
            isRuning.set(true);
            cHex = getChexDecoder();
            while (isRuning.get()) {
                RfmOutEnty enty = writerQueue.take();
                // An entry flagged for both data and a file gets both sent, data first.
                if (enty.isWriteData()) {
                    writeDatas(enty);
                }
                if (enty.isWriteFile()){
                    writeFile(enty);
                }
            }
        }

        /**
         * 发送小数据的byte
         */
        private void writeDatas(@NonNull RfmOutEnty enty) {
            byte[] datas = enty.getData();
            long total = datas.length;
            ByteArrayInputStream buf = null;
            try {
                buf = new ByteArrayInputStream(datas);
                byte[] buffer = new byte[1024];
                long uploadSize = 0L;
                int len;
                enty.startTimer();
                // Example: a 2500-byte array goes out as 1024, 1024 and 452 bytes, reporting
                // progress 1024, 2048 and 2500 of 2500. An empty array ends the loop at once,
                // leaves cHex untouched and still reports onWrited.
                while ((len = buf.read(buffer)) > -1) {
                    // Checked before writing, so a cancel stops at a chunk boundary and chunks
                    // already flushed stay sent.
                    if (cancelId.get()==enty.getId()){
                        break;
                    }
                    mOutputStream.write(buffer, 0, len);
                    mOutputStream.flush();
                    // Updated only after a successful write and flush, so the checksum covers
                    // exactly the bytes handed to the stream.
                    cHex.update(buffer,0,len);
                    uploadSize += len;
                    OnRfmWriterCallBack callBack2 = enty.getCallBack();
                    if (callBack2 != null) {
                        // Speed is always 0 for byte-array sends; only file sends measure it.
                        callBack2.onProgess(total, uploadSize, 0);
                    }
                }
                if (buf != null) {
                    buf.close();
                }
                enty.stopTimer();
                // A cancel that arrives after the last chunk is still reported as cancelled, not
                // written.
                if (cancelId.get()==enty.getId()){
                    cHex.reset();
                    OnRfmWriterCallBack callBack2 = enty.getCallBack();
                    if (callBack2 != null) {
                        callBack2.onFail(BluetoothStatus.SEND_CANCEL.getStatus(),new Throwable("send cancel"));
                    }
                    return;
                }
                OnRfmWriterCallBack callBack2 = enty.getCallBack();
                if (callBack2 != null) {
                    callBack2.onWrited(enty,cHex.getByteValue());
                }
                // Reset after the callback has read getByteValue(), so the next entry starts from
                // a fresh checksum.
                cHex.reset();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (buf != null) {
                        buf.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                enty.stopTimer();
                OnRfmWriterCallBack callBack1 = enty.getCallBack();
                if (callBack1 != null) {
                    callBack1.onFail(BluetoothStatus.SEND_FAIL.getStatus(),e);
                }
            }

        }

        /**
         * 发送文件数据
         */
        private void writeFile(@NonNull RfmOutEnty enty) {
            File file = new File(enty.getFile());
            OnRfmWriterCallBack callBack =  enty.getCallBack();
            // A missing file fails at once, without touching the stream or the checksum.
            if (!file.exists()) {
                if (callBack != null) {
                    callBack.onFail(BluetoothStatus.SEND_FAIL.getStatus(), new Throwable("send fail"));
                }
                return;
            }
            FileInputStream fio = null;
            try {
                long startTime=System.currentTimeMillis();
                long total = file.length();
                fio=new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len ;
                long uploadSize = 0L;
                long oldSize = 0L;
                // speed in KB/s, refreshed about once per second
                long speed=0L;
                while ((len=fio.read(buffer))>-1){
                    if (cancelFileId.get()==enty.getId()){
                        break;
                    }
                    mOutputStream.write(buffer,0,len);
                    mOutputStream.flush();
                    cHex.update(buffer,0,len);
                    uploadSize=uploadSize+len;
                    long time=(System.currentTimeMillis()-startTime);
                    // Example: if 1.2 s after the last refresh uploadSize is 81920 and oldSize was
                    // 20480, speed becomes 60. Between refreshes the previous speed is reported
                    // again, and it stays 0 until the first full second.
                    if (time/1000>=1){
                        speed=(uploadSize-oldSize)/1024;
                        startTime=System.currentTimeMillis();
                        oldSize=uploadSize;
                    }
                    if (callBack != null) {
                        callBack.onProgess(total, uploadSize, speed);
                    }
                }

                fio.close();
                enty.stopTimer();
                if (cancelFileId.get()==enty.getId()){
                    cHex.reset();
                    if (callBack != null) {
                        callBack.onFail(BluetoothStatus.SEND_CANCEL.getStatus(), new Throwable("send cancel"));
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onWrited(enty,cHex.getByteValue());
                }
                cHex.reset();
            }catch (FileNotFoundException e){
                enty.stopTimer();
                if (callBack != null) {
                    callBack.onFail(BluetoothStatus.SEND_FAIL.getStatus(), e);
                }
            }catch (IOException e){
                try {
                    fio.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                enty.stopTimer();
                if (callBack != null) {
                    callBack.onFail(BluetoothStatus.SEND_FAIL.getStatus(), e);
                }
            }

        }

    private CHex getChexDecoder(){
           // CRCHex is used when the decoder's Sdir bytes equal those of CMD_S_DIR, and LRCHex
           // otherwise. The choice holds for the whole life of this thread.
           if (Arrays.equals( WearKitAPI.getDecoder().getSdir(), CMD.CMD_S_DIR.getBytes())){
               return new CRCHex();
           }
           return new LRCHex();
        }

        /**
         * Only enqueues and returns the queue's offer result; the bytes are sent later on the
         * writer thread.
         */
        public long writeData(@NonNull byte[] data,@Nullable OnRfmWriterCallBack callBack) {
            return writerQueue.offer(data,callBack);
        }

    public long writeData(@NonNull byte[] data,long cancelId,@Nullable OnRfmWriterCallBack callBack) {
        return writerQueue.offer(data,cancelId,callBack);
    }

        public long writeFile(@NonNull String file,@Nullable OnRfmWriterCallBack callBack) {
            return writerQueue.offer(file,callBack);
        }

    public long writeFile(@NonNull String file,long cancelId,@Nullable OnRfmWriterCallBack callBack) {
        return writerQueue.offer(file,cancelId,callBack);
    }

    /**
     * Sets the same id for both the data and file checks, so an in-progress send of that entry
     * stops at its next chunk. It also asks the queue to drop the entry if it is still waiting.
     */
    public void cancel(long cancelId) {
            this.cancelId.set(cancelId);
            this.cancelFileId.set(cancelId);
            writerQueue.remove(cancelId);
    }

    /**
     * Closes the stream, clears the running flag, puts both cancel ids back to -1 and discards
     * queued entries.
     */
    public void close() {
            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            isRuning.set(false);
            this.cancelId.set(-1L);
            this.cancelFileId.set(-1L);
            writerQueue.clearQueue();
        }

    }
