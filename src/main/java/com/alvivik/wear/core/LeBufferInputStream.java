/*
 * Turns BLE notification bytes into WearPacket frames and joins multi-frame packets. Bytes are
 * appended to one buffer, and each time a full frame is present it is cut off and parsed. A frame
 * is a 17-byte header, sublength payload bytes and one check byte. Single-frame packets go
 * straight to the callback. Fragments are stored in multiPacket under a key from cacheKeyHex until
 * every index is present, then joined into one packet and delivered. Notifications on the Fix230
 * UUID skip all of this.
 */
package com.alvivik.wear.core;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.fix.Fix230LogicImpl;
import com.alvivik.wear.model.WearPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import npLog.nopointer.core.NpLog;

public class LeBufferInputStream implements IInputStream {

    /**
     * Valid first bytes of a frame are uppercase 'H' and lowercase 'r'; the direction also chooses
     * the checksum kind in computeSum.
     */
    private final byte[] DIR_H = {'H'};
    private final byte[] DIR_R = {'r'};
    private OnReceiveDataCallback receiveDataCallback;
    /**
     * Bytes received but not yet forming a whole frame, kept across notifications from every UUID.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int mPacketHeadSize = 17;
    /**
     * Fragment arrays indexed by 0-based fragment position; an entry is removed once joined or by
     * clearCache.
     */
    private Map<String, WearPacket[]> multiPacket = new HashMap<>();
    /**
     * Scratch slot used only inside putPacket and reset to null at its end.
     */
    private WearPacket[] tempPackets;

    @Override
    public void setOnReceiveDataCallback(OnReceiveDataCallback callback) {
        this.receiveDataCallback = callback;
    }

    @Override
    public void onReceiveData(BluetoothDevice device, UUID uuid, byte[] originData) {
        NpLog.logAndSave("Data- (" + uuid + ") \n" + "R： " + DataUtil.byteToHex(originData));

        // Fix230 notifications are handed off whole and never enter the frame buffer.
        if (uuid.equals(Fix230LogicImpl.NOTIFACTION_FIX_230) ){
            Fix230LogicImpl.getInstance().onReceiveData(originData);
            return;
        }

        try {
            out.write(originData); // 写入新的数据
            // Each pass cuts at most one frame and stops when fewer than 17 bytes remain or the
            // declared frame is still incomplete. Example: length bytes 0x05 0x00 at offset 15
            // give 5, so the frame is 17 + 1 + 5 = 23 bytes. With 30 bytes buffered, 23 are parsed
            // and 7 stay for the next pass.
            while (true) {
                byte[] allData = out.toByteArray(); // 获取全部缓存数据
                if (allData.length >= mPacketHeadSize) {
                    byte[] packetLengthBytes = readByteArry(allData, 15, 2);
                    int packageLen = bytesIntLittle(packetLengthBytes, 2);
                    int contentlength = mPacketHeadSize + 1 + packageLen; // 包头17位，校验位1位
                    if (allData.length >= contentlength) {
                        byte[] needData = readByteArry(allData, 0, contentlength); // 取出所需包长度数据
                        boolean isCompleteData = authDir(needData); // 验证包头方向是否有效
                        byte[] clipingCache = readByteArry(allData, contentlength, allData.length - contentlength);
                        // ByteArrayOutputStream cannot drop leading bytes, so it is emptied and
                        // the leftover written back. If the frame's first byte is not 'H' or 'r',
                        // the leftover is discarded too, and the buffer starts empty on the next
                        // notification.
                        out.flush();
                        out.reset();
                        if (clipingCache.length > 0 && isCompleteData) {
                            out.write(clipingCache);
                        }
                        onFormatPacket(device, uuid.toString(), needData);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onFormatPacket(BluetoothDevice device, String uuid, byte[] completeCache) {
        WearPacket packet = formatPacket(device, uuid, completeCache);
        fomatPacket(packet);
    }

    /**
     * 数据包格式
     *
     * @param packet
     */
    private void fomatPacket(WearPacket packet) {
        // The fragment count is read from the raw frame; a count above 1 sends the frame into
        // reassembly.
        if (isMultiData(packet.getTotal())) {
            putPacket(packet);
        } else {
            if (receiveDataCallback != null) {
                receiveDataCallback.onReceiveData(packet);
            }
        }
    }

    /**
     * 这是拼接数据包
     * 条件是 多包，长度是包头和校验位以外部分长度
     *
     * @param packet 需要拼接的数据包
     */
    private synchronized void putPacket(WearPacket packet) {
        if (packet == null) return;
        String cacheKey = cacheKeyHex(packet);
        // Count and index are 4-byte little-endian fields, and the index is 1-based on the wire. A
        // fragment with index 0, an index above the count, or a count of 0 or less is dropped.
        int number = bytesIntLittle(packet.getNumber(), 4); // 获取包数量
        int index = bytesIntLittle(packet.getIndex(), 4) - 1; // 获取包下标

        if (number <= 0 || index < 0 || index >= number) {
            return;
        }

        tempPackets = multiPacket.get(cacheKey); // 通过cacheKey获取包

        // A cached array of a different length is replaced, losing fragments stored under that key
        // with another count.
        if (tempPackets == null || tempPackets.length != number) {
            tempPackets = new WearPacket[number];
        }
        tempPackets[index] = packet;
        multiPacket.put(cacheKey, tempPackets);

        // Example: count 3 with fragments arriving as index 1, 3, 2. Slots 0, 2 and 1 fill in that
        // order, and the third arrival completes the set. The callback runs while this object's
        // lock is held; clearCache is synchronized on this too, so a call to it from that callback
        // re-enters without blocking.
        if (isFinish(tempPackets)) {
            WearPacket result = jointPacket(tempPackets);
            if (receiveDataCallback != null) {
                receiveDataCallback.onReceiveData(result);
            }
            // Removing the key after delivery lets the next packet with the same key start from an
            // empty set.
            multiPacket.remove(cacheKey);
        }
        tempPackets = null;
    }

    /**
     * 根据包id生成hex
     *
     * @param packet 取出所需信息的数据包
     * @return 将需要key转换为hex
     */
    private synchronized String cacheKeyHex(WearPacket packet) {
        // GET_RECORD_SOUND is keyed by the command id alone, so clearCache with that id finds it.
        // Other packets are keyed by direction, id, count and total length, which an id alone
        // never matches.
        byte[] id = null;
        if (Arrays.equals(CMD.GET_RECORD_SOUND.getBytes(), packet.getId())) {
            id = packet.getId();
        } else {
            id = byteMergerAll(packet.getDir(), packet.getId(), packet.getNumber(), packet.getLength());
        }
        return DataUtil.byteToHex(id);
    }

    /**
     * 拼接多包数据为完整数据
     *
     * @param packets
     * @return
     */
    private WearPacket jointPacket(WearPacket[] packets) {
        // Concatenates payloads in slot order and rebuilds every header field on each pass, so
        // only the last pass's values remain. Count becomes the fragment count, the index becomes
        // 1, and length and sublength become the merged payload size. Sublength keeps only 2
        // bytes. Example: three 100-byte payloads give length 300, sublength 0x2C 0x01 and a total
        // of 17 + 300 + 1 = 318 bytes with a recomputed check byte.
        WearPacket packet = new WearPacket();
        int lenght = packets.length; // 包次数
        int packLenth = 0; // 包长度，除去包头，校验位
        int times = 1;
        for (WearPacket p : packets) {
            packet.setDevice(p.getDevice()); // 设备
            packet.setUuid(p.getUuid()); // 特征uuid
            byte[] data = p.getDatas();
            if (packet.getDatas() != null) {
                packet.setDatas(byteMergerAll(packet.getDatas(), data)); // 除去包头和校验位以外的拼接
            } else {
                packet.setDatas(data);
            }
            packLenth = packet.getDatas().length; // 重新赋值包长度
            packet.setDir(p.getDir()); // 方向
            packet.setId(p.getId()); // 命令
            packet.setNumber(intToByteLittle(lenght, 4)); // 设置拼接后的包次数
            packet.setLength(intToByteLittle(packLenth, 4)); // 设置拼接后的包长度
            packet.setIndex(intToByteLittle(times, 4)); // 设置包下标
            packet.setSublength(intToByteLittle(packLenth, 2)); // 设置拼接后的总长度，占2字节
            byte[] data2check = byteMergerAll(packet.getDir(), packet.getId(), packet.getNumber(), packet.getLength(), packet.getIndex(), packet.getSublength());
            byte[] sum = computeSum(packet.getDir(), data2check, packet.getDatas());
            byte[] checkdata = byteMergerAll(data2check, packet.getDatas(), sum);
            packet.setTotal(checkdata); // 设置组包校验后的总数据
        }
        return packet;
    }

    /**
     * 检查组包数据是否完整
     *
     * @param packets 需要验证长度的数据
     * @return
     */
    private boolean isFinish(WearPacket[] packets) {
        // True only when no slot is null.
        boolean flag = false;
        for (WearPacket packet : packets) {
            if (packet == null) {
                flag = true;
                break;
            }
        }
        return !flag;
    }

    /**
     * 验证packet数据是否是需要占多包的数据
     *
     * @param originData 原始需要验证的数据
     * @return
     */
    boolean isMultiData(byte[] originData) {
        // A frame shorter than 17 bytes or with a bad direction counts as single, so it goes
        // straight to the callback.
        if (!isCompleteData(originData)) {
            return false;
        }
        //包数量 位 3，占4字节
        byte[] iBtye = readByteArry(originData, 3, 4);
        int i = bytesIntLittle(iBtye, 4);
        return i > 1 ? true : false;
    }

    /**
     * 验证packet数据是否是一个完整包
     *
     * @param originData
     * @return
     */
    boolean isCompleteData(byte[] originData) {
        if (originData == null || originData.length < mPacketHeadSize) {
            return false;
        }
        return authDir(originData);
    }

    /**
     * 将需要格式的数据包原始数据进行格式化
     *
     * @param data 将原始数据格式为数据包
     * @return 返回格式完成的数据包
     */
    private WearPacket formatPacket(BluetoothDevice device, String uuid, byte[] data) {
        // The payload starts at offset 17 and excludes the trailing check byte, which is why 18 is
        // subtracted. The checksum computed here is stored in sum; it is not compared with the
        // frame's own check byte.
        if (data == null || data.length < mPacketHeadSize + 1) {
            return null;
        }
        WearPacket packet = new WearPacket();
        try {
            packet.setUuid(uuid); // 特征uuid
            packet.setDevice(device); // 当前设备

            packet.setDir(DataUtil.readByteArry(data, 0, 1)); // 数据包指令方向
            packet.setId(DataUtil.readByteArry(data, 1, 2)); // 标识uuid
            packet.setNumber(DataUtil.readByteArry(data, 3, 4)); // 数据包总个数
            packet.setLength(DataUtil.readByteArry(data, 7, 4)); // 包长度，不包含包头和校验位
            packet.setIndex(DataUtil.readByteArry(data, 11, 4)); // 包下标
            packet.setSublength(DataUtil.readByteArry(data, 15, 2)); // 当前包的数据长度

            byte[] bytes = byteMergerAll(packet.getDir(), packet.getId(), packet.getNumber(), packet.getLength(), packet.getIndex(), packet.getSublength());
            byte[] datas = DataUtil.readByteArry(data, mPacketHeadSize, data.length - 18);
            packet.setDatas(datas);
            byte[] sum = computeSum(packet.getDir(), bytes, datas);
            packet.setSum(sum);
            packet.setTotal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Checks only the first byte.
     */
    private boolean authDir(byte[] blockData) {
        byte[] head = readByteArry(blockData, 0, 1);
        return Arrays.equals(DIR_H, head) || Arrays.equals(DIR_R, head);
    }

    /**
     * 根据方向返回校验值
     *
     * @param dir         方向，H/R
     * @param checkData   需要验证的数据
     * @param packageData 数据包数据，验证 整个数据包数据不包括方向
     * @return 生成的校验数据
     */
    protected byte[] computeSum(byte[] dir, byte[] checkData, byte[] packageData) {
        // For 'r' only the payload is summed and checkData is ignored; any other direction XORs
        // header and payload together.
        if (Arrays.equals(DIR_R, dir)) {
            return calculateCrc(packageData);
        } else {
            return calculateLrc(checkData, packageData);
        }
    }

    /**
     * @param bytes
     * @param byteCount
     * @return int
     */
    protected int bytesIntLittle(byte[] bytes, int byteCount) {
        // Little-endian, using at most byteCount leading bytes. Example: {0x05, 0x01} gives 0x0105
        // = 261. Four bytes with the top bit set give a negative int.
        int x = 0;
        int leng = bytes.length;
        for (int i = 0; i < leng; i++) {
            if (i < byteCount) {
                x = x | (bytes[i] & 0xff) << (i * 8);
            }
        }
        return x;
    }

    /**
     * Writes the low byteCount bytes little-endian, so byteCount must be at least 1. Example: 300
     * with 2 bytes gives {0x2C, 0x01}.
     */
    protected byte[] intToByteLittle(int value, int byteCount) {
        byte[] disB = new byte[byteCount];
        disB[0] = (byte) (value & 0xFF);
        for (int i = 1; i < byteCount; i++) {
            disB[i] = (byte) (value >> (i * 8) & 0xFF);
        }
        return disB;
    }

    /**
     * 多个数组合并成一个数据
     *
     * @param byteArrays 需要合并的数据
     * @return 合并后的数据
     */
    protected byte[] byteMergerAll(byte[]... byteArrays) {
        // Any null array throws NullPointerException in the length loop.
        int allLen = 0;
        for (int i = 0; i < byteArrays.length; i++) {
            allLen += byteArrays[i].length;
        }
        byte[] result = new byte[allLen];
        int offset = 0;
        for (int i = 0; i < byteArrays.length; i++) {
            System.arraycopy(byteArrays[i], 0, result, offset, byteArrays[i].length);
            offset += byteArrays[i].length;
        }
        return result;
    }

    /**
     * @param values
     * @return byte
     */
    private byte[] calculateLrc(byte[]... values) {
        // XOR of every byte: {0x48, 0x01} gives 0x49.
        byte[] outByte = byteMergerAll(values);
        int LRC = 0;
        for (int i = 0; i < outByte.length; i++) {
            LRC ^= outByte[i] & 0xFF;
        }
        return new byte[]{(byte) LRC};
    }

    /**
     * Two's-complement negation of the byte sum, so payload plus check byte add to 0 mod 256.
     * Example: 0x10 and 0x20 sum to 0x30, and (~0x30 & 255) + 1 = 0xD0. A zero sum gives 256,
     * which casts to 0.
     */
    private byte[] calculateCrc(byte[]... values) {
        byte[] outByte = byteMergerAll(values);
        byte CRC = 0;
        int sum = 0;
        for (int i = 0; i < outByte.length; i++) {
            sum += outByte[i];
        }
        sum = sum & 255;
        CRC = (byte) (((~sum) & 255) + 1);
        return new byte[]{CRC};
    }

    /**
     * @param dataBlock
     * @param serialBegin
     * @param serialChars
     * @return byte
     */
    protected byte[] readByteArry(byte[] dataBlock, int serialBegin, int serialChars) {
        // Asking for the whole array returns that same array, not a copy; other ranges are copied,
        // and a range past the end throws from System.arraycopy.
        if (dataBlock == null) {
            return null;
        } else if (serialBegin == 0 && serialChars == dataBlock.length) {
            return dataBlock;
        }
        byte[] dataByte = new byte[serialChars];
        System.arraycopy(dataBlock, serialBegin, dataByte, 0, serialChars);
        return dataByte;
    }

    /**
     * The key is the hex of the given id alone, so only entries keyed by an id alone, as
     * cacheKeyHex makes for GET_RECORD_SOUND, can match. A null or empty id does nothing.
     */
    @Override
    public synchronized void clearCache(byte[] id) {
        if (id == null || id.length == 0) return;
        synchronized (multiPacket) {
            String key = DataUtil.byteToHex(id);
            WearPacket[] temp = multiPacket.remove(key);
            Log.e("clearCache: ", "移除组包缓存 " + (temp != null));
            return;
        }
    }

    /**
     * Drops buffered bytes and every partly assembled packet.
     */
    @Override
    public void close() {
        out.reset();
        synchronized (multiPacket) {
            if (null != multiPacket) {
                multiPacket.clear();
            }
        }
    }
}
