/*
 * Turns raw notification bytes from the headset into typed objects. parserData decodes the bytes
 * as text and routes them by content: packets marked as call audio are cut into 98-byte packets,
 * other packets containing "stream" are cut into 58-byte packets, and the rest are split on "#"
 * into fields. For those fields, the first one selects which data class to fill. parserDevInfo
 * enters the same field parser from a string. Results come back as Object (a stream, a stream
 * array, an info object or null), so callers must test the type.
 */
package com.jalriria.headset.service;

import com.jalriria.headset.ble.headset.core.HeadsetFunction;
import com.jalriria.headset.ble.headset.data.HeadsetAudioStream;
import com.jalriria.headset.ble.headset.data.HeadsetAudioStreamArray;
import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.ble.headset.data.HeadsetEDR;
import com.jalriria.headset.ble.headset.data.HeadsetMode;
import com.jalriria.headset.ble.headset.data.HeadsetOtaReq;
import com.jalriria.headset.ble.headset.data.HeadsetRecord;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;

class HeadsetDevBleParser {

    public static final String fixError = "2A-44-45-56-23-73-74-72-65-61-6D-23-34-30-23-34-30-23-4B-41-05-82-22-B9-8E-98-68-59-B5-CD-55-49-84-82-4A-C2-80-DF-22-94-75-17-79-C2-1C-EC-CC-F3-04-A1-85-14-90-00-00-00-00-00-\n" +
            " 2A-44-45-56-23-73-74-72-65-61-6D-23-34-30-23-34-30-23-4B-41-07-83-DB-2A-9C-EF-4A-FC-21-FD-17-BD-78-E7-54-EA-EA-88-0C-38-F1-61-4C-EE-E1-7F-0E-AF-0E-E2-D3-00-00-00-00-00-00-00-\n" +
            " 2A-44-45-56-23-73-74-72-65-61-6D-23-34-30-23-34-30-23-4B-41-11-38-99-92-E4-8C-D0-96-9C-AD-20-88-54-8D-D3-40-6E-C0-11-40-98-00-00-00-00-00-00-00-00-00-00-00-00-00-00-00-00-00-\n" +
            " 2A-44-45-56-23-73-74-72-65-61-6D-23-34-30-23-34-30-23-4B-41-0F-35-0E-B9-E7-57-35-AE-F5-6D-A6-FD-3B-CA-F9-9B-3E-91-41-4F-69-A8-60-00-00-00-00-00-00-00-00-00-00-00-00-00-00-00-\n" +
            " 2A-44-45-56-23-73-74-72-65-61-6D-23-34-30-23-34-30-23-4B-41-0A-33-25-F9-F3-E0-4A-9F-A4-89-46-1C-B3-04-0F-10-2E-EE-87-9D-B1-04-8A-B5-4C-6A-38-02-00-00-00-00-00-00-00-00-00-00-\n" +
            " 2A-44-45-56-23-73-74-72-65-61-6D-23-34-30-23-34-30-23-4B-41-0C-33-25-F9-F3-DE-AB-BC-6C-FA-FF-93-93-0E-81-3B-0D-B1-77-31-CA-E7-3E-80-2F-80-00-00-00-00-00-00-00-00-00-00-00-00-\n" +
            " 2A-44-45-56-23-73-74-72-65-61-6D-23-34-30-23-34-30-23-4B-41-08-33-43-2E-99-86-BB-E7-0F-6D-67-C6-6F-A3-A4-BE-72-04-04-7A-19-FA-70-C1-F7-29-F3-33-55-69-00-00-00-00-00-00-00-00-\n" +
            " 2A-44-45-56-23-73-74-72-65-61-6D-23-34-30-23-34-30-23-4B-41-08-33-3B-F6-FB-70-CC-00-79-8A-E6-08-3A-46-EC-F2-5E-49-30-90-E2-19-D3-EC-1B-B5-62-2E-85-60-00-00-00-00-00-00-00-00-\n" +
            " \n" +
            " 2A-44-45-56-23-73-74-72-65-61-6D-23-34-30-23-34-30-23-4B-41-0A-33-4E-5A-F1-D2-61-4C-0A-4E-5D-33-FB";


    public static Object parserData(byte[] data) {
        // Uses the platform default charset. Audio bytes are decoded only for the substring checks
        // below, and the raw array is what gets parsed.
        String s = new String(data);
        Logger.log("text【" + data.length + "】 = " + s);

        // 解析通话语音
        if (s.contains("*DEV#stream#80")) {
            return parserCallAudio(data);
        }

        if (s.contains("stream")) {
            return parserAudio(data);
        }

        // Removes every "*DEV#" occurrence, not just a prefix, and then splits. For example,
        // "*DEV#X#1#2" becomes ["X","1","2"].
        String[] dataStr = s.replace("*DEV#", "").split("#");
        Logger.log("array = " + new Gson().toJson(dataStr));

        return parserDetail(dataStr);
    }

    public static Object parserDevInfo(String dataStr) {
        String[] dataStr1 = dataStr.replace("*DEV#", "").split("#");
        Logger.log("array = " + new Gson().toJson(dataStr1));
        return parserDetail(dataStr1);
    }

    /**
     * The first field is compared with each HeadsetFunction value, and an unmatched type returns
     * null. Too few fields raise ArrayIndexOutOfBoundsException, and non-numeric numeric fields
     * raise NumberFormatException from Integer.valueOf; neither is caught here.
     */
    private static Object parserDetail(String[] dataArray) {
        Object dataObj = null;
        // split always returns at least one element, even for empty text, so this index is safe
        // and an empty type simply matches nothing.
        String type = dataArray[0];
        if (HeadsetFunction.Battery.getValue().equals(type)) {
            HeadsetBattery headsetBattery = new HeadsetBattery();
            headsetBattery.left = Integer.valueOf(dataArray[1]);
            headsetBattery.right = Integer.valueOf(dataArray[2]);
            headsetBattery.repo = Integer.valueOf(dataArray[3]);
            dataObj = headsetBattery;
        } else if (HeadsetFunction.Version.getValue().equals(type)) {
            HeadsetVersion version = new HeadsetVersion();
            version.softVersion = String.valueOf(dataArray[1]);
            version.hardVersion = String.valueOf(dataArray[2]);
            dataObj = version;
        } else if (HeadsetFunction.Record.getValue().equals(type)) {
            HeadsetRecord record = new HeadsetRecord();
            record.state = Integer.valueOf(dataArray[1]);
            record.mode = Integer.valueOf(dataArray[2]);
            record.rate = Integer.valueOf(dataArray[3]);
            dataObj = record;
        } else if (HeadsetFunction.OTAReq.getValue().equals(type)) {
            HeadsetOtaReq otaReq = new HeadsetOtaReq();
            otaReq.status = Integer.valueOf(dataArray[1]);
            otaReq.number = Integer.valueOf(dataArray[2]);
            dataObj = otaReq;
        } else if (HeadsetFunction.Mode.getValue().equals(type)) {
            HeadsetMode mode = new HeadsetMode();
            mode.mode = Integer.valueOf(dataArray[1]);
            dataObj = mode;
        } else if (HeadsetFunction.EDR.getValue().equals(type)) {
            HeadsetEDR edr = new HeadsetEDR();
            edr.state = Integer.valueOf(dataArray[1]);
            // MAC and name are taken as raw text without validation, so any extra "#" inside them
            // would shift the fields.
            edr.btMac = dataArray[2];
            edr.btName = dataArray[3];
            dataObj = edr;
        }
        return dataObj;
    }

    public static Object parserAudio(byte[] data) {
        // 18 字节包头 + 音频数据
        int packageSize = 58;
        if (data.length > packageSize) {
            // Integer division drops a trailing partial packet. For 130 bytes, total is 2 and
            // bytes 116 to 129 are ignored. Input of exactly 58 bytes takes the single-packet
            // branch, and anything shorter returns null.
            int total = data.length / packageSize;
            HeadsetAudioStream[] array = new HeadsetAudioStream[total];
            for (int i = 0; i < total; i++) {
                byte[] bytes = new byte[packageSize];
                // Each packet gets its own array, so every HeadsetAudioStream keeps independent
                // bytes.
                System.arraycopy(data, i * packageSize, bytes, 0, packageSize);
                array[i] = parserStream(bytes);
            }

            return new HeadsetAudioStreamArray(array);
        }
        if (data.length == packageSize) {
            return parserStream(data);
        }

        return null;
    }

    public static HeadsetAudioStream parserStream(byte[] allDataBytes) {
        // Requires at least 18 bytes, because a shorter array gives a negative size. The callers
        // pass 58 or 98 bytes, giving 40 or 80 payload bytes.
        byte[] bytes = new byte[allDataBytes.length - 18];
        System.arraycopy(allDataBytes, 18, bytes, 0, bytes.length);
        HeadsetAudioStream stream = new HeadsetAudioStream(bytes);
        // Keeps the full packet, header included, beside the payload-only bytes.
        stream.allDataBytes = allDataBytes;
        return stream;
    }

    public static Object parserCallAudio(byte[] data) {
        // 18 字节包头 + 通话音频数据
        int packageSize = 98;
        if (data.length > packageSize) {
            int total = data.length / packageSize;
            HeadsetAudioStream[] array = new HeadsetAudioStream[total];
            for (int i = 0; i < total; i++) {
                byte[] bytes = new byte[packageSize];
                System.arraycopy(data, i * packageSize, bytes, 0, packageSize);
                array[i] = parserStream(bytes);
            }

            return new HeadsetAudioStreamArray(array);
        }
        if (data.length == packageSize) {
            return parserStream(data);
        }

        return null;
    }

}
