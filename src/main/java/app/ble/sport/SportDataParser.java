/*
 * Decodes the embedded hex sample into a list of DeviceSportPart records. parseSampleData turns
 * the hex into bytes, checks the header type and declared length, and hands the bytes after the
 * seven-byte header to parseSegments. parseSegments cuts that body into length-prefixed segments.
 * parseSegment turns each segment into one part whose sport type comes from the segment's second
 * byte, and applyField sets one property per tag/value field. Nothing is cached: every call
 * re-parses the string and logs each stage through CommonBleLog.
 */
package app.ble.sport;

import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportPart;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportType;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

class SportDataParser {

    /**
     * The only input parseSampleData reads; editing it changes the parts returned, and it must
     * still pass the header check there.
     */
    static String samplePayloadHex = "BC426D025728141F08060105B331620402D2040403F62B0604637F0000030DA706197D1000001F09060104B3316204026E0404031B30060466690000030DB10619B50F00001F0E060103B331620402D9030403443006049EB30000030D2B0619EF0D00001F12060102B33162040248050403FE3406042E9C0000030D5F06192D1500001F0C060100B33162040248050403FE3406042E9C0000030D5F06192D1500001F0C060100B33162040248050403FE3406042E9C0000030D5F06192D1500001F070601866130620402CE040403E22B0604E7860000030DC80619A91100001F080601856130620402D2040403F62B0604637F0000030DA706197D1000001F0906018461306204026E0404031B30060466690000030DB10619B50F00001F0E0601836130620402D9030403443006049EB30000030D2B0619EF0D00001F12060182613062040248050403FE3406042E9C0000030D5F06192D1500001F0C060180613062040248050403FE3406042E9C0000030D5F06192D1500001F0506017F613062040248050403FE3406042E9C0000030D5F06192D1500001F07060106102F620402CE040403E22B0604E7860000030DC80619A91100001F08060105102F620402D2040403F62B0604637F0000030DA706197D1000001F09060104102F6204026E0404031B30060466690000030DB10619B50F00001F0E060103102F620402D9030403443006049EB30000030D2B0619EF0D00001F12060102102F62040248050403FE3406042E9C0000030D5F06192D1500001F0C060100102F62040248050403FE3406042E9C0000030D5F06192D1500001F050601FF0F2F62040248050403FE3406042E9C0000030D5F06192D150000".replace("", "");

    /**
     * 解析内置的示例运动数据，头部不合法时返回 null
     */
    public static List<DeviceSportPart> parseSampleData() {
        byte[] offLineBytes = EspDataUtil.hexStr2Byte(samplePayloadHex);
        // Bytes 0 and 1 form the header type, which must equal 0xbc42 below.
        int headerType = EspDataUtil.byte2IntLR(offLineBytes[0], offLineBytes[1]);
        // Bytes 2 and 3 form the declared length, which must equal the array length minus 6; bytes
        // 4 and 5 are never read.
        int totalDataLen = EspDataUtil.byte2IntRL(offLineBytes[2], offLineBytes[3]);
        // 数据体从第 7 个字节开始
        byte[] bodyBytes = new byte[offLineBytes.length - 7];
        System.arraycopy(offLineBytes, 7, bodyBytes, 0, bodyBytes.length);

        CommonBleLog.log("type = " + headerType);
        CommonBleLog.log("totalDataLen = " + totalDataLen);

        // 校验数据头部的类型和总长度
        if (headerType != 0xbc42 || totalDataLen != (offLineBytes.length - 6)) {
            CommonBleLog.log("数据头部不匹配！！！，数据不合法");
            // Null is the only signal of a bad header, so callers must check for it.
            return null;
        }

        int segmentNum = EspDataUtil.byte2IntLR(offLineBytes[6]);
        return parseSegments(segmentNum, bodyBytes);
    }

    /**
     * Walks the body segment by segment; each segment starts with a length byte that counts
     * itself. Example: a first byte of 31 gives a 31-byte segment, and the next segment starts at
     * index 31. A length that runs past the end of the body makes arraycopy throw.
     */
    private static List<DeviceSportPart> parseSegments(int segmentNum, byte[] bodyBytes) {
        List<DeviceSportPart> segmentList = new CopyOnWriteArrayList<>();
        // The index advances by the length just read, so segments must fill the body exactly; the
        // list keeps their order.
        for (int segmentIndex = 0, segmentBlockLen; segmentIndex < bodyBytes.length; segmentIndex += segmentBlockLen) {
            segmentBlockLen = EspDataUtil.byte2IntLR(bodyBytes[segmentIndex]);
            byte[] segmentBytes = new byte[segmentBlockLen];
            System.arraycopy(bodyBytes, segmentIndex, segmentBytes, 0, segmentBytes.length);
            CommonBleLog.log("分段数据的总数据体 = " + EspDataUtil.byte2HexStr(segmentBytes));
            segmentList.add(parseSegment(segmentBytes));
        }
        CommonBleLog.log("解析后的数据 = " + segmentList);
        return segmentList;
    }

    /**
     * Byte 0 is the segment length and byte 1 the tag passed to DeviceSportType.mapping. The rest
     * is a run of fields, each led by a length byte that includes itself. Fields are applied in
     * order, so a repeated tag overwrites the earlier value.
     */
    private static DeviceSportPart parseSegment(byte[] segmentBytes) {
        byte fieldingTotalLen = segmentBytes[0];
        byte fieldTag = segmentBytes[1];
        DeviceSportPart part = new DeviceSportPart();
        part.setDeviceSportType(DeviceSportType.mapping(fieldTag));
        byte[] fieldsBytes = new byte[segmentBytes.length - 2];
        System.arraycopy(segmentBytes, 2, fieldsBytes, 0, fieldsBytes.length);
        for (int i = 0, fieldLen; i < fieldsBytes.length; i += fieldLen) {
            fieldLen = EspDataUtil.byte2IntLR(fieldsBytes[i]);
            byte[] itemDataBytes = new byte[fieldLen];
            System.arraycopy(fieldsBytes, i, itemDataBytes, 0, itemDataBytes.length);
            CommonBleLog.log("最小分段数据的总数据体 = " + EspDataUtil.byte2HexStr(itemDataBytes));
            applyField(part, itemDataBytes);
        }
        return part;
    }

    /**
     * Byte 0 is the field's full length and byte 1 its tag; the remaining length-minus-2 bytes are
     * read into an int by byte2IntRL. Example: a field of length 4 holds a tag and two value
     * bytes. The part is returned so the call can be chained.
     */
    private static DeviceSportPart applyField(DeviceSportPart part, byte[] fieldBytes) {
        byte itemTotalLen = fieldBytes[0];
        byte itemTag = fieldBytes[1];
        // A length byte below 2 makes this size negative and throws.
        byte[] valueBytes = new byte[itemTotalLen - 2];
        System.arraycopy(fieldBytes, 2, valueBytes, 0, valueBytes.length);
        int fieldVal = EspDataUtil.byte2IntRL(valueBytes);

        switch (itemTag) {
            case 0x01: // 开始时间戳
                part.setStartTime(fieldVal);
                // The value is taken as seconds and multiplied by 1000L in long arithmetic, then
                // formatted in the JVM default time zone.
                part.setStartTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(fieldVal * 1000L));
                break;
            case 0x02: // 运动时间
                part.setSportTime(fieldVal);
                break;
            case 0x03: // 运动距离
                part.setDistance(fieldVal);
                break;
            case 0x04: // 运动卡路里
                part.setCalorie(fieldVal);
                break;
            case 0x05: // 平均速度
                part.setAvgSpeed(fieldVal);
                break;
            case 0x06: // 最大速度
                part.setMaxSpeed(fieldVal);
                break;
            case 0x07: // 平均心率
                part.setAvgHr(fieldVal);
                break;
            case 0x08: // 最小心率
                part.setMinHr(fieldVal);
                break;
            case 0x09: // 最大心率
                part.setMaxHr(fieldVal);
                break;
            case 0x0A: // 平均海拔
                part.setAvgAltitude(fieldVal);
                break;
            case 0x0B: // 总爬升
                part.setSumClimb(fieldVal);
                break;
            case 0x0C: // 总下降
                part.setSumDownhill(fieldVal);
                break;
            case 0x0D: // 平均踏频
                part.setAvgCadence(fieldVal);
                break;
            case 0x0E: // 运动频率
                part.setSportFrequency(fieldVal);
                break;
            case 0x0F: // 当前经度
                part.setRealTimLong(fieldVal);
                break;
            case 0x10: // 当前纬度
                part.setRealTimLat(fieldVal);
                break;
            case 0x11: // 当前心率
                part.setRealTimHr(fieldVal);
                break;
            case 0x12: // 当前速度
                part.setRealTimSpeed(fieldVal);
                break;
            case 0x19: // 步数
                part.setStep(fieldVal);
                break;
            // Unknown tags leave the part unchanged.
            default:
                break;
        }
        return part;
    }

}
