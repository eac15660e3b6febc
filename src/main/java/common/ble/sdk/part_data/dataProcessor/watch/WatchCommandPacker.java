/*
 * Frames watch commands for writing over BLE. buildPackets wraps an EspMutualBean and its payload
 * in one frame with header 0x53, or splits the payload over several 0x4d frames when it exceeds
 * what a single getMtu()-sized frame holds. Both formats carry a 16-bit length and end in a CRC
 * byte. Separately, buildCommand builds a fixed 16-byte command ending in a CRC-8 value, and
 * createSingleFrame builds a short 0xAB-prefixed frame with a one-byte length.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.ble.watch.EspWatchCommandContainer;
import common.ble.sdk.part_data.ble.watch.EspWatchDataOpsType;
import common.ble.sdk.part_data.dataProcessor.EspMutualBean;
import common.ble.sdk.part_data.enums.watch.EspWatchCommandEnum;
import common.ble.sdk.part_data.utils.wristband.EspWatchCRCUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;

import java.util.ArrayList;
import java.util.List;

class WatchCommandPacker {
    private static final int SINGLE_FRAME_HEADER = 0x53;
    private static final int MULTI_FRAME_HEADER = 0x4d;

    private boolean isSupported() {
        return true;
    }

    /**
     * Fixed frame size from which all split decisions derive: 28 allows 20 payload bytes in a
     * single frame and 16 per multi-frame part.
     */
    private static int getMtu() {
        return 28;
    }


    /**
     * Multi frame layout: header, length, cmd type, ops type|version, data type, command,
     * 2-byte frame count, 2-byte zero-based index, payload from byte 11, CRC last.
     */
    private static List<byte[]> createMultiData(EspMutualBean espMutualBean, byte[] data) {
        List<byte[]> mResultList = new ArrayList<>();
        int mtu = getMtu();

        // 12 bytes per frame: 11 header bytes plus the trailing CRC
        int dataLength = mtu - 12;
        int length = data.length;
        // Ceiling division: 40 bytes give 40 / 16 = 2, plus one for the remainder, so three frames
        // carrying 16, 16 and 8 bytes.
        int allCount = length / dataLength;
        if (length % dataLength != 0) {
            allCount += 1;
        }
        CommonBleLog.log("espMutualBean = " + espMutualBean.toString());
        int alreadyCount = 0;
        for (int i = 0; i < allCount; i++) {
            byte[] result;
            if (i != allCount - 1) {
                result = new byte[12 + dataLength];
            } else {
                // Only the last frame can be shorter; in the 40-byte example it is 12 + (40 - 2 *
                // 16) = 20 bytes.
                result = new byte[12 + (length - i * dataLength)];
            }

            result[0] = (byte) MULTI_FRAME_HEADER;

            // The length field leaves out four bytes of the frame, so a full 28-byte frame reports
            // 24, written big-endian over bytes 1 and 2.
            int resultLength = result.length - 4;
            result[1] = (byte) ((resultLength & 0xff00) >> 8);
            result[2] = (byte) (resultLength & 0xff);

            result[3] = (byte) espMutualBean.cmdType;
            // Ops type and version are OR-ed into one byte, so their set bits must not overlap for
            // both to be recovered.
            int ipType = espMutualBean.opsType | espMutualBean.version;
            result[4] = (byte) ipType;
            result[5] = (byte) espMutualBean.dataType;
            result[6] = (byte) espMutualBean.command;

            result[7] = (byte) ((allCount & 0xff00) >> 8);
            result[8] = (byte) (allCount & 0xff);
            result[9] = (byte) ((i & 0xff00) >> 8);
            result[10] = (byte) (i & 0xff);

            int realDataLength = result.length - 12;
            // alreadyCount tracks the read position in data so each frame copies the next slice;
            // it must advance after each copy.
            System.arraycopy(data, alreadyCount, result, 11, realDataLength);
            // The CRC is computed while the last byte is still zero, then stored there; changing
            // any byte after this line would leave it stale.
            int crc = BtCWUtil.getEspCRC(result);
            result[result.length - 1] = (byte) crc;
            alreadyCount += realDataLength;
            mResultList.add(result);

            CommonBleLog.log("createMultiData -> result = " + BtCWUtil.byte2HexStr(result));
        }
        return mResultList;
    }


    private static byte[] createSingleData(EspMutualBean espMutualBean, byte[] data) {
        // Null or empty data gives the minimum 8-byte frame of seven header bytes plus the CRC.
        // Example: a 3-byte payload gives 11 bytes with length field 7.
        int dataLength = 0;
        if (data != null && data.length > 0) {
            dataLength = data.length + 8;
        } else {
            dataLength = 8;
        }
        byte[] result = new byte[dataLength];
        result[0] = (byte) SINGLE_FRAME_HEADER;

        int resultLength = result.length - 4;
        result[1] = (byte) ((resultLength & 0xff00) >> 8);
        result[2] = (byte) (resultLength & 0xff);

        result[3] = (byte) espMutualBean.cmdType;
        int ipType = espMutualBean.opsType | espMutualBean.version;
        result[4] = (byte) ipType;
        result[5] = (byte) espMutualBean.dataType;
        result[6] = (byte) espMutualBean.command;

        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, result, 7, data.length);
        }

        int crc = BtCWUtil.getEspCRC(result);
        result[result.length - 1] = (byte) crc;

        CommonBleLog.log("espMutualBean = " + espMutualBean.toString());
        CommonBleLog.log("createSingleData -> result = " + BtCWUtil.byte2HexStr(result));
        return result;
    }



    public static List<byte[]> buildPackets(EspMutualBean espMutualBean, byte[] data) {
        int mtu = getMtu();
        CommonBleLog.log("mtu = " + mtu);
        List<byte[]> mResultList = new ArrayList<>();
        if (data != null) {
            int length = data.length;
            // A single frame adds 8 bytes, so payloads up to 20 bytes fit in 28; 21 bytes or more
            // go to createMultiData.
            int maxFlagLength = mtu - 8;
            if (length > maxFlagLength) {
                mResultList.addAll(createMultiData(espMutualBean, data));
            } else {
                mResultList.add(createSingleData(espMutualBean, data));
            }
        } else {
            // Null data still yields one frame, so the returned list is never empty.
            mResultList.add(createSingleData(espMutualBean, data));
        }
        return mResultList;
    }

    public static List<byte[]> buildEmptyPackets(EspMutualBean espMutualBean) {
        return buildPackets(espMutualBean, null);
    }


    public static byte[] buildCommand(EspWatchCommandEnum commandEnum) {
        return buildCommand(commandEnum, null);
    }


    public static byte[] buildCommand(EspWatchCommandEnum commandEnum, byte... param) {
        return buildCommand(commandEnum, null, param);
    }


    /**
     * Any exception from the command lookup or from makeCommand is printed and turned into a null
     * return, so callers must check for null.
     */
    public static byte[] buildCommand(EspWatchCommandEnum commandEnum, EspWatchDataOpsType opsType, byte... param) {
        try {
            byte commandValue = (byte) EspWatchCommandContainer.getInstance().get(commandEnum);
            return makeCommand(commandValue, opsType, param);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a new zero-filled 3-byte array on each call.
     */
    public static byte[] emptyData() {
        return new byte[3];
    }


    /**
     * Layout is the command byte, an optional ops type byte, the parameters, zero padding, and a
     * CRC-8 in byte 15. Parameters must end before byte 15: bytes that reach it are replaced by
     * the CRC, and longer arrays throw, which buildCommand turns into null.
     */
    private static byte[] makeCommand(byte commandByte, EspWatchDataOpsType opsType, byte... param) {
        int writeValueLength = 16;
        byte[] writeValue = new byte[writeValueLength];
        writeValue[0] = commandByte;

        if (opsType != null) {
            int opsTypeValue = opsType.getType();
            writeValue[1] = (byte) opsTypeValue;

            if (param != null && param.length > 0) {
                System.arraycopy(param, 0, writeValue, 2, param.length);
            }

        } else {
            if (param != null && param.length > 0) {
                System.arraycopy(param, 0, writeValue, 1, param.length);
            }
        }

        // The CRC covers all 16 bytes while byte 15 is still zero.
        byte crcValue = EspWatchCRCUtil.getCrc8(writeValue);
        writeValue[writeValue.length - 1] = crcValue;
        return writeValue;
    }


    /**
     * Example with 3 data bytes and an ops type: 8 bytes, laid out as 0xAB, 8, option, ops type,
     * the three data bytes, then the CRC-8. The length byte holds the whole frame size, so frames
     * over 255 bytes wrap.
     */
    public static byte[] createSingleFrame(byte option, byte[] data, EspWatchDataOpsType opsType) {
        byte[] result;
        if (opsType != null) {
            if (data != null && data.length > 0) {
                result = new byte[data.length + 5];
            } else {
                result = new byte[5];
            }
        } else {
            if (data != null && data.length > 0) {
                result = new byte[data.length + 4];
            } else {
                result = new byte[4];
            }
        }

        result[0] = (byte) 0xAB;
        result[1] = (byte) result.length;
        result[2] = option;
        int dataOffset = 3;
        if (opsType != null) {
            result[3] = (byte) opsType.getType();
            dataOffset = 4;
        }
        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, result, dataOffset, data.length);
        }
        result[result.length - 1] = EspWatchCRCUtil.getCrc8(result);

        return result;
    }

    /**
     * Returns the varargs array itself, letting callers pass loose bytes where a byte[] is
     * expected.
     */
    public static byte[] wrapBytes(byte... datas) {
        return datas;
    }

    public static List<byte[]> splitData(byte[] data, int mtu, int headLength, byte... params) {
        return null;
    }

    public static byte[] spliceFuck(byte[] data) {
        return new byte[3];
    }

}
