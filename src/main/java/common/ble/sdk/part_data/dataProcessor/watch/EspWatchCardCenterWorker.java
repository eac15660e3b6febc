/*
 * Converts card records to and from the watch's packet frames through one shared instance.
 * packCardData splits the name, then the content, into CRC-ended frames. parserReadData collects
 * incoming frames in the shared buffer and decodes each field when its last frame arrives. Because
 * that state is shared, frames of a field must come in order, starting at index 0, and the name
 * must come before the content.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import android.text.TextUtils;

import common.ble.sdk.part_data.data.watch.cardCenter.EspWatchCardData;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_data.utils.wristband.EspWatchCRCUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;

import java.util.ArrayList;
import java.util.List;

public class EspWatchCardCenterWorker implements BaseEspWatchParser<EspWatchCardData>, BaseEspWatchPacker<EspWatchCardData> {
    private static EspWatchCardCenterWorker instance;

    /**
     * Hex text of the payloads received so far for the field being assembled; it carries over
     * between calls.
     */
    private StringBuilder buffer = new StringBuilder();
    private static int PACKET_SIZE = 152;
    private String cardName;
    private String cardCodeData;
    /**
     * Hex text of the last frame with packet total 0; used to drop one repeat that comes right
     * after it.
     */
    private String lastRawData = null;

    static {
        instance = new EspWatchCardCenterWorker();
    }

    private EspWatchCardCenterWorker() {
    }

    public static EspWatchCardCenterWorker getInstance() {
        return instance;
    }

    /**
     * type = "文件类型, 0: 卡片名字 1: 卡片内容",
     *
     * @param type
     */
    private void storeCardField(int type) {
        // Decodes the hex text back to bytes and stops at the first zero byte, which drops the
        // final frame's zero padding (41 42 00 00 gives length 2). The bytes become a String in
        // the platform default charset.
        String str = buffer.toString();
        byte[] bytes = EspDataUtil.hexStr2Byte(str);

        int subStringLength = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                break;
            }

            subStringLength++;
        }

        byte[] sub = new byte[subStringLength];
        System.arraycopy(bytes, 0, sub, 0, sub.length);

        CommonBleLog.logAndSave("type = " + type);
        CommonBleLog.logAndSave("bytes = " + new String(sub));
        if (type == 0) {
            cardName = new String(sub);
            CommonBleLog.logAndSave("卡片名字 = " + cardName);
        } else {
            cardCodeData = new String(sub);
            CommonBleLog.logAndSave("卡片数据 = " + cardCodeData);
        }
    }

    public List<byte[]> packCardData(EspWatchCardData cardData) {
        CommonBleLog.logAndSave("wristbandData = " + cardData.toString());
        List<byte[]> bytes = new ArrayList<>();
        int number = cardData.getNumber();
        /**
         * 名字的数据
         */
        bytes.addAll(splitCardPackets(number, 0, cardData.getName()));
        /**
         * 内容的数据
         */
        bytes.addAll(splitCardPackets(number, 1, cardData.getCodeData()));

        return bytes;
    }


    /**
     * type = "文件类型, 0: 卡片名字 1: 卡片内容",
     *
     * @param rawBytes
     * @return
     */
    @Override
    public EspWatchCardData parserReadData(byte[] rawBytes) {
        // Incoming frames keep card number, field type, packet index and total in bytes 2 to 5.
        // Payload runs from byte 6 up to, but not including, the last byte, so a frame needs at
        // least 7 bytes.
        int cardNumber = EspDataUtil.byte2IntLR(rawBytes[2]);
        int fieldType = EspDataUtil.byte2IntLR(rawBytes[3]);
        int packetIndex = EspDataUtil.byte2IntLR(rawBytes[4]);
        int packetTotal = EspDataUtil.byte2IntLR(rawBytes[5]);
        String byteStr = EspDataUtil.byte2HexStr(rawBytes);
        /**
         * 总包数为0，重复的数据不处理
         */
        if (packetTotal == 0) {
            if (byteStr.equals(lastRawData)) {
                CommonBleLog.logAndSave("已经出现了相同的数据了，不处理了");
                lastRawData = null;
                return null;
            }

            lastRawData = byteStr;
            return new EspWatchCardData();
        }

        int parser_offset = 6;
        int dataLength = rawBytes.length - 7;
        byte[] subBytes = new byte[dataLength];
        System.arraycopy(rawBytes, parser_offset, subBytes, 0, subBytes.length);

        // Index 0 starts a new field, so earlier hex text is discarded and that field is reset
        // before the first payload is appended.
        if (packetIndex == 0) {
            buffer.delete(0, buffer.length());
            if (fieldType == 0) {
                cardName = "";
            }
            if (fieldType == 1) {
                cardCodeData = "";
            }
        }
        String byte2HexStr = EspDataUtil.byte2HexStr(subBytes);
        buffer.append(byte2HexStr);
        // Only index total-1 finishes a field (index 2 of 3), and earlier frames return null. A
        // finished content field returns the card with the name kept from earlier. A finished name
        // field returns an empty card only if the name is empty, otherwise null.
        if (packetIndex + 1 == packetTotal) {
            storeCardField(fieldType);
            if (fieldType == 1) {
                EspWatchCardData wristbandCardData = new EspWatchCardData();
                wristbandCardData.setNumber(cardNumber);
                wristbandCardData.setName(cardName);
                wristbandCardData.setCodeData(cardCodeData);
                return wristbandCardData;
            } else if (fieldType == 0) {
                if (TextUtils.isEmpty(cardName)) {
                    return new EspWatchCardData();
                }
            }
        } else {
            return null;
        }


        return null;
    }

    private List<byte[]> splitCardPackets(int index, int type, String rawDataStr) {
        List<byte[]> bytesList = new ArrayList<>();

        // Uses the default charset. Frames = byte length / PACKET_SIZE, rounded up: 400 bytes
        // gives 2 remainder 96, so 3 frames. An empty string gives none.
        byte[] databuffer = rawDataStr.getBytes();
        // 计算总数据量
        int size = databuffer.length;
        int num = size / PACKET_SIZE;

        // 判断是否整除
        if (size % PACKET_SIZE != 0) {
            num += 1;
        }


        for (int i = 0; i < num; i++) {
            // 记录实际数据长度
            int data_len = PACKET_SIZE;
            // 超出则使用尾差
            if (i * data_len + data_len > size) {
                // Only the last frame can be short: for 400 bytes it carries 400 - 304 = 96 bytes,
                // and its remaining payload bytes stay zero.
                data_len = size - i * data_len;
            }
            // 计算数据发送的偏差量
            int offset = PACKET_SIZE * i;
            // 添加数据Header  len = 备注字节 + 文件size + 校验字节
            int totalLen = PACKET_SIZE + 6;
            // Each frame is 158 bytes: a 5-byte header cast to bytes (only the low 8 bits are
            // sent), payload from position 5, then a CRC8 over the whole frame, taken while its
            // last byte is still zero.
            byte[] packet = new byte[totalLen];
            int pos = 0;

            // 包的第一个字节用来标记消息的类型 文件为 12
            packet[pos++] = 12;
            // 卡片序号
            packet[pos++] = (byte) index;
            // type = "文件类型, 0: 卡片名字 1: 卡片内容",
            packet[pos++] = (byte) type;
            // index = "第几包",
            packet[pos++] = (byte) i;

            //总共多少包
            packet[pos++] = (byte) num;


            // 拷贝待发送数据并预留最后一个字节的
            System.arraycopy(databuffer, offset, packet, pos, data_len);

            // 计算CRC8校验，放在最后一个字节
            packet[totalLen - 1] = EspWatchCRCUtil.getCrc8(packet);
            bytesList.add(packet);

        }

        return bytesList;
    }

    @Override
    public byte[] packWriteData(EspWatchCardData wristbandData) {
        return new byte[0];
    }
}
