/*
 * Exercises the ESP watch command layer from the bytes up. Short command frames built by
 * WatchCommandPacker are read back by the matching codecs. Longer packets carry a header, length
 * and checksum, and are split into numbered frames when the payload is large. The multi-packet
 * sleep and sport parsers give a result only once every piece has arrived. Each test packs data,
 * checks chosen bytes, then parses and compares the fields.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.ble.sdk.part_data.ble.watch.EspWatchDataOpsType;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportPart;
import common.ble.sdk.part_data.data.watch.deviceSport.EspWatchDeviceSportData;
import common.ble.sdk.part_data.data.watch.esp.EspBattery;
import common.ble.sdk.part_data.data.watch.longSit.EspWatchLongSit;
import common.ble.sdk.part_data.data.watch.sleep.EspWatchSleepDetail;
import common.ble.sdk.part_data.data.watch.target.EspWatchTarget;
import common.ble.sdk.part_data.dataProcessor.EspMutualBean;
import common.ble.sdk.part_data.dataProcessor.watch.deviceInfo.EspTypeDeviceParserUtils;
import common.ble.sdk.part_data.enums.watch.EspWatchCommandEnum;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_data.utils.wristband.EspWatchCRCUtil;
import common.ble.sdk.part_extra.utils.BtCWUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ESP 手表指令：组包规则与解析器的往返
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EspWatchPackerParserTest {

    @Test
    public void commandFrame_carriesCodeOpsPayloadAndCrc8_andParsesBack() {
        EspWatchTarget target = new EspWatchTarget();
        target.setStep(70000);
        target.setCalorie(300);
        target.setDistance(5);
        byte[] frame = WatchCommandPacker.buildCommand(EspWatchCommandEnum.TARGET, EspWatchDataOpsType.WRITE,
                EspWatchTargetCodec.getInstance().packWriteData(target));

        // The frame is the command code, the ops type, the payload and one CRC-8 byte at the end,
        // 16 bytes in all. 70000 steps is 0x011170, written low byte first as 70 11 01.
        assertEquals(16, frame.length);
        assertEquals(0x21, frame[0] & 0xFF);                 // TARGET code
        assertEquals(2, frame[1]);                           // WRITE
        assertArrayEquals(new byte[]{0x70, 0x11, 0x01}, Arrays.copyOfRange(frame, 2, 5)); // 24-bit LE
        // The CRC byte must equal CRC-8 computed over the same frame with that byte set to zero.
        byte[] zeroed = frame.clone();
        zeroed[15] = 0;
        assertEquals(EspWatchCRCUtil.getCrc8(zeroed), frame[15]);

        EspWatchTarget back = EspWatchTargetCodec.getInstance().parserReadData(frame);
        assertEquals(70000, back.getStep());
        assertEquals(300, back.getCalorie());
        assertEquals(5, back.getDistance());                 // km -> m -> km

        // a written long-sit packet has no leading byte; read back one offset later, in BCD
        EspWatchLongSit sit = new EspWatchLongSit();
        sit.setStartHour(9);
        sit.setStartMinute(30);
        sit.setEndHour(18);
        sit.setEndMinute(45);
        sit.setEnable(true);
        sit.setRemindInterval(60);
        byte[] sitFrame = WatchCommandPacker.buildCommand(EspWatchCommandEnum.LONG_SIT_SET,
                LongSitParser.getInstance().packWriteData(sit));
        assertEquals(0x25, sitFrame[0]);
        // BCD puts one decimal digit in each nibble, so minute 30 is stored as 0x30 (48), not
        // 0x1E.
        assertEquals(0x30, sitFrame[2]);                     // 30 in BCD
        EspWatchLongSit sitBack = LongSitParser.getInstance().parserReadData(sitFrame);
        assertEquals(30, sitBack.getStartMinute());
        assertEquals(45, sitBack.getEndMinute());
        assertTrue(sitBack.isEnable());
        assertEquals(60, sitBack.getRemindInterval());

        // a command with no code in the table gives no frame
        assertNull(WatchCommandPacker.buildCommand(EspWatchCommandEnum.DEVICE_BASE_INFO));
    }

    @Test
    public void packets_singleAndMultiFrame_headerLengthAndChecksum() {
        // A read bean for data type 1 and command 2; command type 1 is set by hand before packing.
        EspMutualBean bean = EspMutualBean.createRead(1, 2);
        bean.cmdType = 1;
        byte[] single = WatchCommandPacker.buildPackets(bean, new byte[]{80, 1}).get(0);
        // Single-packet layout as checked: 0x53, then a two-byte length, high byte first, equal to
        // the packet length minus 4. Next come the command type, the flags (0x11), the data type
        // and the command, with the payload from byte 7.
        assertEquals(0x53, single[0] & 0xFF);
        assertEquals(single.length - 4, BtCWUtil.byte2IntLR(single[1], single[2]));
        assertEquals(1, single[3]);                          // cmd type
        assertEquals(0x11, single[4]);                       // read | version 1
        assertEquals(1, single[5]);                          // data type
        assertEquals(2, single[6]);                          // command
        assertTrue(BtCWUtil.checkCRCAndLen(single));
        // the same header layout is what the device-info parser reads: (1, 2) is the battery
        EspBattery battery = (EspBattery) EspTypeDeviceParserUtils.parserData(single);
        assertEquals(80, battery.battery);
        assertEquals(1, battery.state);

        // 40 payload bytes split as 16 + 16 + 8, so the frames are 28, 28 and 20 bytes long, each
        // with 11 header bytes and one trailing byte around its chunk.
        byte[] payload = new byte[40];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        List<byte[]> frames = WatchCommandPacker.buildPackets(EspMutualBean.createWrite(4, 3), payload);
        assertEquals(3, frames.size());
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < frames.size(); i++) {
            byte[] f = frames.get(i);
            assertEquals(0x4d, f[0]);
            assertEquals(i == 2 ? 20 : 28, f.length);
            // Bytes 7-8 hold the frame count (3) and bytes 9-10 the zero-based frame index, both
            // high byte first.
            assertEquals(3, BtCWUtil.byte2IntLR(f[7], f[8]));
            assertEquals(i, BtCWUtil.byte2IntLR(f[9], f[10]));
            assertTrue(BtCWUtil.checkCRCAndLen(f));
            // Each chunk starts at byte 11 and stops one byte before the end; joined in order, the
            // chunks must give back the payload.
            joined.write(f, 11, f.length - 12);
        }
        assertArrayEquals(payload, joined.toByteArray());

        byte[] broken = single.clone();
        // Flipping one bit of the first payload byte (80 becomes 81) must make the check fail.
        broken[7] ^= 1;
        assertTrue(!BtCWUtil.checkCRCAndLen(broken));
    }

    @Test
    public void sleepDetail_waitsForLastPacket_crossesMidnight_mergesEqualStates() {
        // Each entry is day, hour, minute and sleep state. State 2 runs from 23:30 to 00:10 and
        // from 00:10 to 01:00, merged into one light part of 40 + 50 = 90 minutes across midnight.
        // State 3 runs from 01:00 to 06:00, giving 300 deep minutes. The last entry only closes
        // that part, so two parts result.
        int[][] entries = {{14, 23, 30, 2}, {15, 0, 10, 2}, {15, 1, 0, 3}, {15, 6, 0, 1}};
        EspWatchSleepDetail detail = null;
        for (int i = 0; i < entries.length; i++) {
            byte[] p = new byte[14];
            p[3] = 1;                                         // group
            p[5] = (byte) entries.length;                     // total
            p[7] = (byte) (i + 1);                            // current
            // Byte 8 carries 24, and the parsed year must be 2024.
            p[8] = 24;
            p[9] = 3;
            p[10] = (byte) entries[i][0];
            p[11] = (byte) entries[i][1];
            p[12] = (byte) entries[i][2];
            p[13] = (byte) entries[i][3];
            detail = SleepDetailParser.getInstance().parserReadData(p);
            // Every packet but the last must return null while the parser collects the group.
            if (i < entries.length - 1) {
                assertNull(detail);
            }
        }
        assertEquals(2, detail.getBtSleepPartDataList().size());
        assertEquals(90, detail.getSumLight());              // 23:30 -> 01:00, two light parts merged
        assertEquals(300, detail.getSumDeep());
        assertEquals(0, detail.getSumAwake());
        assertEquals(2024, detail.getYear());
    }

    @Test
    public void deviceSportData_sampleFrame() throws Exception {
        // The sample frame is the private static samplePayloadHex of another parser class, read by
        // reflection and turned into bytes.
        Field f = Class.forName("app.ble.sport.SportDataParser").getDeclaredField("samplePayloadHex");
        f.setAccessible(true);
        byte[] frame = EspDataUtil.hexStr2Byte((String) f.get(null));

        // Receiving and parsing are separate calls. resetFlag runs before the frame is fed, and
        // receiveDeviceSportData must report true. Only then does parserDeviceSportData build the
        // 20 parts.
        EspWatchDataParserUtils.resetFlag();
        assertTrue(EspWatchDataParserUtils.receiveDeviceSportData(true, frame));
        EspWatchDeviceSportData data = EspWatchDataParserUtils.parserDeviceSportData();
        assertEquals(20, data.getDeviceSportPartList().size());
        DeviceSportPart first = data.getDeviceSportPartList().get(0);
        assertEquals(0x6231B305L, first.getStartTime());
        assertEquals(1234, first.getSportTime());
        assertEquals(11254, first.getDistance());
        assertEquals(32611, first.getCalorie());
        assertEquals(167, first.getAvgCadence());
        assertEquals(4221, first.getStep());
    }
}
