/*
 * Turns notify payloads from the headset into typed objects. parserData reads the bytes as text
 * and takes one of three paths. Text with the stream#80 marker becomes call-audio frames, other
 * text containing stream becomes audio frames, and anything else is a #-separated status record
 * handled by parserDetail. The audio paths cut the raw bytes into fixed-size frames and strip an
 * 18-byte header from each. Status records become battery, version, record, OTA or mode objects,
 * or null when the key is not recognised.
 */
package com.jalriria.headset.ble.fix;

import com.jalriria.headset.ble.headset.core.HeadsetFunction;
import com.jalriria.headset.ble.headset.data.HeadsetAudioStream;
import com.jalriria.headset.ble.headset.data.HeadsetAudioStreamArray;
import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.ble.headset.data.HeadsetMode;
import com.jalriria.headset.ble.headset.data.HeadsetOtaReq;
import com.jalriria.headset.ble.headset.data.HeadsetRecord;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;

class HeadsetDevBleParser {


    /**
     * 这是多个stream 请求应该的返回
     */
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

    /**
     * The bytes are decoded with the platform default charset only to inspect and split them. The
     * audio paths still slice the original byte array.
     */
    public static Object parserData(byte[] data) {
        String text = new String(data);
        Logger.log("text【" + data.length + "】 = " + text);
        // This check must come before the generic stream check. A call-audio payload also contains
        // stream and would otherwise be cut into 58-byte frames.
        if (text.contains("*DEV#stream#80")) {
            return parserCallAudio(data);
        }

        if (text.contains("stream")) {
            return parserAudio(data);
        }

        // Example: the text *DEV#K#1#2# becomes K#1#2#, which splits into [K, 1, 2], because
        // String.split drops the trailing empty field.
        String s = text.replace("*DEV#", "");
        String[] array = s.split("#");

        Logger.log("array = " + new Gson().toJson(array));

        return parserDetail(array);
    }

    /**
     * Same status-record path as parserData, for input already held as a string. It does no audio
     * detection.
     */
    public static Object parserDevInfo(String str) {
        String s = str.replace("*DEV#", "");
        String[] array = s.split("#");

        Logger.log("array = " + new Gson().toJson(array));

        return parserDetail(array);
    }


    /**
     * Element 0 picks the record type by comparison with each HeadsetFunction value, and the later
     * elements are read by position. A non-numeric field makes Integer.valueOf throw
     * NumberFormatException. Too few fields throw ArrayIndexOutOfBoundsException. So a malformed
     * record with a known key gives an exception, while an unknown key gives null.
     */
    private static Object parserDetail(String[] array) {
        Object res = null;

        String key = array[0];
        if (HeadsetFunction.Battery.getValue().equals(key)) {
            HeadsetBattery headsetBattery = new HeadsetBattery();
            // Battery fields sit at positions 1 to 3, in the order left, right, then repo.
            headsetBattery.left = Integer.valueOf(array[1]);
            headsetBattery.right = Integer.valueOf(array[2]);
            headsetBattery.repo = Integer.valueOf(array[3]);
            res = headsetBattery;
        } else if (HeadsetFunction.Version.getValue().equals(key)) {
            HeadsetVersion headsetVer = new HeadsetVersion();
            headsetVer.softVersion = String.valueOf(array[1]);
            headsetVer.hardVersion = String.valueOf(array[2]);
            res = headsetVer;
        } else if (HeadsetFunction.Record.getValue().equals(key)) {
            HeadsetRecord headsetRecord = new HeadsetRecord();
            headsetRecord.state = Integer.valueOf(array[1]);
            headsetRecord.mode = Integer.valueOf(array[2]);
            headsetRecord.rate = Integer.valueOf(array[3]);
            res = headsetRecord;
        } else if (HeadsetFunction.OTAReq.getValue().equals(key)) {
            HeadsetOtaReq headsetOtaReq = new HeadsetOtaReq();
            headsetOtaReq.status = Integer.valueOf(array[1]);
            headsetOtaReq.number = Integer.valueOf(array[2]);
            res = headsetOtaReq;
        } else if (HeadsetFunction.Mode.getValue().equals(key)) {
            HeadsetMode headsetMode = new HeadsetMode();
            headsetMode.mode = Integer.valueOf(array[1]);
            res = headsetMode;
        }
        return res;
    }


    /**
     * Exactly 58 bytes form one stream frame. Longer input is cut into data.length / 58 whole
     * frames and wrapped in an array, and any remainder is dropped, so 130 bytes give 2 frames and
     * lose the last 14. Input shorter than 58 bytes returns null.
     */
    public static Object parserAudio(byte[] data) {
        if (data.length > 58) {
            int size = data.length / 58;
            HeadsetAudioStream[] array = new HeadsetAudioStream[size];
            for (int i = 0; i < size; i++) {
                byte[] bytes = new byte[58];
                System.arraycopy(data, i * 58, bytes, 0, 58);
                array[i] = parserStream(bytes);
            }

            return new HeadsetAudioStreamArray(array);
        } else if (data.length == 58) {
            return parserStream(data);
        } else {
            return null;
        }

    }

    /**
     * Keeps everything after the first 18 bytes as audio and also stores the whole frame. A
     * 58-byte frame gives 40 audio bytes, and a 98-byte frame gives 80. Input shorter than 18
     * bytes makes the array length negative and throws NegativeArraySizeException.
     */
    public static HeadsetAudioStream parserStream(byte[] allDataBytes) {
        //剔除头部数据
        int dataLen = allDataBytes.length - 18;

        byte[] destBytes = new byte[dataLen];
        System.arraycopy(allDataBytes, 18, destBytes, 0, dataLen);
        HeadsetAudioStream stream = new HeadsetAudioStream(destBytes);
        stream.allDataBytes = allDataBytes;
        return stream;
    }

    /**
     * Uses the same framing as parserAudio with 98-byte frames, for call audio. For example, 200
     * bytes give 2 frames and drop the last 4.
     */
    public static Object parserCallAudio(byte[] data) {
        if (data.length > 98) {
            int size = data.length / 98;
            HeadsetAudioStream[] array = new HeadsetAudioStream[size];
            for (int i = 0; i < size; i++) {
                byte[] bytes = new byte[98];
                System.arraycopy(data, i * 98, bytes, 0, 98);
                array[i] = parserStream(bytes);
            }

            return new HeadsetAudioStreamArray(array);
        } else if (data.length == 98) {
            return parserStream(data);
        } else {
            return null;
        }

    }
}
