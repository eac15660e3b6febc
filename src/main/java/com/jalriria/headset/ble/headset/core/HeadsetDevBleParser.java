/*
 * Turns raw notification bytes from the headset into typed objects. parserData reads the bytes as
 * text to pick a route. Packets with the call-stream marker are cut into 98-byte frames, other
 * stream packets into 58-byte frames, and everything else is split on '#' into fields that
 * parserDetail maps onto battery, version, record or OTA-request holders. Both frame paths end in
 * parserStream, which strips an 18-byte header. Results come back as Object, so callers must check
 * the runtime type; null means an unknown command or a stream packet that is too short.
 */
package com.jalriria.headset.ble.headset.core;

import com.jalriria.headset.ble.headset.data.HeadsetAudioStream;
import com.jalriria.headset.ble.headset.data.HeadsetAudioStreamArray;
import com.jalriria.headset.ble.headset.data.HeadsetBattery;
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

    /**
     * The text is built with the platform default charset and used only for matching and logging.
     * The stream paths still work on the original byte array, so audio bytes are never rebuilt
     * from the string.
     */
    public static Object parserData(byte[] value) {
        String appStr = new String(value);
        Logger.log("text【" + value.length + "】 = " + appStr);
        // The call-stream test must come first: every packet containing "*DEV#stream#80" also
        // contains "stream" and would otherwise be cut into 58-byte frames.
        if (appStr.contains("*DEV#stream#80")) {
            return parserCallAudio(value);
        } else if (appStr.contains("stream")) {
            return parserAudio(value);
        } else {
            // For example, "*DEV#battery#80#75#1" becomes "battery#80#75#1" and then ["battery",
            // "80", "75", "1"].
            String replaceRealData = appStr.replace("*DEV#", "");
            String[] array = replaceRealData.split("#");
            Logger.log("array = " + new Gson().toJson(array));
            return parserDetail(array);
        }
    }

    /**
     * Picks a holder by an exact, case-sensitive match of the first field against HeadsetFunction
     * values, and returns null for any other command. Numeric fields go through Integer.valueOf,
     * so a non-numeric field throws NumberFormatException and too few fields throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Object parserDetail(String[] array) {

        Object objData = null;

        String commandStr = array[0];
        if (HeadsetFunction.Battery.getValue().equals(commandStr)) {
            HeadsetBattery headsetBattery = new HeadsetBattery();
            // With the example above, left is 80, right is 75 and repo is 1.
            headsetBattery.left = Integer.valueOf(array[1]);
            headsetBattery.right = Integer.valueOf(array[2]);
            headsetBattery.repo = Integer.valueOf(array[3]);
            objData = headsetBattery;
        } else if (HeadsetFunction.Version.getValue().equals(commandStr)) {
            HeadsetVersion headsetVersion = new HeadsetVersion();
            headsetVersion.softVersion = String.valueOf(array[1]);
            headsetVersion.hardVersion = String.valueOf(array[2]);
            objData = headsetVersion;
        } else if (HeadsetFunction.Record.getValue().equals(commandStr)) {
            HeadsetRecord headsetRecord = new HeadsetRecord();
            // In the packet the order is state, mode, rate, which differs from the field order in
            // HeadsetRecord.
            headsetRecord.state = Integer.valueOf(array[1]);
            headsetRecord.mode = Integer.valueOf(array[2]);
            headsetRecord.rate = Integer.valueOf(array[3]);
            objData = headsetRecord;
        } else if (HeadsetFunction.OTAReq.getValue().equals(commandStr)) {
            HeadsetOtaReq headsetOtaReq = new HeadsetOtaReq();
            headsetOtaReq.status = Integer.valueOf(array[1]);
            headsetOtaReq.number = Integer.valueOf(array[2]);
            objData = headsetOtaReq;
        }

        return objData;
    }

    /**
     * Splits a packet into whole 58-byte frames. With 130 bytes, count is 130 / 58 = 2, frames
     * start at 0 and 58, and the last 14 bytes are dropped. Exactly 58 bytes gives a single
     * HeadsetAudioStream rather than an array, and fewer bytes give null.
     */
    public static Object parserAudio(byte[] value) {
        if (value.length > 58) {
            int count = value.length / 58;
            HeadsetAudioStream[] audios = new HeadsetAudioStream[count];
            for (int i = 0; i < count; i++) {
                byte[] audio = new byte[58];
                System.arraycopy(value, i * 58, audio, 0, 58);
                audios[i] = parserStream(audio);
            }
            return new HeadsetAudioStreamArray(audios);
        } else if (value.length == 58) {
            return parserStream(value);
        } else {
            return null;
        }
    }

    /**
     * Copies everything after an 18-byte header into the payload. A 58-byte frame yields 40 bytes
     * and a 98-byte frame yields 80, the length HeadsetAudioStream marks as a call record. Input
     * shorter than 18 bytes makes dataSize negative and throws NegativeArraySizeException.
     */
    public static HeadsetAudioStream parserStream(byte[] value) {
        int dataSize = value.length - 18;
        byte[] data = new byte[dataSize];
        System.arraycopy(value, 18, data, 0, data.length);
        HeadsetAudioStream headsetAudioStream = new HeadsetAudioStream(data);
        // Keeps the full frame, header included, by reference next to the copied payload.
        headsetAudioStream.allDataBytes = value;
        return headsetAudioStream;
    }

    /**
     * Uses the same framing as parserAudio but with 98-byte frames. 200 bytes give two frames and
     * drop the last 4 bytes, exactly 98 bytes give one stream, and fewer give null.
     */
    public static Object parserCallAudio(byte[] value) {
        if (value.length > 98) {
            int count = value.length / 98;
            HeadsetAudioStream[] audios = new HeadsetAudioStream[count];
            for (int i = 0; i < count; i++) {
                byte[] audio = new byte[98];
                System.arraycopy(value, i * 98, audio, 0, 98);
                audios[i] = parserStream(audio);
            }
            return new HeadsetAudioStreamArray(audios);
        } else if (value.length == 98) {
            return parserStream(value);
        } else {
            return null;
        }
    }


}
