/*
 * Turns a MsgBody into one or more BLE frames, appends them to the shared packets list and posts
 * message 102 on handler so the send side can pick them up. getInstance hands out one shared
 * instance, and its constructor starts a BleSendThread bound to it. The public maxPacketSize
 * decides both whether a message is split and how much data each frame holds. While the
 * file-sending manager reports a transfer in progress, only four message types get through. A
 * non-null listener is registered with the receive thread under the message type.
 */
package app.file.send;

import android.os.Handler;
import android.text.TextUtils;

import app.ble.callback.ResultListener;
import app.bluetooth.ByteUtils;
import app.zalrolor.HsLogger;

import com.dalmeto.blesdk.zalrolor.file.entity.MsgBody;
import com.dalmeto.blesdk.zalrolor.file.filecallback.BtMsgCallback;

import java.util.ArrayList;

/**
 * 发送的消息管理类
 */

public final class BleMsgManager {


    /**
     * Read on both sides of the lock in getInstance; volatile lets a second thread see the
     * finished manager.
     */
    public static volatile BleMsgManager instance;
    public Handler handler;

    /**
     * The first frame spends 18 header bytes (channel and marker 2, type 2, count, length and
     * sequence 4 each, size 2), then data and one LRC byte; follow-up frames are one channel byte
     * plus up to maxPacketSize data bytes.
     */
    public int maxPacketSize = 20;

    public BtMsgCallback callback;
    public BleSendThread sendThread;






    /**
     * Frames queued by sendMsg in send order; sendMsg only appends and never removes.
     */
    public final ArrayList packets = new ArrayList();

    public static BleMsgManager getInstance() {
        if (instance == null) {
            synchronized (BleMsgManager.class) {
                if (instance == null) {
                    instance = new BleMsgManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送消息
     *
     * @param msgbody
     */
    public void sendMsg(final MsgBody msgbody, ResultListener listener) {


        //文件传输中 禁止发送
        if (FileSendManager.getInstance().sending == true
                && msgbody.getType() != 2822
                && msgbody.getType() != 8964
                && msgbody.getType() != 9220
                && msgbody.getType() != 8708) {
            // Reached only while a file transfer runs and the type is none of 2822, 8964, 9220 or
            // 8708; the message is dropped, not queued.
            if (listener != null) listener.onFailure("发送失败，正在传输文件");
            HsLogger.log("BleMsgSendHandler", "正在传输文件  禁止发送");
            return;
        }
        byte chl = (byte) (msgbody.getChannel() & 0xff);
        // Masking and casting keep the low 8 bits of the channel, and %02x prints a Byte as two
        // unsigned hex digits, so channel 6 gives head "0673".
        String head = String.format("%02x", chl).toUpperCase() + "73";

        // Appending the 2-byte type as hex gives a 4-byte header string, which hexStringToBytes
        // turns back into bytes at the front of the first frame.
        String type = new StringBuffer(head).append(ByteUtils.toHexString(ByteUtils.intToBytes(msgbody.getType(), 2))).toString();

        if (TextUtils.isEmpty(type)) {
            listener.onFailure("发送失败，未匹配到数据类型");
            HsLogger.log("BleMsgSendHandler", "未匹配到数据类型");
            return;
        }
        HsLogger.log("BleMsgSendHandler", "sendMsg--" + msgbody.toString());

        byte[] data = msgbody.getData();
        // contentLength is the whole data length even when split; packetSequence stays 1 because
        // only the first frame carries this header.
        byte[] contentLength = ByteUtils.intToBytes(data.length, 4);
        byte[] packetSequence = ByteUtils.intToBytes(0x01, 4);
        //不需要分包
        if (data.length < maxPacketSize - 18) {
            // Unsplit case: data shorter than maxPacketSize-18, so with the default 20 only 0 or 1
            // byte, giving a frame of 19 plus data.length bytes.
            byte[] packetCount = ByteUtils.intToBytes(1, 4);
            byte[] currentPacketSize = ByteUtils.intToBytes(data.length, 2);

            // Stays 0 for empty data, since the LRC is computed only when there is data.
            byte[] checkLrc = new byte[1];
            //有数据
            byte[] allBytes;
            if (data.length > 0) {
                checkLrc[0] = ByteUtils.calculateLrc(data);
                allBytes = ByteUtils.concatBytes(ByteUtils.hexStringToBytes(type), packetCount, contentLength, packetSequence, currentPacketSize, data, checkLrc);
            } else {
                allBytes = ByteUtils.concatBytes(ByteUtils.hexStringToBytes(type), packetCount, contentLength, packetSequence, currentPacketSize, checkLrc);
            }
            packets.add(allBytes);
        } else {
            //需要分包
            HsLogger.log("BleMsgSendHandler", "分包发送");
            //拆分包
            //总包数
            int allPacketCount = (data.length - (maxPacketSize - 18)) / (maxPacketSize);
            // Follow-up count is the data left after the first frame divided by maxPacketSize,
            // rounded up; with 45 bytes and size 20, 2 go first and 43 remain, 43/20 is 2, plus 1
            // for the remainder 3, so packetCount says 4.
            if ((data.length - (maxPacketSize - 18)) % (maxPacketSize) != 0) allPacketCount++;
            byte[] packetCount = ByteUtils.intToBytes(allPacketCount + 1, 4);
            //第一包数据
            byte[] currentPacketSize;
            // The first frame takes exactly maxPacketSize-18 bytes, and its LRC covers only them,
            // not the whole message.
            byte[] currentData = new byte[maxPacketSize - 18];
            System.arraycopy(data, 0, currentData, 0, currentData.length);
            currentPacketSize = ByteUtils.intToBytes(currentData.length, 2);

            byte[] checkLrc = new byte[1];
            checkLrc[0] = ByteUtils.calculateLrc(currentData);
            byte[] allBytes = ByteUtils.concatBytes(ByteUtils.hexStringToBytes(type), packetCount, contentLength, packetSequence, currentPacketSize, currentData, checkLrc);
            packets.add(allBytes);
            //后面包数据
            int laseDataLength = data.length - (maxPacketSize - 18);
            byte[] laseData = new byte[laseDataLength];
            System.arraycopy(data, maxPacketSize - 18, laseData, 0, laseData.length);
            //完整包数
            for (int i = 0; i < allPacketCount; i++) {
                byte[] packetData = new byte[maxPacketSize];
                // Only the last follow-up shrinks to the remainder; the 45-byte example sends 20,
                // 20 and 3 data bytes.
                if (laseData.length % (maxPacketSize) != 0 && i == allPacketCount - 1) {
                    packetData = new byte[laseData.length % (maxPacketSize)];
                }
                System.arraycopy(laseData, (maxPacketSize) * i, packetData, 0, packetData.length);
                // 发送时去掉第一个字节（通道），后续包也要带上
                packets.add(ByteUtils.concatBytes(new byte[]{chl}, packetData));
            }
        }
        if (packets.size() != 0) {
            // Removing a pending 102 before posting leaves one trigger however many sends queue
            // frames first.
            handler.removeMessages(102);
            handler.sendEmptyMessage(102);
        }
        if (listener != null) {
            // Registered after the frames are queued, keyed by message type so the receive side
            // can hand the reply for this type to it.
            BleMsgReceiver.getInstance().receiveThread.callbacks.put(msgbody.getType(), listener);
        }
    }

    public BleMsgManager() {
        HsLogger.log("BleMsgSendHandler", "-----BleMsgManager---creat--" + sendThread);
        if (sendThread == null) {
            // The thread is started by construction, so the first getInstance call is what starts
            // it.
            sendThread = new BleSendThread(this, 0);
            sendThread.start();
        }
    }
}
