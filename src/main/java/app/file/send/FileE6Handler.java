/*
 * Sends a watch-face file over BLE in two phases that share this singleton's fields. sendFile
 * reads the whole file into fileData, then sends a type-1542 message on channel 6 describing the
 * file through BleMsgManager with a TableLimitListener for the reply. sendDatas slices fileData
 * into self-describing frames in packets and posts message 101 on handler; it does nothing until
 * sendFile has filled fileData. notifyState turns outcome codes into listener callbacks and,
 * except while a sent dial awaits installation, resets fileData, packets, progress and the other
 * transfer fields.
 */
package app.file.send;

import android.os.Handler;

import app.bluetooth.ByteUtils;
import app.zalrolor.HsLogger;

import com.dalmeto.blesdk.zalrolor.file.entity.HsE6MarketDialSum;
import com.dalmeto.blesdk.zalrolor.file.entity.MsgBody;
import com.dalmeto.blesdk.zalrolor.file.filecallback.BtMsgCallback;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IE6SendFileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件发送管理   -- E6表盘
 */

public final class FileE6Handler {

    public static FileE6Handler instance;
    public Handler handler;
    public E6LooperThread sendThread;
    public IE6SendFileListener listener;
    public BtMsgCallback callback;
    // 待发送的文件内容
    public byte[] fileData;
    public int pendingCount;
    //待发送的表盘文件路径
    public List<String> pendingList;
    public HsE6MarketDialSum dialSum;
    //文件发送中
    public boolean sending = false;
    /**
     * Separate from notifyState's argument: while this field is 2, a report of 1 keeps the
     * transfer state; any other report sets it back to 0.
     */
    public int state = 0;
    /**
     * Frames built by sendDatas; only notifyState's reset clears them.
     */
    public final ArrayList<byte[]> packets = new ArrayList<>();
    //进度
    public int progress = 0;

    // 发送表盘文件
    public static void sendFile(FileE6Handler self, final HsE6MarketDialSum sum,
                                String filePath) {
        File file = new File(filePath);
        byte[] uid = ByteUtils.intToBytes(sum.getUid(), 2);
        byte[] type = ByteUtils.intToBytes(0x01, 1);
        byte[] version = ByteUtils.intToBytes(0x01, 1);
        // Name bytes use the platform default charset and their count fits one length byte, so the
        // 1542 body is 9 bytes plus the name, e.g. 19 bytes for a 10-byte name.
        byte[] fileNameBytes = file.getName().getBytes();
        byte[] nameLength = ByteUtils.intToBytes(fileNameBytes.length, 1);
        // 待写入的文件，自带了uid、type、version、文件名长度、文件名、文件大小
        byte[] data = ByteUtils.concatBytes(uid, type, version, nameLength, fileNameBytes, ByteUtils.intToBytes((int) file.length(), 4));
        MsgBody msgBody = new MsgBody();
        msgBody.setChannel(6);
        msgBody.setType(1542);
        msgBody.setData(data);

        // step2. 将文件转为拆包的数据
        self.fileData = new byte[(int) file.length()];
        try {
            // The file is read before the 1542 message goes out, so fileData is ready for
            // sendDatas; on a read error nothing is sent.
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(self.fileData);
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            HsLogger.log("FileE6Handler", "FileNotFoundException--" + e.getMessage());
            // Ends the transfer (installMarketDial set sending) before the listener hears of it.
            self.notifyState(0);
            if (self.listener != null) self.listener.onStateChange(0, "文件读取失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            HsLogger.log("FileE6Handler", "IOException--" + e.getMessage());
            // Ends the transfer (installMarketDial set sending) before the listener hears of it.
            self.notifyState(0);
            if (self.listener != null) self.listener.onStateChange(0, "文件读取失败");
            return;
        }

        HsLogger.log("FileE6Handler", "sendDatas-len-" + self.fileData.length);

        // step1. 先发1542
        BleMsgManager.getInstance().sendMsg(msgBody, new TableLimitListener(self));

    }

    // 将文件需要发送的内容拆包，给下位机需要
    public static void sendDatas(FileE6Handler self) {
        if (self.fileData == null) {
            HsLogger.log("FileE6Handler", "sendDatas is null");
            return;
        }
        // Set before slicing so that notifyState reports to the listener from here on.
        self.sending = true;
        // Each frame spends 18 bytes on the 115 marker, type 518, count, file size, index, size
        // and LRC, and 3 more stay unused, so maxPacketSize must exceed 21; at 244 the payload is
        // 223 and frames are at most 241 bytes.
        final int mtu = BleMsgManager.getInstance().maxPacketSize-3-18;
        int blockCount = self.fileData.length / mtu;
        // Rounded up: 500 bytes at 223 is 2 full blocks plus 1 for the remaining 54, giving frames
        // of 241, 241 and 72 bytes; a length that divides evenly, like 446, only takes the else
        // branch.
        if (self.fileData.length % mtu != 0) {
            blockCount++;
        }
        for (int i = 0; i < blockCount; i++) {
            final byte[] block = new byte[mtu];
            // Only the last block of an uneven length comes here, sized to the remainder.
            if (self.fileData.length % (mtu) != 0 && i == blockCount - 1) {
                byte[] last = new byte[self.fileData.length % (mtu)];
                System.arraycopy(self.fileData, mtu * i, last, 0, last.length);
                byte[] packageCount = ByteUtils.intToBytes(blockCount, 4);
                byte[] fileSize = ByteUtils.intToBytes(self.fileData.length, 4);
                // index runs from 0 to blockCount-1, while packageCount and fileSize repeat the
                // same totals in every frame.
                byte[] index = ByteUtils.intToBytes(i, 4);
                byte[] packageSize = ByteUtils.intToBytes(last.length, 2);
                // 115 is 0x73, the marker BleMsgManager writes after the channel; these frames
                // have no channel byte in front.
                byte[] data = ByteUtils.concatBytes(new byte[]{115}, ByteUtils.intToBytes(518, 2),
                        packageCount, fileSize, index, packageSize, last, new byte[]{ByteUtils.calculateLrc(last)});
                self.packets.add(data);
            } else {
                System.arraycopy(self.fileData, mtu * i, block, 0, block.length);
                byte[] packageCount = ByteUtils.intToBytes(blockCount, 4);
                byte[] fileSize = ByteUtils.intToBytes(self.fileData.length, 4);
                byte[] index = ByteUtils.intToBytes(i, 4);
                byte[] packageSize = ByteUtils.intToBytes(block.length, 2);
                byte[] data = ByteUtils.concatBytes(new byte[]{115}, ByteUtils.intToBytes(518, 2),
                        packageCount, fileSize, index, packageSize, block, new byte[]{ByteUtils.calculateLrc(block)});
                self.packets.add(data);
            }

        }
        // An empty file queues no frame; the 101 pass then arms the send timeout.
        HsLogger.log("FileE6Handler", "sendDatas size-" + self.packets.size() + "-mtu-" + mtu + "-lastsize-" + (self.packets.isEmpty() ? 0 : self.packets.get(self.packets.size() - 1).length));

        // Replacing a pending 101 leaves one trigger per call; handler must already be set here.
        self.handler.removeMessages(101);
        self.handler.sendEmptyMessage(101);
    }


    public static FileE6Handler getInstance() {
        if (instance == null) {
            synchronized (FileE6Handler.class) {
                if (instance == null) {
                    instance = new FileE6Handler();
                }
            }
        }
        return instance;
    }

    public FileE6Handler() {
        HsLogger.log("FileE6Handler", "-----FileHandler---creat--" + sendThread);
        if (sendThread == null) {
            // Building the singleton starts an E6LooperThread bound to it.
            sendThread = new E6LooperThread(this);
            sendThread.start();
        }
    }

    /**
     * The argument is an outcome code, not the field: 1 reports success, 2 to 6 report failure as
     * code 0, 7 reports code 3, 8 reports code 4, and 0 or other values notify nothing; the
     * listener hears only while sending is true.
     */
    public void notifyState(int state) {
        if (listener != null && sending) {
            if (state == 1) {
                listener.onStateChange(1, "发送成功");
            } else if (state == 2) {
                listener.onStateChange(0, "发送失败,连接中断");
            } else if (state == 3) {
                listener.onStateChange(0, "发送失败,主动停止");
            } else if (state == 4) {
                listener.onStateChange(0, "发送失败,表端校验失败");
            } else if (state == 5) {
                listener.onStateChange(0, "表端接收失败");
            } else if (state == 6) {
                listener.onStateChange(0, "校验信息发送失败");
            } else if (state == 7) {
                // The reset below also runs for 7, because the hold applies only to report 1.
                sending = false;
                listener.onStateChange(3, "表盘安装成功");
            } else if (state == 8) {
                listener.onStateChange(4, "表盘安装失败");
            }
        }
        // 表盘发送完成但还未安装时保留状态
        if (state == 1 && this.state == 2) {
            HsLogger.log("FileE6Handler", "表盘发送完成--还未安装--");
        } else {
            handler.removeMessages(101);
            sending = false;
            fileData = null;
            packets.clear();
            this.state = 0;
            dialSum = null;
            progress = 0;
            pendingList = null;
        }
    }

}
