/*
 * Reassembles framed messages received over BLE and passes each complete message to the receive
 * thread's handler as message 101. onReceive keeps only frames that begin with 0x72, splits off a
 * 17-byte header and checks the content against an LRC in the last byte. A valid frame is either
 * forwarded at once or buffered by type in pendingPackets until every page is present. A full set
 * is sorted by pageId, its contents are joined, and the result travels on the last frame's object.
 * The class is reached through a lazily built singleton whose constructor starts the receive
 * thread.
 */
package app.file.send;

import android.os.Message;

import app.bluetooth.ByteUtils;
import app.zalrolor.HsLogger;
import receiver.ReceiverData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * @Description: 接收回调线程管理类
 */
public final class BleMsgReceiver {

    /**
     * Maps a boxed int message type to the ArrayList of ReceiverData frames collected so far for
     * that type.
     */
    public final HashMap pendingPackets = new HashMap();
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object.
     */
    public static volatile BleMsgReceiver instance;
    public ReceiverThread receiveThread;

    public BleMsgReceiver() {
        HsLogger.log("BleMsgReceiverHandler", "-----BleMsgReceiverHandler---creat--"+ receiveThread);
        startReceiveThread();
    }

    public final static BleMsgReceiver getInstance() {
        if (instance == null) {
            synchronized (BleMsgReceiver.class) {
                if (instance == null) {
                    instance = new BleMsgReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Starts at most one thread per instance; while receiveThread is set, further calls do
     * nothing.
     */
    public final void startReceiveThread() {
        if (receiveThread == null) {
            ReceiverThread thread = new ReceiverThread();
            receiveThread = thread;
            thread.start();
        }
    }

    public final void onReceive(byte[] receiverData) {
        // Null or empty input is dropped without notice.
        if (receiverData == null || receiverData.length == 0) {
            return;
        }
        // Masking with 0xFF reads the byte as 0 to 255 so it can match 0x72.
        int status_all = receiverData[0] & 0xFF;

        HsLogger.log("BleMsgReceiverHandler","receiverData--"+ status_all);

        if (status_all == 0x72) {// 只处理 0x72 开头的数据

            // 18 bytes is the 17-byte header plus the LRC byte, so the shortest accepted frame has
            // empty content.
            if (receiverData.length < 18) {
                return;
            }

            byte[] type = new byte[2];
            byte[] dataNum = new byte[4];
            byte[] dataLen = new byte[4];
            byte[] pageID = new byte[4];
            byte[] reserved = new byte[2];

            // Layout: type at 1-2, dataNum at 3-6, dataLen at 7-10, pageId at 11-14, reserved at
            // 15-16, then content up to the last byte, which holds the LRC. Example: a 20-byte
            // frame has content at bytes 17 and 18 and the checksum at 19.
            System.arraycopy(receiverData, 1, type, 0, 2);
            System.arraycopy(receiverData, 3, dataNum, 0, 4);
            System.arraycopy(receiverData, 7, dataLen, 0, 4);
            System.arraycopy(receiverData, 11, pageID, 0, 4);
            System.arraycopy(receiverData, 15, reserved, 0, 2);
            byte[] content = new byte[receiverData.length - 18];
            System.arraycopy(receiverData, 17, content, 0, content.length);
            ReceiverData receiverDataItem = new ReceiverData();
            receiverDataItem.type = ByteUtils.bytesToLittleEndianInt(type);
            receiverDataItem.dataNum = ByteUtils.bytesToLittleEndianInt(dataNum);
            receiverDataItem.dataLen = ByteUtils.bytesToLittleEndianInt(dataLen);
            receiverDataItem.pageId = ByteUtils.bytesToLittleEndianInt(pageID);
            // pageLen is this frame's content size, not the header's dataLen.
            receiverDataItem.pageLen = content.length;

            HsLogger.log("anscyData","contentB--"+ ByteUtils.toHexString(content));
            byte checkSum = ByteUtils.calculateLrc(content);

            HsLogger.log("anscyData","lrc--"+ String.format("%02x", checkSum).toUpperCase()+"/"+String.format("%02x", receiverData[receiverData.length-1]).toUpperCase());
            // On a checksum mismatch the frame is discarded; pages already buffered for its type
            // stay as they are.
            if (checkSum == receiverData[receiverData.length - 1]) {
                receiverDataItem.data = content;
            } else {
                receiverDataItem = null;
            }

            if (receiverDataItem == null) {
                return;
            }

            HsLogger.log("BleMsgReceiverHandler","receiverData--"+ receiverDataItem.toString());

            // A dataNum of 1, or type 25349 with any dataNum, is forwarded without buffering.
            if (receiverDataItem.dataNum == 1 || receiverDataItem.type == 25349) {//只有一包数据

                Message msg = new Message();
                msg.what = 101;
                msg.obj = receiverDataItem;
                receiveThread.handler.sendMessage(msg);
            } else {
                //先把数据存起来
                HsLogger.log("BleMsgReceiverHandler","receiverData-分包数据-"+ receiverDataItem.toString());
                if (pendingPackets.containsKey(receiverDataItem.type)) {
                    ArrayList list = (ArrayList) pendingPackets.get(receiverDataItem.type);
                    // A list that already holds dataNum or more frames is treated as a stale set
                    // and emptied before the new frame is added.
                    if (list.size() >= receiverDataItem.dataNum) {
                        list.clear();
                    }
                    list.add(receiverDataItem);
                    HsLogger.log("BleMsgReceiverHandler","receiverData-已有-"+ list.size());
                    // A set is complete when this frame's pageId equals dataNum and the list size
                    // equals dataNum. Example: with dataNum 3, the set completes when the third
                    // frame added has pageId 3.
                    if (receiverDataItem.dataNum == receiverDataItem.pageId && list.size() == receiverDataItem.dataNum) {
                        Collections.sort(list, new SeqComparator());
                        ReceiverData itemFirstData = (ReceiverData) list.get(0);
                        byte[] data = new byte[0];
                        for (ReceiverData item : (ArrayList<ReceiverData>) list) {
                            data = ByteUtils.concatBytes(new byte[][]{data, item.data});
                        }
                        // The joined bytes replace the current frame's data, and that object is
                        // what gets sent.
                        receiverDataItem.data = data;
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = receiverDataItem;
                        receiveThread.handler.sendMessage(msg);
                        // Removing the entry lets the next message of this type start a fresh
                        // list.
                        pendingPackets.remove(receiverDataItem.type);
                    } else {
                        pendingPackets.put(receiverDataItem.type, list);
                    }
                } else {
                    // The first frame of a type only starts its list; completion is checked only
                    // once the type already has an entry.
                    ArrayList list = new ArrayList();
                    list.add(receiverDataItem);
                    pendingPackets.put(receiverDataItem.type, list);
                }
            }
        }
    }

}
