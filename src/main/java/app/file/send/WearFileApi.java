/*
 * Entry point that wires the BLE transport to file transfers for the watch. init prepares a cache
 * directory and starts the send, receive and looper threads. setBtMsgCallback links the outgoing
 * callback and registers this object so that incoming bytes reach BleMsgReceiver. Each transfer
 * method rejects a new request while FileE6Handler.sending is set, and sends a header MsgBody on
 * channel 6 through BleMsgManager. The next step is left to the callback attached to that message,
 * which reports through the listener stored on FileE6Handler. sendMp3 and startOta first load the
 * whole file into FileE6Handler.fileData.
 */
package app.file.send;

import android.content.Context;
import android.util.Log;

import app.bluetooth.ByteUtils;
import app.zalrolor.HsLogger;
import app.zalrolor.SpUtils2;

import com.google.gson.Gson;
import com.dalmeto.blesdk.zalrolor.file.entity.HsE6MarketDialSum;
import com.dalmeto.blesdk.zalrolor.file.entity.HsE6Mp3Info;
import com.dalmeto.blesdk.zalrolor.file.entity.MsgBody;
import com.dalmeto.blesdk.zalrolor.file.entity.OTAE6Info;
import com.dalmeto.blesdk.zalrolor.file.filecallback.BtMsgCallback;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IBtReceiverCallback;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IE6SendFileListener;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IHSWearAPI;
import healthdata.ChannelThreeMsgBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 手表代码调用类
 *
 */
public final class WearFileApi implements IHSWearAPI, IBtReceiverCallback {

    @Override
    public final void init(Context context) {
        //sd卡路经存储
        if (SpUtils2.instance == null) {
            // SpUtils2 is created here, without locking, only if it does not exist yet.
            SpUtils2.instance = new SpUtils2();
        }
        SpUtils2 spUtils = SpUtils2.instance;
        // The context is stored before getBasePath is called to build the cache path.
        spUtils.context = context;
        spUtils.cacheDir = spUtils.getBasePath() + "/hs_sdk/";
        File file = new File(spUtils.cacheDir);
        // A failure to create the directory is only logged, and only when HsLogger.silent is
        // false; init continues either way.
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            String msg = "文件创建" + (mkdirs ? "成功" : "失败") + "-" + spUtils.cacheDir;
            if (!HsLogger.silent) {
                Log.i("SpUtils", msg);
            }
        }

        // 蓝牙发送线程开启
        BleMsgManager bleMsgManager = BleMsgManager.getInstance();
        // Each worker thread is started only while its field is still null, so calling init again
        // starts no second send thread or E6 looper.
        if (bleMsgManager.sendThread == null) {
            (bleMsgManager.sendThread = new BleSendThread(bleMsgManager)).start();
        }
        // 蓝牙接收注册
        BleMsgReceiver bleMsgReceiver = BleMsgReceiver.getInstance();
        bleMsgReceiver.startReceiveThread();
        FileSendManager fileSendManager = FileSendManager.getInstance();
        // FileSendManager's constructor already starts its looper thread, so this branch runs only
        // if looperThread was cleared afterwards.
        if (fileSendManager.looperThread == null) {
            (fileSendManager.looperThread = new FileLooperThread(fileSendManager)).start();
        }
        //e6
        FileE6Handler fileE6Handler = FileE6Handler.getInstance();
        if (fileE6Handler.sendThread == null) {
            (fileE6Handler.sendThread = new E6LooperThread(fileE6Handler)).start();
        }
    }

    @Override
    public final void setMtu(int mtu) {
        // 设置数据包最大长度，上层传递的最大长度不能超过我设置的最大长度
        BleMsgManager bleMsgManager = BleMsgManager.getInstance();
        // Values above 514 are capped at 512, and smaller ones, including 513 and 514, pass
        // through unchanged. For example, 600 becomes 512 and 247 stays 247.
        bleMsgManager.maxPacketSize = mtu > 514 ? 512 : mtu;
    }

    @Override
    public final void setBtMsgCallback(BtMsgCallback msgCallback) {
        // The same callback is shared by BleMsgManager and FileE6Handler. Registering this object
        // on it routes received bytes back through onReceicerData.
        msgCallback.setReceivedCallBack(this);
        BleMsgManager.getInstance().callback = msgCallback;
        FileE6Handler.getInstance().callback = msgCallback;
    }

    @Override
    public final void onReceicerData(byte[] data) {
        // Raw bytes are forwarded without being inspected.
        BleMsgReceiver.getInstance().onReceive(data);
    }

    @Override
    public final void release() {
        // release only reports state 2 through FileE6Handler and stops none of the threads started
        // in init.
        FileE6Handler.getInstance().notifyState(2);
    }

    @Override
    public final void sendMp3(String filePath, HsE6Mp3Info mp3Info, IE6SendFileListener sendFileListener) {
        // Only FileE6Handler.sending is checked, and sendMp3 does not set it itself. A rejected
        // call does not replace the stored listener.
        if (FileE6Handler.getInstance().sending) {
            if (sendFileListener != null) {
                sendFileListener.onStateChange(0, "有文件正在传输");
            }
            return;
        }
        FileE6Handler fileE6Handler = FileE6Handler.getInstance();
        MsgBody msgBody = new MsgBody();
        msgBody.setChannel(6);
        msgBody.setType(1798);
        File file = new File(filePath);
        if (!file.exists()) {
            HsLogger.log("FileE6Handler", "sendMp3--文件不存在");
            if (sendFileListener != null) {
                sendFileListener.onStateChange(0, "文件不存在");
            }
        } else {
            // The state is 3 here, 1 in startOta and 2 in installMarketDial.
            fileE6Handler.state = 3;
            // The whole file is held in memory and its length is cast to int. Read errors are
            // reported to the listener, and no header is sent.
            fileE6Handler.fileData = new byte[(int) file.length()];
            try (FileInputStream inputStream = new FileInputStream(file)) {
                inputStream.read(fileE6Handler.fileData);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                HsLogger.log("FileE6Handler", "FileNotFoundException--" + e.getMessage());
                if (sendFileListener != null) {
                    sendFileListener.onStateChange(0, "文件读取失败");
                }
                return;
            } catch (IOException e) {
                e.printStackTrace();
                HsLogger.log("FileE6Handler", "IOException--" + e.getMessage());
                if (sendFileListener != null) {
                    sendFileListener.onStateChange(0, "文件读取失败");
                }
                return;
            }
            HsLogger.log("FileE6Handler", "sendMp3--" + new Gson().toJson(mp3Info));
            // The header carries mp3Info as JSON text, encoded with the platform default charset.
            msgBody.setData(new Gson().toJson(mp3Info).getBytes());
            HsLogger.log("FileE6Handler", "msgBody--" + new Gson().toJson(msgBody));
            // ConfigSendCallback starts the data stream only after the watch answers with status
            // 1.
            BleMsgManager.getInstance().sendMsg(msgBody, new ConfigSendCallback(fileE6Handler));
        }
        // The listener is stored after a missing file and after a sent header, but not after a
        // read failure, because those paths return first. It is assigned only after sendMsg
        // returns.
        FileE6Handler.getInstance().listener = sendFileListener;
    }

    @Override
    public final void cancleFileSend(int channelID) {
        // The cancel request is sent with no callback, and state 3 is reported locally as soon as
        // sendMsg returns, without waiting for an answer.
        FileE6Handler fileE6Handler = FileE6Handler.getInstance();
        MsgBody msgBody = new ChannelThreeMsgBody();
        msgBody.setType(2822);
        // The payload is channelID packed into a single byte.
        msgBody.setData(ByteUtils.intToBytes(channelID, 1));
        BleMsgManager.getInstance().sendMsg(msgBody, null);
        fileE6Handler.notifyState(3);
    }

    /**
     * Follows the same flow as sendMp3, but uses state 1, message type 262 and ConfigSendListener.
     */
    @Override
    public final void startOta(String filePath, OTAE6Info otaE6Info, IE6SendFileListener sendFileListener) {
        if (FileE6Handler.getInstance().sending) {
            if (sendFileListener != null) {
                sendFileListener.onStateChange(0, "有文件正在传输");
            }
            return;
        }
        FileE6Handler fileE6Handler = FileE6Handler.getInstance();
        MsgBody msgBody = new MsgBody();
        msgBody.setChannel(6);
        msgBody.setType(262);
        File file = new File(filePath);
        if (!file.exists()) {
            HsLogger.log("FileE6Handler", "startOta--文件不存在");
            if (sendFileListener != null) {
                sendFileListener.onStateChange(0, "文件不存在");
            }
        } else {
            fileE6Handler.state = 1;
            fileE6Handler.fileData = new byte[(int) file.length()];
            try (FileInputStream inputStream = new FileInputStream(file)) {
                inputStream.read(fileE6Handler.fileData);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                HsLogger.log("FileE6Handler", "FileNotFoundException--" + e.getMessage());
                if (sendFileListener != null) {
                    sendFileListener.onStateChange(0, "文件读取失败");
                }
                return;
            } catch (IOException e) {
                e.printStackTrace();
                HsLogger.log("FileE6Handler", "IOException--" + e.getMessage());
                if (sendFileListener != null) {
                    sendFileListener.onStateChange(0, "文件读取失败");
                }
                return;
            }
            // Unlike sendMp3, only the file length is logged here, not the JSON header.
            HsLogger.log("FileE6Handler", "startOta--" + fileE6Handler.fileData.length);
            msgBody.setData(new Gson().toJson(otaE6Info).getBytes());
            BleMsgManager.getInstance().sendMsg(msgBody, new ConfigSendListener(fileE6Handler));
        }
        // As in sendMp3, a read failure returns before the listener is stored.
        FileE6Handler.getInstance().listener = sendFileListener;
    }

    @Override
    public final void installMarketDial(HsE6MarketDialSum dialSum, List<String> filePaths, IE6SendFileListener sendFileListener) {
        if (FileE6Handler.getInstance().sending) {
            if (sendFileListener != null) {
                sendFileListener.onStateChange(0, "有文件正在传输");
            }
            return;
        }
        FileE6Handler fileE6Handler = FileE6Handler.getInstance();
        if (fileE6Handler.sending) {
            HsLogger.log("FileE6Handler", "正在发送文件--");
        } else {
            // The full path list is kept on FileE6Handler before the first file is checked.
            fileE6Handler.pendingList = filePaths;
            // Only the first path is read here. progress (the file index) starts at 0 and the rest
            // of the list stays in pendingList. An empty list throws at get(0).
            fileE6Handler.sending = true;
            fileE6Handler.progress = 0;
            String filePath = filePaths.get(0);
            HsLogger.log("FileE6Handler", "installMarketDial--" + new Gson().toJson(dialSum) + "--" + filePath);
            File file = new File(filePath);
            if (!file.exists()) {
                HsLogger.log("FileE6Handler", "installMarketDial--文件不存在");
                // A missing first file clears sending again, so a later request is not rejected as
                // busy.
                fileE6Handler.sending = false;
                if (sendFileListener != null) {
                    sendFileListener.onStateChange(0, "文件不存在");
                }
            } else {
                // With exactly one path, the topic name is replaced by the file's name. With
                // several paths, getTopicName must already be non-null, because its bytes are
                // taken below.
                if (filePaths.size() == 1) {
                    dialSum.setTopicName(file.getName());
                }
                fileE6Handler.dialSum = dialSum;
                HsLogger.log("FileE6Handler", "installMarketDial--" + new Gson().toJson(dialSum) + "--" + filePath);
                fileE6Handler.state = 2;
                // Payload layout: 2 bytes of uid, 1 byte of name length, the name bytes, then 1
                // byte of count. A 4-byte topic name gives 2 + 1 + 4 + 1 = 8 bytes. The length
                // counts bytes in the default charset, not characters.
                byte[] uidBytes = ByteUtils.intToBytes(dialSum.getUid(), 2);
                byte[] nameBytes = dialSum.getTopicName().getBytes();
                byte[] data = ByteUtils.concatBytes(uidBytes, ByteUtils.intToBytes(nameBytes.length, 1), nameBytes,
                        ByteUtils.intToBytes(dialSum.getCount(), 1));
                MsgBody msgBody = new MsgBody();
                msgBody.setChannel(6);
                msgBody.setType(1286);
                msgBody.setData(data);
                // The callback keeps the first path, so after a status of 1 the follow-up send
                // starts with that file.
                BleMsgManager.getInstance().sendMsg(msgBody, new MarketDialCallback(fileE6Handler, dialSum, filePath));
            }
        }
        // The listener is stored here both after a missing file and after the header is handed to
        // sendMsg.
        FileE6Handler.getInstance().listener = sendFileListener;
    }

}
