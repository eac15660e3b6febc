/*
 * Decodes typed payloads that arrive from the watch link and passes each decoded result to the
 * listener registered for that type. ReceiverThread creates the ReceiverHandler and owns the
 * callbacks map and log tag that it reads. Each message with what 101 carries a ReceiverData: its
 * type selects a decoding branch and its data bytes are parsed into ObjectHolder.value. Some
 * branches instead drive the file-transfer state in FileE6Handler or FileSendManager, reply
 * through BleMsgManager, save the paired address or send the phone time. After decoding, the
 * registered ResultListener is called only when a value was produced.
 */
package app.file.send;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.ble.callback.ResultListener;
import app.bluetooth.BleManager2;
import app.bluetooth.ByteUtils;
import app.zalrolor.GsonHolder;
import app.zalrolor.HsLogger;
import app.zalrolor.SpUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dalmeto.blesdk.zalrolor.file.entity.MsgBody;
import healthdata.BaseHsData;
import healthdata.BaseHsItem;
import healthdata.BaseHsRecord;
import healthdata.BaseHsValue;
import healthdata.BloodPressRmind;
import healthdata.CalorieHealth;
import healthdata.HsBloodOxygenValue;
import healthdata.HsHeartRateValue;
import healthdata.HsScreenValue;
import healthdata.HsSettingValue;
import healthdata.HsSoundValue;
import healthdata.HsValueItem;
import healthdata.ObjectHolder;
import healthdata.ReceiverLogInfo;
import healthdata.SleepDetailHealth;
import healthdata.SleepHealth;
import healthdata.StepGoal;
import receiver.ReceiverData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does all the decoding for ReceiverThread. It keeps no state of its own beyond the owning thread,
 * whose tag and callbacks map it reads on every message.
 */
public final class ReceiverHandler extends Handler {
    /**
     * The owning thread. It supplies the log tag and the per-type callbacks map, and it is passed
     * to sendAppTime.
     */
    public final ReceiverThread thread;

    /**
     * Only messages with what 101 are decoded, and any other what is ignored. The payload must be
     * a ReceiverData, or the cast throws.
     */
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                ReceiverData rData = (ReceiverData) msg.obj;
                byte[] data = rData.data;
                // Holds the decoded result. Branches that leave value null suppress the listener
                // call at the end, so a null value means nothing is reported.
                ObjectHolder object = new ObjectHolder();
                int log;
                switch (rData.type) {
                    // The payload is UTF-8 JSON whose "alarms" array becomes a list of
                    // BaseHsValue. If the key is missing or the text is not JSON, JSONException is
                    // caught, value stays null and no listener fires.
                    case 257: {
                        String json = ByteUtils.toUtf8String(data);
                        HsLogger.log(thread.tag, "alrams--" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The array is serialized back to text with org.json and parsed again
                            // with Gson, so the shared Gson instance can map each element. An
                            // empty array gives an empty list, which is still reported.
                            String alrams = jsonObject.getJSONArray("alarms").toString();
                            ArrayList<BaseHsValue> alarmList = new ArrayList<>();
                            if (!TextUtils.isEmpty(alrams)) {
                                for (JsonElement element : new JsonParser().parse(alrams).getAsJsonArray()) {
                                    alarmList.add(GsonHolder.GSON.fromJson(element, BaseHsValue.class));
                                }
                            }
                            object.value = alarmList;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HsLogger.log(thread.tag, "JSONException--" + e.getMessage());
                        }
                        break;
                    }
                    // Each of these types carries one number or status. The whole payload is
                    // decoded as a little-endian int and reported unchanged.
                    case 258:
                    case 259:
                    case 262:
                    case 515:
                    case 1026:
                    case 1286:
                    case 1542:
                    case 1798:
                    case 2054:
                    case 2561:
                    case 2817:
                    case 2818:
                    case 3330:
                    case 3585:
                    case 3586:
                    case 3842:
                    case 4097:
                    case 4353:
                    case 4610:
                    case 4866:
                    case 5121:
                    case 5122:
                    case 5377:
                    case 5378:
                    case 5633:
                    case 5634:
                    case 5890:
                    case 6401:
                    case 6913:
                    case 8194:
                    case 8196:
                    case 8450:
                    case 8706:
                    case 8708:
                    case 8964:
                    case 9217:
                    case 9220:
                    case 9473:
                    case 9729:
                    case 9985:
                    case 10241:
                    case 11521:
                    case 11777:
                        log = ByteUtils.bytesToLittleEndianInt(data);
                        HsLogger.log(thread.tag, "req_state--" + log);
                        object.value = log;
                        break;
                    // Uses the same decoding as the group above; only the log label differs.
                    case 261:
                        int findPhone = ByteUtils.bytesToLittleEndianInt(rData.data);
                        object.value = findPhone;
                        HsLogger.log(thread.tag, "TYPE_FINDPHONE_MSG--" + findPhone);
                        break;
                    case 513:
                    case 1025:
                        log = ByteUtils.bytesToLittleEndianInt(data);
                        HsLogger.log(thread.tag, "dialSwithState--" + log);
                        object.value = log;
                        break;
                    case 514:
                        // Unlike every other int branch, data goes through ByteUtils.bytesReverse
                        // before the little-endian decode.
                        ByteUtils.bytesReverse(data);
                        log = ByteUtils.bytesToLittleEndianInt(data);
                        HsLogger.log(thread.tag, "TYPE_SET_TIME--" + log);
                        object.value = log;
                        break;
                    // The JSON is parsed into a BaseHsRecord, and a parse failure is logged and
                    // turned into null. value is then set to null regardless, so a listener
                    // registered for this type is never called.
                    case 769: {
                        String json = ByteUtils.toUtf8String(data);
                        BaseHsRecord record;
                        try {
                            record = GsonHolder.GSON.fromJson(json, BaseHsRecord.class);
                        } catch (Exception e) {
                            Log.e("jsonUtil", "Exception---stringToObject--fail--" + e.getMessage());
                            record = null;
                        }
                        NullChecks.checkNull(record);
                        HsLogger.log(thread.tag, "TYPE_GET_WATCH_INFO--" + "null");
                        object.value = null;
                        break;
                    }
                    // Only logged; nothing is decoded and no listener is called.
                    case 773: {
                        HsLogger.log(thread.tag, "TYPE_GET_WEATHER--");
                        break;
                    }
                    // Handles the status reply for a file sent through FileE6Handler. Pending
                    // message 102 on its handler is cleared first, before the reply is looked at
                    // and even when there is no file data.
                    case 774: {
                        log = ByteUtils.bytesToLittleEndianInt(data);
                        HsLogger.log(thread.tag, "file_state_e6--" + log);
                        FileE6Handler e6Handler = FileE6Handler.getInstance();
                        e6Handler.handler.removeMessages(102);
                        if (e6Handler.fileData == null) {
                            break;
                        }
                        HsLogger.log("FileE6Handler", "setSendState--" + e6Handler.fileData.length);
                        // Status 1 sends back one LRC byte computed over the whole fileData on
                        // channel 6, type 2054, with FileNextStepListener handling the result. Any
                        // other status moves FileE6Handler to state 5. value is never set in this
                        // branch.
                        if (log == 1) {
                            MsgBody body = new MsgBody();
                            body.setChannel(6);
                            body.setType(2054);
                            body.setData(new byte[]{ByteUtils.calculateLrc(e6Handler.fileData)});
                            BleMsgManager.getInstance().sendMsg(body, new FileNextStepListener(e6Handler));
                            break;
                        }
                        HsLogger.log("FileE6Handler", "\u8868\u7aef\u63a5\u6536\u5931\u8d25");
                        e6Handler.notifyState(5);
                        break;
                    }
                    case 1029:
                    case 2310: {
                        // Only the first byte counts: 1 moves FileE6Handler to state 7 and
                        // anything else to state 8. An empty payload throws on the index.
                        int result = data[0] & 0xFF;
                        HsLogger.log(thread.tag, "TYPE_DIAL_INSTALL_RESULT--" + result);
                        if (result == 1) {
                            FileE6Handler.getInstance().notifyState(7);
                        } else {
                            FileE6Handler.getInstance().notifyState(8);
                        }
                        break;
                    }
                    case 1030:
                        log = ByteUtils.bytesToLittleEndianInt(data);
                        HsLogger.log(thread.tag, "TYPE_LOSS_FILE_PAGE--" + log);
                        // The decoded count is stored one lower. A reply decoding to 5 sets
                        // pendingCount to 4, and a reply of 0 sets it to -1.
                        FileE6Handler.getInstance().pendingCount = log - 1;
                        break;
                    case 1281: {
                        // Defaults to 0, which is still reported. The 8-byte little-endian size is
                        // read from bytes 1 to 8 only when the first byte is 1 and at least 9
                        // bytes arrived. For example, 01 00 00 00 40 00 00 00 00 gives 1073741824.
                        long sdcardStorage = 0;
                        if ((data[0] & 0xFF) == 1 && data.length > 8) {
                            byte[] sdcard = new byte[8];
                            System.arraycopy(data, 1, sdcard, 0, 8);
                            sdcardStorage = ByteBuffer.wrap(sdcard).order(ByteOrder.LITTLE_ENDIAN).getLong();
                        }
                        HsLogger.log(thread.tag, "TYPE_GET_SDCARD_STORAGE--" + sdcardStorage);
                        object.value = sdcardStorage;
                        break;
                    }
                    case 1793:
                        log = ByteUtils.bytesToLittleEndianInt(data);
                        HsLogger.log(thread.tag, "batty--" + log);
                        object.value = log;
                        break;
                    // Follows the same flow as the 774 branch but for FileSendManager. Its
                    // MSG_TIME_OUT is removed first. Status 1 sends the LRC of pendingData on
                    // channel 16, type 8964, with VerifyCallback, and any other status calls
                    // reset(5). A null pendingData stops the branch right after the timeout is
                    // removed.
                    case 2566: {
                        log = ByteUtils.bytesToLittleEndianInt(data);
                        HsLogger.log(thread.tag, "file_state--" + log);
                        FileSendManager sendManager = FileSendManager.getInstance();
                        sendManager.handler.removeMessages(FileSendHandler2.MSG_TIME_OUT);
                        if (sendManager.pendingData == null) {
                            break;
                        }
                        HsLogger.log("FileHandler", "setSendState--" + sendManager.pendingData.length);
                        if (log == 1) {
                            MsgBody body = new MsgBody();
                            body.setChannel(16);
                            body.setType(8964);
                            body.setData(new byte[]{ByteUtils.calculateLrc(sendManager.pendingData)});
                            BleMsgManager.getInstance().sendMsg(body, new VerifyCallback(sendManager));
                            break;
                        }
                        HsLogger.log("FileHandler", "\u8868\u7aef\u63a5\u6536\u5931\u8d25");
                        sendManager.reset(5);
                        break;
                    }
                    case 2822:
                        log = ByteUtils.bytesToLittleEndianInt(data);
                        HsLogger.log(thread.tag, "cacle_state--" + log);
                        object.value = log;
                        // Status 1 also moves FileE6Handler to state 3. The decoded value is
                        // reported whatever it is.
                        if (log == 1) {
                            FileE6Handler.getInstance().notifyState(3);
                        }
                        break;
                    // Works like type 769: the JSON is parsed into BaseHsData only for the null
                    // check, and nothing is ever reported.
                    case 3841: {
                        String json = ByteUtils.toUtf8String(data);
                        BaseHsData hsData;
                        try {
                            hsData = GsonHolder.GSON.fromJson(json, BaseHsData.class);
                        } catch (Exception e) {
                            Log.e("jsonUtil", "Exception---stringToObject--fail--" + e.getMessage());
                            hsData = null;
                        }
                        NullChecks.checkNull(hsData);
                        object.value = null;
                        break;
                    }
                    case 4098:
                        HsLogger.log(thread.tag, "TYPE_SET_PHONEINFO--" + ByteUtils.toHexString(data));
                        // Reads the first byte of the payload. A value of 2 also sends the phone
                        // time through the owning thread, and the byte is reported in either case.
                        int app = data[0] & 0xFF;
                        if (app == 2) {
                            ReceiverThread.sendAppTime(thread);
                        }
                        object.value = app;

                        break;
                    case 4101:
                        HsLogger.log(thread.tag, "TYPE_PAIR_SUCCESS--" + ByteUtils.toHexString(data));
                        int pair = data[0] & 0xFF;
                        // On 1, the remaining bytes become the saved address, each written as two
                        // upper-case hex digits joined by colons, so AB 01 2F gives "AB:01:2F".
                        // The phone time is sent afterwards. Nothing is put into value, so no
                        // listener is called for this type.
                        if (pair == 1) {
                            int len = data.length - 1;
                            byte[] macBytes = new byte[len];
                            System.arraycopy(data, 1, macBytes, 0, len);
                            StringBuffer macSb = new StringBuffer();
                            for (int i = 0; i < len; i++) {
                                macSb.append(String.format("%02x", macBytes[i]).toUpperCase());
                                if (i != len - 1) {
                                    macSb.append(":");
                                }


                            }
                            // SpUtils2.instance is created here on first use if nothing has set it
                            // yet.
                            if (SpUtils2.instance == null) {
                                SpUtils2.instance = new SpUtils2();
                            }
                            SpUtils2.instance.saveMac(macSb.toString());
                            ReceiverThread.sendAppTime(thread);
                        }
                        break;
                    case 4357: {
                        HsLogger.log(thread.tag, "TYPE_SURE_PAIR--" + ByteUtils.toHexString(data));
                        // Only values 1 and 2 are reported, and on 1 BleManager2.reset() runs
                        // first. Any other value leaves value null.
                        int surePair = data[0] & 0xFF;
                        if (surePair == 2) {
                            object.value = surePair;
                        } else if (surePair == 1) {
                            // 表端取消配对：断开 sdk 自己的 gatt 连接
                            BleManager2.reset();
                            object.value = surePair;
                        }
                        break;
                    }
                    case 4613: {
                        // The unsigned first byte is reported unchanged.
                        int undState = data[0] & 0xFF;
                        HsLogger.log(thread.tag, "TYPE_UNDUND_STATE--" + undState);
                        object.value = undState;
                        break;
                    }
                    case 5889: {
                        log = ByteUtils.bytesToLittleEndianInt(data);
                        HsLogger.log(thread.tag, "TYPE_GET_NOW_DIALID--" + log);
                        object.value = log;
                        break;
                    }
                    case 6657: {
                        // Reads three single-byte fields: brightness, duration and raising, where
                        // raising is true only for exactly 1. At least 3 bytes are required or the
                        // indexing throws.
                        HsScreenValue screenValue = new HsScreenValue();
                        screenValue.brightness = data[0] & 0xFF;
                        screenValue.duration = data[1] & 0xFF;
                        screenValue.raising = (data[2] & 0xFF) == 1;
                        object.value = screenValue;
                        break;
                    }
                    case 7169: {
                        // Reads five bytes in a fixed order. The last two are switches that are on
                        // only when the byte is exactly 1.
                        HsSoundValue soundValue = new HsSoundValue();
                        soundValue.volume = data[0] & 0xFF;
                        soundValue.ringtone = data[1] & 0xFF;
                        soundValue.media = data[2] & 0xFF;
                        soundValue.ringSwitch = (data[3] & 0xFF) == 1;
                        soundValue.vibrationSwitch = (data[4] & 0xFF) == 1;
                        object.value = soundValue;
                        break;
                    }
                    case 7681: {
                        // Reads four bytes in order: duration, the reminder flag (true only for
                        // 1), range and range value.
                        HsHeartRateValue heartRateValue = new HsHeartRateValue();
                        heartRateValue.duration = data[0] & 0xFF;
                        heartRateValue.remindOpen = (data[1] & 0xFF) == 1;
                        heartRateValue.range = data[2] & 0xFF;
                        heartRateValue.rangeValue = data[3] & 0xFF;
                        object.value = heartRateValue;
                        break;
                    }
                    case 7937: {
                        // Copies three unsigned bytes into first, second and third without
                        // interpreting them.
                        HsSettingValue settingValue = new HsSettingValue();
                        byte first = data[0];
                        byte second = data[1];
                        byte third = data[2];
                        settingValue.first = first & 0xFF;
                        settingValue.second = second & 0xFF;
                        settingValue.third = third & 0xFF;
                        object.value = settingValue;
                        break;
                    }
                    case 8961:
                        // Only 0 and 1 are reported; any other value is logged and dropped.
                        log = data[0] & 0xFF;
                        HsLogger.log(thread.tag, "TYPE_OPEN_GESTURE_PHOTO--" + log);
                        if ((log == 0) || (log == 1)) {
                            object.value = log;
                        }
                        break;
                    case 9732: {
                        HsLogger.log(thread.tag, "TYPE_RECEIVER_LOG_INFO--" + ByteUtils.toHexString(data));
                        // A one-byte payload is reported as that unsigned byte. A longer one is
                        // UTF-8 JSON parsed into ReceiverLogInfo, and a failed parse leaves null,
                        // which suppresses the listener. In the longer case a reply of type 9988
                        // carrying ByteUtils.intToBytes(2, 1) is sent on channel 16 without a
                        // listener, whether or not the parse succeeded.
                        if (data.length == 1) {
                            object.value = data[0] & 0xFF;
                        } else {
                            String info = ByteUtils.toUtf8String(data);
                            HsLogger.log(thread.tag, "TYPE_RECEIVER_LOG_INFO--" + info);
                            ReceiverLogInfo logInfo;
                            try {
                                logInfo = GsonHolder.GSON.fromJson(info, ReceiverLogInfo.class);
                            } catch (Exception e) {
                                Log.e("jsonUtil", "Exception---stringToObject--fail--" + e.getMessage());
                                logInfo = null;
                            }
                            object.value = logInfo;
                            FileSendManager.getInstance();
                            MsgBody body = new MsgBody();
                            body.setChannel(16);
                            body.setType(9988);
                            body.setData(ByteUtils.intToBytes(2, 1));
                            BleMsgManager.getInstance().sendMsg(body, null);
                        }
                        break;
                    }
                    case 10497:
                        // Reads six bytes in order, each unsigned: enable (true only for 1), hour,
                        // minute, systolic, diastolic and dbp_start.
                        byte enable = data[0];
                        BloodPressRmind bloodPressRmind = new BloodPressRmind();
                        byte hour = data[1];
                        byte minute = data[2];
                        byte systolic = data[3];
                        byte diastolic = data[4];
                        byte dbp_start = data[5];
                        bloodPressRmind.enable = (enable & 0xFF) == 1;
                        bloodPressRmind.hour = hour & 0xFF;
                        bloodPressRmind.minute = minute & 0xFF;
                        bloodPressRmind.systolic = systolic & 0xFF;
                        bloodPressRmind.diastolic = diastolic & 0xFF;
                        bloodPressRmind.dbp_start = dbp_start & 0xFF;
                        object.value = bloodPressRmind;
                        HsLogger.log(thread.tag, "TYPE_GET_SLEEP_REMINDER--" + new Gson().toJson(object.value));
                        break;
                    case 10753: {
                        // The first byte is the sport type and the rest is a list of 2-byte
                        // little-endian step values. A trailing odd byte is dropped by the integer
                        // division. For data 03 10 27 20 4E the result is sport type 3 with steps
                        // 10000 and 20000. An empty payload throws because the copy array gets a
                        // negative size.
                        StepGoal stepGoal = new StepGoal();
                        byte sportType = data[0];
                        byte[] segData = new byte[data.length - 1];
                        System.arraycopy(data, 1, segData, 0, segData.length);
                        int seg = 2;
                        int count = segData.length / seg;
                        ArrayList<Integer> stepList = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            Log.i(thread.tag, i + "/" + count);
                            byte step[] = new byte[seg];
                            System.arraycopy(segData, i * seg, step, 0, seg);
                            int stepNum = ByteUtils.bytesToLittleEndianInt(step);
                            stepList.add(stepNum);
                        }
                        stepGoal.sportType = sportType & 0xFF;
                        stepGoal.stepList = stepList;
                        object.value = stepGoal;
                        break;
                    }
                    case 11009: {
                        // Calories are the first four bytes as a little-endian int. After that,
                        // byte 4 is unsaturatedFat, byte 5 is cholesterol and byte 6 is
                        // saturated_fat, so the payload needs at least 7 bytes.
                        byte[] calByte = new byte[4];
                        System.arraycopy(data, 0, calByte, 0, 4);
                        CalorieHealth health = new CalorieHealth();
                        health.calorie = ByteUtils.bytesToLittleEndianInt(calByte);
                        byte saturated_fat = data[6];
                        byte unsaturatedFat = data[4];
                        byte cholesterol = data[5];
                        health.saturated_fat = saturated_fat & 0xFF;
                        health.unsaturatedFat = unsaturatedFat & 0xFF;
                        health.cholesterol = cholesterol & 0xFF;
                        object.value = health;
                        break;
                    }
                    case 11265: {
                        // sleepYMD is a 2-byte little-endian value from bytes 0 and 1. Six single
                        // bytes follow: deep sleep, awake, shallow sleep, asleep, and the asleep
                        // start hour and minute. At least 8 bytes are needed.
                        SleepHealth health = new SleepHealth();
                        byte[] sleepYMDByte = new byte[2];
                        System.arraycopy(data, 0, sleepYMDByte, 0, 2);
                        health.sleepYMD = ByteUtils.bytesToLittleEndianInt(sleepYMDByte);
                        byte deep_sleep = data[2];
                        byte awake = data[3];
                        byte shallow_sleep = data[4];
                        byte asleep = data[5];
                        byte asleep_start_hour = data[6];
                        byte asleep_start_minute = data[7];
                        health.deep_sleep = deep_sleep & 0xFF;
                        health.awake = awake & 0xFF;
                        health.shallow_sleep = shallow_sleep & 0xFF;
                        health.asleep = asleep & 0xFF;
                        health.asleep_start_hour = asleep_start_hour & 0xFF;
                        health.asleep_start_minute = asleep_start_minute & 0xFF;
                        object.value = health;
                        break;
                    }
                    // These types share one layout and produce a list of HsValueItem. Each item's
                    // date is the record's seconds times 1000, formatted as yyyy-MM-dd in the
                    // device's default time zone. Its time is the raw seconds and its value the
                    // unsigned byte, both stored as strings.
                    case 16385:
                    case 16641:
                    case 17153:
                    case 17409:
                    case 17665:
                    case 17921:
                    case 18177: {
                        // each record: 4-byte timestamp in seconds followed by a 1-byte value
                        ArrayList<HsValueItem> valueItems = new ArrayList<>();
                        // A length that is not a multiple of 5 skips parsing entirely, so the
                        // listener receives an empty list rather than nothing. 10 bytes give two
                        // items, and 11 bytes give none.
                        if (data.length % 5 == 0) {
                            for (int i = 0; i < data.length; i += 5) {
                                Log.i("getValueItem", "item--" + i);
                                byte[] time = new byte[4];
                                System.arraycopy(data, i, time, 0, 4);
                                byte value = data[i + 4];
                                long timeNum = ByteUtils.bytesToLittleEndianInt(time);
                                String timeLog = "time--" + timeNum;
                                if (!HsLogger.silent) {
                                    Log.i("getValueItem", timeLog);
                                }
                                int itemValue = value & 0xFF;
                                String date = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(1000L * timeNum));
                                HsValueItem item = new HsValueItem();
                                item.date = date;
                                item.time = "" + timeNum;
                                item.value = "" + itemValue;
                                valueItems.add(item);
                            }
                        }
                        object.value = valueItems;
                        break;
                    }
                    // Uses the same scheme as type 257, but reads the "recs" array and maps it to
                    // BaseHsItem. A missing key or invalid JSON leaves value null.
                    case 18689:
                        String json = ByteUtils.toUtf8String(data);
                        HsLogger.log(thread.tag, "sports--" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String recs = jsonObject.getJSONArray("recs").toString();
                            ArrayList<BaseHsItem> recList = new ArrayList<>();
                            if (!TextUtils.isEmpty(recs)) {
                                for (JsonElement element : new JsonParser().parse(recs).getAsJsonArray()) {
                                    recList.add(GsonHolder.GSON.fromJson(element, BaseHsItem.class));
                                }
                            }
                            object.value = recList;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HsLogger.log(thread.tag, "JSONException--" + e.getMessage());
                        }
                        break;
                    // An empty payload or a leading 0 reports an empty list. Otherwise, the bytes
                    // after the first are split into length-prefixed items, and each item of at
                    // least 12 bytes becomes a SleepDetailHealth.
                    case 19201: {
                        HsLogger.log("getSleepItem", "content-" + ByteUtils.toHexString(data) + "--len-" + data.length);
                        ArrayList<SleepDetailHealth> healthDetails = new ArrayList<>();
                        if (data.length != 0 && (data[0] & 0xFF) != 0) { // 0 means no data
                            byte[] segData = new byte[data.length - 1];
                            System.arraycopy(data, 1, segData, 0, segData.length);

                            // items are stored as a 2-byte length followed by that many bytes
                            ArrayList<byte[]> items = new ArrayList<>();
                            int count = 0;
                            int seg = 2;
                            // Parsing stops at the first length that would run past the end, so a
                            // truncated tail is dropped while earlier items are kept. For segData
                            // 03 00 AA BB CC, the first item is AA BB CC and count moves to 5,
                            // which ends the loop.
                            while (count + seg <= segData.length) {
                                byte[] state = new byte[seg];
                                System.arraycopy(segData, count, state, 0, seg);
                                int dataLen = ByteUtils.bytesToLittleEndianInt(state);
                                HsLogger.log("getSleepItem", "dataLen-" + dataLen);
                                if (dataLen < 0 || dataLen > segData.length - count - seg) {
                                    break;
                                }
                                byte[] item = new byte[dataLen];
                                System.arraycopy(segData, count + seg, item, 0, dataLen);
                                count = count + dataLen + seg;
                                items.add(item);
                            }
                            for (byte[] datas : items) {
                                HsLogger.log("getSleepItem", "datasss--" + ByteUtils.toHexString(datas));
                                // Items shorter than 12 bytes are skipped with no log beyond the
                                // hex dump above.
                                if (datas.length < 12) {
                                    continue;
                                }
                                SleepDetailHealth health = new SleepDetailHealth();
                                // Each item has a fixed layout. Byte 0 is deep sleep minutes and
                                // byte 1 is the sleep type. Bytes 2 to 5 and 6 to 9 are the
                                // little-endian start and end times. Byte 10 is sleep minutes and
                                // byte 11 is awake minutes.
                                byte deepSleepMinute = datas[0];

                                int sleepType = datas[1] & 0xFF;
                                HsLogger.log("getSleepItem", "sleepType--" + sleepType);
                                byte[] startTime = new byte[4];
                                System.arraycopy(datas, 2, startTime, 0, 4);
                                byte[] endTime = new byte[4];
                                System.arraycopy(datas, 6, endTime, 0, 4);
                                health.deepSleepMinute = deepSleepMinute & 0xFF;
                                health.sleepType = sleepType;
                                health.startTime = ByteUtils.bytesToLittleEndianInt(startTime);
                                health.endTime = ByteUtils.bytesToLittleEndianInt(endTime);
                                byte sleepMin = datas[10];
                                byte awakeMin = datas[11];
                                health.sleepMin = sleepMin & 0xFF;
                                health.awakeMin = awakeMin & 0xFF;
                                // Only sleep type 1 with at least 20 bytes carries eight more
                                // single-byte fields in bytes 12 to 19, followed by blood oxygen
                                // records.
                                if (sleepType == 1 && datas.length >= 20) {
                                    byte lowValue = datas[12];
                                    byte meanValue = datas[13];
                                    byte heightValue = datas[14];
                                    byte eliminationOfMinSpO2Value = datas[15];
                                    byte bloodOxygenNum = datas[16];
                                    byte temper_value_num = datas[17];
                                    byte sleepParamNum = datas[18];
                                    byte bloodMinute = datas[19];
                                    health.lowValue = lowValue & 0xFF;
                                    health.meanValue = meanValue & 0xFF;
                                    health.heightValue = heightValue & 0xFF;
                                    health.eliminationOfMinSpO2Value = eliminationOfMinSpO2Value & 0xFF;
                                    health.bloodOxygenNum = bloodOxygenNum & 0xFF;
                                    health.temper_value_num = temper_value_num & 0xFF;
                                    health.sleepParamNum = sleepParamNum & 0xFF;
                                    health.bloodMinute = bloodMinute & 0xFF;
                                    // The tail after byte 19 is read as 5-byte records: a 4-byte
                                    // little-endian time and a 1-byte value. A tail whose length
                                    // is not a multiple of 5 gives an empty bloodValue list, and a
                                    // missing tail leaves bloodValue unset. A 25-byte item gives
                                    // one record from bytes 20 to 24.
                                    byte[] endValue = new byte[datas.length - 20];
                                    if (endValue.length > 0) {
                                        System.arraycopy(datas, 20, endValue, 0, endValue.length);
                                        ArrayList<HsBloodOxygenValue> bloodValue = new ArrayList<>();

                                        if (endValue.length % 5 == 0) {
                                            ArrayList<HsBloodOxygenValue> bloodItem = new ArrayList<>();
                                            for (int i = 0; i < endValue.length; i += 5) {
                                                byte[] time = new byte[4];
                                                System.arraycopy(endValue, i, time, 0, 4);
                                                byte value = endValue[i + 4];
                                                long timeNum = ByteUtils.bytesToLittleEndianInt(time);
                                                HsBloodOxygenValue item = new HsBloodOxygenValue();
                                                item.time = timeNum;
                                                item.value = value & 0xFF;
                                                bloodItem.add(item);
                                            }
                                            bloodValue.addAll(bloodItem);
                                        }
                                        health.bloodValue = bloodValue;
                                    }
                                }
                                healthDetails.add(health);
                            }
                        }

                        object.value = healthDetails;
                        break;
                    }
                    case 20485: {
                        // Only logged; value stays null, so no listener is called. The copy needs
                        // at least 3 bytes.
                        int sportTag = data[0] & 0xFF;
                        byte[] session = new byte[2];
                        System.arraycopy(data, 1, session, 0, 2);
                        ByteUtils.bytesToLittleEndianInt(session);
                        HsLogger.log(thread.tag, "TYPE_SPORT_STATE--" + sportTag);
                        break;
                    }
                    case 25349: {
                        // Clears any pending MSG_RECEIVE_SEND_BACK on FileSendManager's handler
                        // when that handler exists. Nothing is reported.
                        Handler sendHandler = FileSendManager.getInstance().handler;
                        if (sendHandler != null) {
                            sendHandler.removeMessages(FileSendHandler2.MSG_RECEIVE_SEND_BACK);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Listeners are looked up by message type in the thread's callbacks map and must
                // be ResultListener instances. A type with no entry, or a null value, is skipped
                // silently. The listener runs on this handler's looper.
                if (thread.callbacks.containsKey(rData.type)) {
                    if (object.value != null) {
                        ((ResultListener) thread.callbacks.get(rData.type)).onSuccess(object);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The looper decides which thread runs handleMessage. ReceiverThread passes the main looper,
     * so decoding and listener calls happen on the main thread.
     */
    public ReceiverHandler(ReceiverThread thread, Looper mainLooper) {
        super(mainLooper);
        this.thread = thread;
    }
}
