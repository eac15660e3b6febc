/*
 * Reassembles and decodes watch sport records, keeping all progress in one shared instance.
 * Summary data arrives in several packets: receivePacket collects them and takes the expected
 * total from the first one. parseSportData then joins them, checks the header and walks nested
 * length-prefixed parts and fields into DeviceSportPart objects. Detail data works in two steps:
 * parseDetailFlags stores one flag per part, and each receiveDetailPacket stores one payload until
 * the counts match, when buildDetail pairs them by index. The lists and counters are fields of the
 * single instance, so one transfer must finish or be reset before another starts.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import app.ble.flags.BleFlags;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportDetail;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportDetailPart;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportPart;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportType;
import common.ble.sdk.part_data.data.watch.deviceSport.EspWatchDeviceSportData;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

class EspWatchDeviceSportDataParser {
    private static EspWatchDeviceSportDataParser instance = new EspWatchDeviceSportDataParser();
    /**
     * Packets of the current summary transfer in arrival order; cleared by a first packet or by
     * resetState.
     */
    private List<byte[]> dataPackets = new ArrayList<>();
    /**
     * Expected byte count of the whole transfer, set from the first packet's length field plus 6.
     */
    private int totalLength;//原始总量
    private int receivedLength = 0;//接收总数
    /**
     * A flag for callers only: receivePacket sets it and the facade clears it after parsing. It
     * does not gate any parsing in this class.
     */
    private boolean receiving = false;

    private EspWatchDeviceSportDataParser() {
    }

    public static EspWatchDeviceSportDataParser getInstance() {
        return instance;
    }
    //运动详情相关属性
    public List<EspWatchDataParserUtils.SportDataPartFlag> partFlags = new ArrayList<>();
    /**
     * Hex payloads of detail packets with their 6-byte header removed, in arrival order.
     */
    private List<String> detailHexList = new ArrayList<>();

    public DeviceSportDetail parseDetailFlags(byte[] bytes) {
        detailHexList.clear();
        partFlags.clear();
        // Bytes 6 to 8 hold the status and part count, so shorter packets give an empty detail and
        // leave both lists cleared.
        if (bytes.length < 9) {
            return new DeviceSportDetail();
        }
        boolean isRight = EspDataUtil.byte2IntLR(bytes[6]) == 0x00;
        if (isRight) {
            // Flag pairs start at byte 10, so byte 9 is skipped. The loop stops at the announced
            // count or when fewer than two bytes remain; e.g. a count of 3 with only two pairs
            // present stores two flags.
            int totalPartNum = EspDataUtil.byte2IntRL(bytes[7], bytes[8]);
            int cursor = 10;
            for (int i = 0; i < totalPartNum && cursor + 1 < bytes.length; i++) {
                int dataLength = EspDataUtil.byte2IntLR(bytes[cursor++]);
                int dataType = EspDataUtil.byte2IntLR(bytes[cursor++]);

                EspWatchDataParserUtils.SportDataPartFlag sportDataFlag = new EspWatchDataParserUtils.SportDataPartFlag(dataLength, dataType);
                CommonBleLog.logAndSave("运动详情数据 = " + sportDataFlag.toString());
                partFlags.add(sportDataFlag);
            }
        } else {
            return new DeviceSportDetail();
        }
        // Null tells the caller that the flags were stored and detail packets should follow; only
        // the early exits build an object.
        return null;
    }

    public EspWatchDeviceSportData parseSportData() {
        CommonBleLog.logAndSave("开始解析运动简略数据");
        StringBuilder hexStringBuffer = new StringBuilder();
        // Joins the packets by converting each to hex and back, which gives one contiguous array
        // in arrival order.
        for (byte[] dataPacket : dataPackets) {
            hexStringBuffer.append(EspDataUtil.byte2HexStr(dataPacket));
        }
        byte[] datas = EspDataUtil.hexStr2Byte(hexStringBuffer.toString());
        CommonBleLog.log("hex数据 = " + EspDataUtil.byte2HexStr(datas));
        int headLen = 7;
        if (datas == null || datas.length < headLen) {
            CommonBleLog.log("数据头部不匹配！！！，数据不合法");
            return new EspWatchDeviceSportData();
        }
        // 标记头部字段
        int type = EspDataUtil.byte2IntLR(datas[0], datas[1]);
        int totalDataLen = EspDataUtil.byte2IntRL(datas[2], datas[3]);
        int partDataCount = datas.length - headLen;
        byte[] partData = new byte[partDataCount];
        System.arraycopy(datas, headLen, partData, 0, partDataCount);

        CommonBleLog.log("headerType = " + type + "--->" + EspDataUtil.byte2HexStr(new byte[]{datas[0], datas[1]}));
        CommonBleLog.log("totalDataLen = " + totalDataLen);

        boolean isNewSportMode = BleFlags.getInstance().newSportMode;
        // The declared length counts everything after the first six bytes, matching the +6 in
        // receivePacket; e.g. a 40-byte array must declare 34.
        if (type == 0xBC42 && totalDataLen == datas.length - 6) {
            return parseSportDataParts(EspDataUtil.byte2IntLR(datas[6]), partData, isNewSportMode);
        } else {
            CommonBleLog.log("数据头部不匹配！！！，数据不合法");
            return new EspWatchDeviceSportData();
        }
    }


    //*****************   parserDeviceSportData   *****************//
    public void resetState() {
        detailHexList.clear();
        partFlags.clear();
        dataPackets.clear();
        receivedLength = 0;
        totalLength = 0;
    }

    /**
     * A first packet resets the state and sets the expected total from its bytes 2-3 plus 6. For
     * example, a declared 26 gives 32, and packets of 20 then 12 bytes return false then true.
     * Completion needs an exact match, so if the count passes the total this keeps returning false
     * until the next first packet.
     */
    public boolean receivePacket(boolean first, byte[] data) {
        setReceiving(true);
        if (first) {
            dataPackets.clear();
            receivedLength = 0;
            totalLength = BtCWUtil.byte2IntRL(data[2], data[3]) + 6;
        }
        receivedLength += data.length;
        dataPackets.add(data);
        CommonBleLog.log("currentCount = " + receivedLength + " , totalCount = " + totalLength);
        return receivedLength == totalLength;
    }


    /**
     * 解析包含多段数据的集合
     *
     * @param count 数据条数
     * @param src   所有数据
     */
    private static EspWatchDeviceSportData parseSportDataParts(int count, byte[] src, boolean isNewSportMode) {
        EspWatchDeviceSportData deviceSportData = new EspWatchDeviceSportData();
        // The header count is stored as given. The loop below parses parts until the bytes run out
        // and does not depend on this count.
        deviceSportData.setDataCount(count);
        List<DeviceSportPart> deviceSportPartList = new CopyOnWriteArrayList<>();
        int current = 0;
        // A part header is length plus type, and the type takes two bytes when twoByteSportType is
        // set. The minimum length must track the header length used in parseSportPart.
        int minPartLen = BleFlags.getInstance().twoByteSportType ? 3 : 2;
        // Each part starts with a length byte that includes itself. A length below the header size
        // or past the remaining bytes ends parsing and keeps the parts parsed so far. For example,
        // src 05 01 03 02 0A is one 5-byte part of type 1 whose single field sets sport time 10.
        while (current < src.length) {
            int partDataCount = EspDataUtil.byte2IntLR(src[current]);//标记 数据总长
            if (partDataCount < minPartLen || partDataCount > src.length - current) {
                CommonBleLog.log("分段数据长度不合法 = " + partDataCount);
                break;
            }
            byte[] partData = new byte[partDataCount];
            System.arraycopy(src, current, partData, 0, partDataCount);
            CommonBleLog.log("分段数据的总数据体 = " + EspDataUtil.byte2HexStr(partData));
            DeviceSportPart part = parseSportPart(partData, isNewSportMode);
            part.setNewSportMode(isNewSportMode);
            deviceSportPartList.add(part);
            current += partDataCount;
        }
        deviceSportData.setDeviceSportPartList(deviceSportPartList);
        CommonBleLog.logAndSave("解析后运动的数据 = " + deviceSportData.toString());
        return deviceSportData;
    }

    /**
     * 解析单段数据内容
     */
    private static DeviceSportPart parseSportPart(byte[] datas, boolean isNewSportMode) {
        CommonBleLog.log("parserPartDataAndCut = " + EspDataUtil.byte2HexStr(datas));
        int partDataType;//分段数据的标记类型
        int headLen = 2;//头部: 标记长度 + 标记类型

        // The type is byte 1, or bytes 1-2 when twoByteSportType is set. In that case the field
        // data starts at 3 instead of 2.
        if (!BleFlags.getInstance().twoByteSportType) {
            partDataType = EspDataUtil.byte2IntLR(datas[1]);//01 -> h50  05-> 运动
        } else {
            partDataType = EspDataUtil.byte2IntRL(datas[1], datas[2]);//标记类型占两个字节
            headLen = 3;
        }
        CommonBleLog.log("partDataType = " + partDataType);

        DeviceSportPart deviceSportPart = new DeviceSportPart();
        deviceSportPart.setSportType(partDataType);
        // newSportMode chooses which table maps the numeric type; the raw number is kept through
        // setSportType either way.
        if (!isNewSportMode) {
            deviceSportPart.setDeviceSportType(DeviceSportType.mapping(partDataType));
        } else {
            deviceSportPart.setDeviceSportType(DeviceSportType.mappingV2(partDataType));
        }

        int allFieldLen = datas.length - headLen;
        byte[] allFieldDatas = new byte[allFieldLen];
        System.arraycopy(datas, headLen, allFieldDatas, 0, allFieldLen);

        int currentOffset = 0;
        // Fields are length-type-value triples whose length byte counts the two header bytes. A
        // length under 2 or past the end stops the loop and leaves the fields already set.
        while (currentOffset < allFieldLen) {
            int fieldLen = EspDataUtil.byte2IntLR(allFieldDatas[currentOffset]);
            if (fieldLen < 2 || fieldLen > allFieldLen - currentOffset) {
                CommonBleLog.log("最小分段数据长度不合法 = " + fieldLen);
                break;
            }
            byte[] fieldDatas = new byte[fieldLen];
            System.arraycopy(allFieldDatas, currentOffset, fieldDatas, 0, fieldLen);
            CommonBleLog.log("最小分段数据的总数据体 = " + EspDataUtil.byte2HexStr(fieldDatas));
            parseSportPartField(deviceSportPart, fieldDatas);
            currentOffset += fieldLen;
        }
        return deviceSportPart;
    }

    private static DeviceSportPart parseSportPartField(DeviceSportPart deviceSportPart, byte[] datas) {
        int fieldLen = EspDataUtil.byte2IntLR(datas[0]);//截取运动数据中  数据的标记
        // The type byte is read signed, so values from 0x80 up are negative and fall to the
        // default case.
        int fieldType = datas[1];

        // Clamps the value length to the bytes present, so a 2-byte field gives an empty value.
        // For example, field 04 03 E8 03 passes two value bytes to byte2IntRL.
        int dataLen = Math.max(0, Math.min(fieldLen, datas.length) - 2);
        byte[] fieldDatas = new byte[dataLen];
        System.arraycopy(datas, 2, fieldDatas, 0, dataLen);
        int intValue = EspDataUtil.byte2IntRL(fieldDatas);//带入标记类型 转 值
        switch (fieldType) {
            case 0x01: {
                deviceSportPart.setStartTime(intValue);
                // The start time is in seconds, scaled to milliseconds and formatted in the JVM's
                // default time zone; Locale.US keeps the numeric output independent of the device
                // locale.
                String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        .format(intValue * 1000L);
                deviceSportPart.setStartTimeStr(timeStr);
                break;
            }
            case 0x02: {
                deviceSportPart.setSportTime(intValue);
                break;
            }
            case 0x03: {
                deviceSportPart.setDistance(intValue);
                break;
            }
            case 0x04: {
                deviceSportPart.setCalorie(intValue);
                break;
            }
            case 0x05: {
                deviceSportPart.setAvgSpeed(intValue);
                break;
            }
            case 0x06: {
                deviceSportPart.setMaxSpeed(intValue);
                break;
            }
            case 0x07: {
                deviceSportPart.setAvgHr(intValue);
                break;
            }
            case 0x08: {
                deviceSportPart.setMinHr(intValue);
                break;
            }
            case 0x09: {
                deviceSportPart.setMaxHr(intValue);
                break;
            }
            case 0x0a: {
                deviceSportPart.setAvgAltitude(intValue);
                break;
            }
            case 0x0b: {
                deviceSportPart.setSumClimb(intValue);
                break;
            }
            case 0x0c: {
                deviceSportPart.setSumDownhill(intValue);
                break;
            }
            case 0x0d: {
                deviceSportPart.setAvgCadence(intValue);
                break;
            }
            case 0x0e: {
                deviceSportPart.setSportFrequency(intValue);
                break;
            }
            case 0x0f: {
                deviceSportPart.setRealTimLong(intValue);
                break;
            }
            case 0x10: {
                deviceSportPart.setRealTimLat(intValue);
                break;
            }
            case 0x11: {
                deviceSportPart.setRealTimHr(intValue);
                break;
            }
            case 0x12: {
                deviceSportPart.setRealTimSpeed(intValue);
                break;
            }
            case 0x19: {
                deviceSportPart.setStep(intValue);
                break;
            }
            // Types without a case, including 0x13 to 0x18, leave the part unchanged.
            default:
                break;
        }
        return deviceSportPart;
    }

    public DeviceSportDetail receiveDetailPacket(byte[] data) {
        // Packets shorter than the 6-byte header are dropped without being counted.
        if (data.length < 6) {
            return null;
        }
        int dataLen = data.length - 6;
        byte[] fieldData = new byte[dataLen];
        System.arraycopy(data, 6, fieldData, 0, fieldData.length);
        detailHexList.add(EspDataUtil.byte2HexStr(fieldData));

        // Completes only on an exact count match, so with no flags loaded it never completes.
        // Packets arriving after completion keep growing the list until parseDetailFlags or
        // resetState clears it.
        if (partFlags.size() > 0 && (detailHexList.size() == partFlags.size())) {
            CommonBleLog.log("数据和详情数据对的上了，需要解析处理详情数据");
            return buildDetail();
        }
        return null;
    }

    public boolean isReceiving() {
        return receiving;
    }

    public void setReceiving(boolean receiving) {
        this.receiving = receiving;
    }

    private DeviceSportDetail buildDetail() {
        DeviceSportDetail deviceSportDetail = new DeviceSportDetail();
        deviceSportDetail.setRightData(true);
        List<DeviceSportDetailPart> deviceSportDetailParts = new ArrayList<>();
        // Pairs flags and payloads by index; the sizes are equal here because buildDetail is
        // reached only on a matching count.
        for (int i = 0; i < detailHexList.size(); i++) {
            DeviceSportDetailPart deviceSportDetailPart = buildDetailPart(partFlags.get(i), detailHexList.get(i));
            deviceSportDetailParts.add(deviceSportDetailPart);
        }
        deviceSportDetail.setDeviceSportDetailParts(deviceSportDetailParts);
        return deviceSportDetail;
    }

    private DeviceSportDetailPart buildDetailPart(EspWatchDataParserUtils.SportDataPartFlag sportDataPartFlag, String dataHex) {
        DeviceSportDetailPart part = new DeviceSportDetailPart();
        // Only type 0x24 is decoded. Its first 8 hex characters, which are 4 bytes, are dropped
        // and the rest become a hex list joined with ";". Other types give an empty part.
        if (sportDataPartFlag.dataType == 0x24 && dataHex.length() >= 8) {//心率
            String hexRealData = dataHex.substring(8);
            byte[] datas = EspDataUtil.hexStr2Byte(hexRealData);
            part.setHrHexList(EspDataUtil.byte2HexStr(datas, ";"));
        }
        return part;
    }

    public static class SportDataPartFlag {
        public int dataLength;
        public int dataType;

        public SportDataPartFlag(int dataLength, int dataType) {
            this.dataLength = dataLength;
            this.dataType = dataType;
        }
    }

}
