/*
 * Reassembles multi-packet heart-rate records (first byte 0x15) and timed blood-oxygen,
 * blood-pressure and temperature records (first byte 0x1B) from the watch into EspWatchTimingData.
 * parserReadData stores each packet in the shared packets list. A packet with index 0 starts a new
 * batch and carries the total packet count. Once the list holds that many packets, it calls
 * parseHeartRateData or parseTimingData. Decoding a full batch drops the index-0 packet, reads the
 * day's timestamp from the next packet, spreads the samples over five-minute slots from local
 * midnight, and clears the list. Calls made before a batch is complete return null. Both record
 * kinds share one list and one count, so their batches must not interleave.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.timing.EspWatchTimingData;
import common.ble.sdk.part_data.data.watch.timing.EspWatchTimingPart;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EspWatchTimingDataParser implements BaseEspWatchParser<EspWatchTimingData> {

    private static EspWatchTimingDataParser instance = new EspWatchTimingDataParser();

    /**
     * Set to true after a heart-rate batch completes or a 0xFF heart-rate packet arrives, and to
     * false while a batch is still arriving.
     */
    private boolean receiveHrWhole = false;

    /**
     * Packets of the batch in progress, in arrival order, including the index-0 packet that the
     * batch decoders remove first.
     */
    private List<byte[]> packets = new ArrayList<>();

    /**
     * Packet count announced by the index-0 packet; the batch is complete when packets.size()
     * reaches this count.
     */
    private int totalPacketCount = 0;

    /**
     * Heart-rate packets counted since the last index-0 packet, used to spot a skipped index.
     */
    private int currentPacketCount = 0;

    /**
     * There is one shared instance, so every caller feeds the same buffer.
     */
    public static EspWatchTimingDataParser getInstance() {
        return instance;
    }

    private EspWatchTimingDataParser() {
    }

    public boolean isReceiveHrWhole() {
        return receiveHrWhole;
    }

    /**
     * Clears the flag, the announced count and the buffered packets; currentPacketCount keeps its
     * value until the next index-0 heart-rate packet resets it.
     */
    public void releaseFlag() {
        receiveHrWhole = false;
        totalPacketCount = 0;
        packets.clear();
    }

    @Override
    public EspWatchTimingData parserReadData(byte[] values) {
        EspWatchTimingData data = null;
        int type = EspDataUtil.byte2IntLR(values[0]);
        // Byte 0 selects the record kind; any other value returns null without touching the
        // buffered state.
        if (type == 0x15) {
            // 心率数据
            int packageIndex = EspDataUtil.byte2IntLR(values[1]);
            // Index 0xFF parses whatever is buffered; parseHeartRateData returns null unless the
            // list already holds totalPacketCount packets.
            if (packageIndex == 0xFF) {
                receiveHrWhole = true;
                data = parseHeartRateData();
            } else {
                if (packageIndex == 0) {
                    receiveHrWhole = false;
                    currentPacketCount = 0;
                    // Heart-rate packets put the index at byte 1 and, in the index-0 packet, the
                    // total count at byte 2.
                    totalPacketCount = EspDataUtil.byte2IntLR(values[2]);
                    CommonBleLog.log("总包数:" + totalPacketCount);
                    packets.clear();
                }
                packets.add(values);
                // Indexes run 0, 1, 2 and so on, so index k should be the (k+1)th packet counted;
                // a gap is only logged here, because the size check below sets the final flag.
                if ((packageIndex + 1) == ++currentPacketCount) {
                    receiveHrWhole = true;
                    CommonBleLog.log("心率数据接收 暂未丢包（未跳包）") ;
                } else {
                    // 丢包
                    CommonBleLog.log("心率数据接收 发现丢包") ;
                    receiveHrWhole = false;
                }

                // Completion is judged by count alone: with totalPacketCount 24, the 24th stored
                // packet triggers parsing, and currentPacketCount is reset for the next batch.
                if (packets.size() == totalPacketCount) {
                    receiveHrWhole = true;
                    currentPacketCount = 0;
                    data = parseHeartRateData();
                } else {
                    CommonBleLog.log("数据暂未接收完整") ;
                    receiveHrWhole = false;
                }

            }
        } else if (type == 0x1B) {
            // 定时数据
            int packageIndex = EspDataUtil.byte2IntLR(values[2]);

            // For timed data, the index sits at byte 2 and the count at byte 3; index 0xFF marks a
            // day with no samples, which is decoded from this packet alone.
            if (packageIndex == 0xFF) {
                // 空的定时数据
                data = parseTimingData(true, values);
            } else {
                if (packageIndex == 0) {
                    totalPacketCount = EspDataUtil.byte2IntLR(values[3]);
                    CommonBleLog.log("总包数:" + totalPacketCount);
                    packets.clear();
                }
                packets.add(values);
                // Unlike the heart-rate path, no gap check is made here and receiveHrWhole is left
                // unchanged.
                if (packets.size() == totalPacketCount) {
                    data = parseTimingData(false, null);
                }
            }
        }

        return data;
    }

    /**
     * With isEmpty set, bytes is the single 0xFF packet, and only the kind and the date are filled
     * in, with an empty parts list; otherwise bytes is unused and the buffered batch is decoded.
     */
    private EspWatchTimingData parseTimingData(boolean isEmpty, byte[] bytes) {
        EspWatchTimingData data = new EspWatchTimingData();
        if (isEmpty) {
            // 接下来要区分是 BO BP TMEPR
            CommonBleLog.log("定时数据里面是空数据");
            // Kind codes 1, 2 and 3 select BO, BP and TEMP; any other code leaves the kind unset.
            int type = EspDataUtil.byte2IntLR(bytes[1]);
            if (type == 0x01) {
                data.setEspWatchHealthEnum(EspMeasureTypeEnum.BO);
            } else if (type == 0x02) {
                data.setEspWatchHealthEnum(EspMeasureTypeEnum.BP);
            } else if (type == 0x03) {
                data.setEspWatchHealthEnum(EspMeasureTypeEnum.TEMP);
            }
            // Bytes 3 to 6 hold seconds since the epoch, combined by byte2IntRL and scaled to
            // milliseconds for SimpleDateFormat.
            long time = ((long) EspDataUtil.byte2IntRL(bytes[3], bytes[4], bytes[5], bytes[6])) * 1000;
            // The date is formatted in the device's default time zone, so the same timestamp can
            // give a different day in another zone.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
            data.setDate(date);
            data.setEspWatchTimingParts(new ArrayList<>());
        } else {
            if (packets.size() == totalPacketCount) {
                // 接下来要区分是 BO BP TMEPR
                packets.remove(0);
                List<EspWatchTimingPart> parts = new ArrayList<>();
                // After the index-0 packet is removed, the first remaining packet holds the kind,
                // the timestamp and the first six samples.
                byte[] packet = this.packets.get(0);


                int type = EspDataUtil.byte2IntLR(packet[1]);
                if (type == 0x01) {
                    data.setEspWatchHealthEnum(EspMeasureTypeEnum.BO);
                } else if (type == 0x02) {
                    data.setEspWatchHealthEnum(EspMeasureTypeEnum.BP);
                } else if (type == 0x03) {
                    data.setEspWatchHealthEnum(EspMeasureTypeEnum.TEMP);
                }
                long time = ((long) EspDataUtil.byte2IntRL(packet[3], packet[4], packet[5], packet[6])) * 1000;

                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
                data.setDate(date);

                // Parsing the formatted date back gives local midnight of that day, which is the
                // origin of every sample slot; if parsing fails, the raw timestamp stays.
                try {
                    time = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // i counts five-minute slots across all packets and still advances for skipped
                // zero samples, so each sample keeps its place in the day.
                int i = 0;


                int index = 7;

                // Six 2-byte samples sit at bytes 7 to 18; slot i starts i * 300000 ms after
                // midnight, so slot 12 falls at 01:00.
                for (int j = 0; j < 12; j+= 2) {
                    if (type == 0x01) {
                        int value = EspDataUtil.byte2IntRL(packet[index++], packet[index++]);
                        if (value > 0) {
                            long hrTime = (i * 5 * 60 * 1000L) + time;
                            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                            EspWatchTimingPart part = new EspWatchTimingPart();
                            part.setTime(hrTime / 1000);
                            part.setDate(dateTime);
                            part.setBoValue(value);
                            parts.add(part);
                        }
                    } else if (type == 0x02) {
                        // Blood pressure uses one byte per value, high then low, and a sample is
                        // kept only when both values are nonzero.
                        int h = EspDataUtil.byte2IntRL(packet[index++]);
                        int l = EspDataUtil.byte2IntRL(packet[index++]);
                        if (h > 0 && l > 0) {
                            long hrTime = (i * 5 * 60 * 1000L) + time;
                            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                            EspWatchTimingPart part = new EspWatchTimingPart();
                            part.setTime(hrTime / 1000);
                            part.setDate(dateTime);
                            part.setBpHValue(h);
                            part.setBpLValue(l);
                            parts.add(part);
                        }
                    } else if (type == 0x03) {
                        int value = EspDataUtil.byte2IntRL(packet[index++], packet[index++]);
                        // Temperature is a signed 16-bit value in tenths: 0x0172 (370) gives 37.0,
                        // while 0xFF9C has bit 15 set, so its magnitude is 65536 - 65436 = 100 and
                        // it gives -10.0.
                        boolean negative = (value & 0x8000) > 0;
                        if (negative) { // 这是负数
                            value = 65535 - value + 1;
                        }
                        if (value > 0) {
                            long hrTime = (i * 5 * 60 * 1000L) + time;
                            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                            EspWatchTimingPart part = new EspWatchTimingPart();
                            part.setTime(hrTime / 1000);
                            part.setDate(dateTime);
                            part.setTempValue((negative ? -value : value) / 10F);
                            parts.add(part);
                        }
                    }
                    i++;
                }



                // 中间包数 可能为0 最后的可能要取 7
                for (int j = 1; j < totalPacketCount - 2 ; j++) {
                    // Middle packets, at list indexes 1 to totalPacketCount - 3, each carry eight
                    // 2-byte samples at bytes 3 to 18; there are none when totalPacketCount is 3.
                    byte[] val = this.packets.get(j);
                    for (int k = 3; k < 19; k += 2) {
                        if (type == 0x01) {

                            int value = EspDataUtil.byte2IntRL(val[k], val[k + 1]);
                            if (value > 0) {
                                long hrTime = (i * 5 * 60 * 1000L) + time;
                                String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                                CommonBleLog.log("dateTime = " + dateTime);
                                EspWatchTimingPart part = new EspWatchTimingPart();
                                part.setTime(hrTime / 1000);
                                part.setDate(dateTime);
                                part.setBoValue(value);
                                parts.add(part);
                            }
                        } else if (type == 0x02) {
                            int h = EspDataUtil.byte2IntRL(val[k]);
                            int l = EspDataUtil.byte2IntRL(val[k + 1]);
                            if (h > 0 && l > 0) {
                                long hrTime = (i * 5 * 60 * 1000L) + time;
                                String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                                EspWatchTimingPart part = new EspWatchTimingPart();
                                part.setTime(hrTime / 1000);
                                part.setDate(dateTime);
                                part.setBpHValue(h);
                                part.setBpLValue(l);
                                parts.add(part);
                            }
                        } else if (type == 0x03) {
                            int value = EspDataUtil.byte2IntRL(val[k], val[k + 1]);
                            boolean negative = (value & 0x8000) > 0;
                            if (negative) { // 这是负数
                                value = 65535 - value + 1;
                            }
                            if (value > 0) {
                                long hrTime = (i * 5 * 60 * 1000L) + time;
                                String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                                EspWatchTimingPart part = new EspWatchTimingPart();
                                part.setTime(hrTime / 1000);
                                part.setDate(dateTime);
                                part.setTempValue((negative ? -value : value) / 10F);
                                parts.add(part);
                            }
                        }

                        i++;
                    }

                }

                // The final packet, at list index totalPacketCount - 2 after the removal, carries
                // two samples at bytes 3 to 6; totalPacketCount 38 gives 6 + 8 * 35 + 2 = 288
                // slots, a full day.
                byte[] val = this.packets.get(totalPacketCount - 2);
                for (int k = 3; k < 7; k += 2) {
                    if (type == 0x01) {
                        int value = EspDataUtil.byte2IntRL(val[k], val[k + 1]);
                        if (value > 0) {
                            long hrTime = (i * 5 * 60 * 1000L) + time;
                            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                            EspWatchTimingPart part = new EspWatchTimingPart();
                            part.setTime(hrTime / 1000);
                            part.setDate(dateTime);
                            part.setBoValue(value);
                            parts.add(part);
                        }
                    } else if (type == 0x02) {
                        int h = EspDataUtil.byte2IntRL(val[k]);
                        int l = EspDataUtil.byte2IntRL(val[k + 1]);
                        if (h > 0 && l > 0) {
                            long hrTime = (i * 5 * 60 * 1000L) + time;
                            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                            EspWatchTimingPart part = new EspWatchTimingPart();
                            part.setTime(hrTime / 1000);
                            part.setDate(dateTime);
                            part.setBpHValue(h);
                            part.setBpLValue(l);
                            parts.add(part);
                        }
                    } else if (type == 0x03) {
                        int value = EspDataUtil.byte2IntRL(val[k], val[k + 1]);
                        boolean negative = (value & 0x8000) > 0;
                        if (negative) { // 这是负数
                            value = 65535 - value + 1;
                        }
                        if (value > 0) {
                            long hrTime = (i * 5 * 60 * 1000L) + time;
                            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                            EspWatchTimingPart part = new EspWatchTimingPart();
                            part.setTime(hrTime / 1000);
                            part.setDate(dateTime);
                            part.setTempValue((negative ? -value : value) / 10F);
                            parts.add(part);
                        }
                    }
                    i++;
                }

                data.setEspWatchTimingParts(parts);
                // The batch is consumed here, so the buffer is empty for the next one.
                this.packets.clear();
            }
        }
        return data;
    }

    /**
     * Decodes a buffered heart-rate batch once it holds totalPacketCount packets; otherwise it
     * returns null and leaves the buffer untouched.
     */
    private EspWatchTimingData parseHeartRateData() {
        if (packets.size() == totalPacketCount) {
            EspWatchTimingData data = new EspWatchTimingData();
            packets.remove(0);
            List<EspWatchTimingPart> parts = new ArrayList<>();
            byte[] packet = this.packets.get(0);

            // In heart-rate packets the timestamp sits at bytes 2 to 5, one byte earlier than in
            // timed packets.
            long time = ((long) EspDataUtil.byte2IntRL(packet[2], packet[3], packet[4], packet[5])) * 1000;
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
            try {
                // Turns the timestamp into local midnight of its day, the origin of the
                // five-minute slots.
                time = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            data.setDate(date);
            data.setEspWatchHealthEnum(EspMeasureTypeEnum.HR);

            int i = 0;


            int index = 6;

            // Nine one-byte heart rates sit at bytes 6 to 14; a zero byte means no reading, so it
            // is skipped while its slot still counts.
            for (int j = 0; j < 9; j++) {
                int hr = EspDataUtil.byte2IntLR(packet[index++]);
                if (hr > 0) {
                    long hrTime = (i * 5 * 60 * 1000L) + time;
                    String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                    EspWatchTimingPart part = new EspWatchTimingPart();
                    part.setTime(hrTime / 1000);
                    part.setDate(dateTime);
                    part.setHrValue(hr);
                    parts.add(part);
                }
                i++;
            }

            // 中间包数 可能为0
            for (int j = 1; j < totalPacketCount - 2 ; j++) {
                // Each middle packet carries 13 rates at bytes 2 to 14.
                byte[] val = this.packets.get(j);
                for (int k = 2; k < 15; k++) {
                    int hr = EspDataUtil.byte2IntLR(val[k]);
                    if (hr > 0) {
                        long hrTime = (i * 5 * 60 * 1000L) + time;
                        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                        EspWatchTimingPart part = new EspWatchTimingPart();
                        part.setTime(hrTime / 1000);
                        part.setDate(dateTime);
                        part.setHrValue(hr);
                        parts.add(part);
                    }
                    i++;
                }
            }

            // The final packet carries six rates at bytes 2 to 7; totalPacketCount 24 gives 9 + 13
            // * 21 + 6 = 288 slots, which is 24 hours.
            byte[] val = this.packets.get(totalPacketCount - 2);
            for (int j = 2; j < 8; j++) {
                int hr = EspDataUtil.byte2IntLR(val[j]);
                if (hr > 0) {
                    long hrTime = (i * 5 * 60 * 1000L) + time;
                    String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hrTime);
                    EspWatchTimingPart part = new EspWatchTimingPart();
                    part.setTime(hrTime / 1000);
                    part.setDate(dateTime);
                    part.setHrValue(hr);
                    parts.add(part);
                }
                i++;
            }

            data.setEspWatchTimingParts(parts);
            this.packets.clear();
            return data;
        } else {
            return null;
        }
    }
}
