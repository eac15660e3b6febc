/*
 * Splits a notification message into fixed 16-byte frames for the watch, and maps message kinds to
 * numeric codes. packMsgContent encodes the text as UTF-8 and cuts it into chunks of at most 11
 * bytes. It builds one frame per chunk from createHeader, filling in the packet count, the 1-based
 * index, the chunk and a CRC-8 over the frame. The returned list holds the frames in sending
 * order.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.notifyMsg.EspWatchMessage;
import common.ble.sdk.part_data.data.watch.notifyMsg.EspWatchMessageType;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_data.utils.wristband.EspWatchCRCUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class EspWatchNotifyMsgPacker implements BaseEspWatchPacker<EspWatchMessage> {

    private static EspWatchNotifyMsgPacker instance = new EspWatchNotifyMsgPacker();

    public static EspWatchNotifyMsgPacker getInstance() {
        return instance;
    }

    private EspWatchNotifyMsgPacker() {
    }

    @Override
    public byte[] packWriteData(EspWatchMessage notifyMsg) {
        return null;
    }

    /**
     * Returns a code from 0 to 15 for each listed kind and -1 for any other kind; a null type
     * makes the switch throw NullPointerException.
     */
    public static int getMsgType(EspWatchMessageType type) {
        switch (type) {
            case MsgTypeCall:
                return 0;
            case MsgTypeSMS:
                return 1;
            case MsgTypeQQ:
                return 2;
            case MsgTypeWechat:
                return 3;
            case MsgTypeEndCall:
                return 4;
            case MsgTypeFacebook:
                return 5;
            case MsgTypeWhatsApp:
                return 6;
            case MsgTypeTwitter:
                return 7;
            case MsgTypeSkype:
                return 8;
            case MsgTypeLine:
                return 9;
            case MsgTypeLinkin:
                return 10;
            case MsgTypeInstagram:
                return 11;
            case MsgTypeTim:
                return 12;
            case MsgTypeSnapchat:
                return 13;
            case MsgTypeOther:
                return 14;
            case MsgTypeKaKao:
                return 15;
        }
        return -1;
    }

    /**
     * Payload bytes per frame: 4 header bytes plus 11 data bytes fill bytes 0 to 14, which leaves
     * byte 15 for the CRC.
     */
    private static final int PARK_MAX_DATA_LEN = 11;

    public  List<byte[]> packMsgContent(EspWatchMessage notifyMsg) {
        List<byte[]> result = new ArrayList<>();
        String messageContent = notifyMsg.getMessageContent();
        CommonBleLog.log("消息内容 = " + result);
        int nSendLen = 0;
        byte[] strByte = new byte[0];
        try {
            strByte = messageContent.getBytes("utf-8");
            int nSendTotalLen = strByte.length;
            CommonBleLog.log("消息的总字节长度:" + nSendTotalLen);
            int msgType = getMsgType(notifyMsg.getEspWatchMessageType());
            // Ceiling division: 25 bytes give 2 full chunks plus 1, so 3 frames carry 11, 11 and 3
            // bytes; an empty message gives no frames and an empty list.
            int nTotalPack = nSendTotalLen / PARK_MAX_DATA_LEN;
            if (nSendTotalLen % PARK_MAX_DATA_LEN != 0) {
                nTotalPack += 1;
            }
            for (int i = 0; i < nTotalPack; i++) {

                int len = nSendTotalLen - nSendLen;
                if (len >= PARK_MAX_DATA_LEN) {
                    len = PARK_MAX_DATA_LEN;
                }
                byte[] data = createHeader(msgType);
                // Byte 2 holds the packet count and byte 3 the 1-based index, for example 3 and
                // then 1, 2, 3 for a 25-byte message.
                data[2] = (byte) nTotalPack;
                data[3] = (byte) (i + 1);
                System.arraycopy(strByte, nSendLen, data, 4, len);
                // The CRC is computed while the last byte is still 0, and is then stored in that
                // byte.
                data[data.length - 1] = EspWatchCRCUtil.getCrc8(data);
                nSendLen += len;
                CommonBleLog.log("推送的消息数据 = " + EspDataUtil.byte2HexStr(data));
                result.add(data);
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run; if it
            // did, the list would come back empty.
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] createHeader(int msgType) {
        // A fresh zero-filled array for each frame keeps the bytes after a short final chunk at
        // zero.
        byte[] data = new byte[16];
        data[0] = 0x53;
        data[1] = 0x01;
        data[2] = (byte)msgType;
        return data;
    }
}
