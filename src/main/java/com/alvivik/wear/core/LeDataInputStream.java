/*
 * Rebuilds framed packets from the raw BLE notification bytes and passes them to a callback.
 * onReceiveData adds each chunk to a shared byte buffer, cuts out each frame once its length is
 * known from the header, and sends it through WearPacket.format. A frame whose header gives a
 * fragment count above 1 goes to putPacket. putPacket gathers fragments per message in multiPacket
 * until every index is present, then merges them with jointPacket. The little-endian and XOR
 * helpers at the bottom handle the byte arithmetic for the framing and for the rebuilt header.
 * close and clearCache drop buffered bytes or pending fragments.
 */
package com.alvivik.wear.core;

import android.bluetooth.BluetoothDevice;

import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.model.WearPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import npLog.nopointer.core.NpLog;

class LeDataInputStream implements IInputStream {
    /**
     * Receives both single-frame packets and merged fragment packets; nothing is delivered while
     * it is null.
     */
    private OnReceiveDataCallback receiveDataCallback;
    /**
     * The four one-byte values authDir accepts as a frame's first byte; each array has length 1,
     * which authDir's length check relies on.
     */
    private final byte[] DIR_H = new byte[]{72};

    private final byte[] DIR_J = new byte[]{74};

    private final byte[] DIR_H_230 = new byte[]{0x72};

    private final byte[] DIR_J_230 = new byte[]{0x73};


    /**
     * Header length in bytes; the two-byte payload length sits in its last two bytes (offsets 15
     * and 16), and one checksum byte follows the payload.
     */
    private int mPacketHeadSize = 17;

    /**
     * Holds bytes received but not yet consumed as a whole frame, across calls to onReceiveData.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Fragments waiting for the rest of their message, keyed by the hex of the direction, id,
     * count and length bytes, each fragment stored at slot index minus one.
     */
    private Map<String, WearPacket[]> multiPacket = new HashMap<>();

    /**
     * Scratch reference to the slot array being filled; putPacket sets it back to null before
     * returning.
     */
    private WearPacket[] tempPackets;

    public LeDataInputStream() {
    }

    @Override
    public void onReceiveData(BluetoothDevice device, UUID uuid, byte[] dataBytes) {
        NpLog.log("Data-" + " (" + uuid + ") 接收到的数据 = " + DataUtil.byteToHex(dataBytes));
        try {
            out.write(dataBytes);
            // Loops so that one notification carrying several frames yields all of them.
            while (true) {
                byte[] datas = out.toByteArray();
                if (datas.length < mPacketHeadSize) {
                    break;
                }
                //动态计算本次数据包的长度
                byte[] sublength = new byte[2];
                sublength = readByteArry(datas, mPacketHeadSize - 2, sublength.length);
                // Worked example: length bytes 0x0A 0x00 give 10, so the frame is 17 + 1 + 10 = 28
                // bytes: header, payload, then the checksum byte.
                int packLength = mPacketHeadSize + 1 + bytesIntLittle(sublength, sublength.length);
                // A partial frame stays in the buffer and is completed by later notifications.
                if (datas.length < packLength) {
                    /**
                     *  这里不往flush data 中，不然后面的包就拿不到了
                     */
                    break;
                } else {
                    byte[] completeByte = readByteArry(datas, 0, packLength);
                    // Only a frame whose checksum passes lets the bytes after it back into the
                    // buffer; after a failing frame the rest is dropped and framing restarts with
                    // the next notification.
                    boolean isCompleteData = authXor(completeByte);
                    //剪切后，剩下的数据长度
                    byte[] otherData = readByteArry(datas, packLength, datas.length - packLength);
                    // 重置
                    out.flush();
                    // reset empties the buffer so the leftover bytes are written back starting at
                    // position zero.
                    out.reset();
                    if (otherData.length > 0) {
                        if (isCompleteData) {
                            out.write(otherData);
                        }
                    }
                    // The frame goes on even when its checksum failed; isMultiData then returns
                    // false for it, so it is treated as a single packet.
                    onFormatPacket(device, uuid.toString(), completeByte);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onFormatPacket(BluetoothDevice device, String uuid, byte[] data) {
        /**
         * 抽象封装数据包数据结构
         */
        fomatPacket(WearPacket.format(device, uuid, data));
    }


    /**
     * 抽象封装数据包数据结构
     *
     * @param packet
     */
    private void fomatPacket(WearPacket packet) {
        // getTotal holds the whole frame; a valid frame with a fragment count above 1 is routed to
        // reassembly.
        if (isMultiData(packet.getTotal())) {
            putPacket(packet);
        } else {
            if (receiveDataCallback != null) {
                //没有拆包的数据，直接回调给上层协议栈解析
                receiveDataCallback.onReceiveData(packet);
            }
        }
    }


    /**
     * Runs under the object lock, shared with clearCache, because multiPacket and tempPackets are
     * shared state.
     */
    private synchronized void putPacket(WearPacket packet) {
        if (packet == null) {
            return;
        }
        int packetNumber;
        int packetIndex;
        // The key leaves out the index, so every fragment of one message maps to the same slot
        // array.
        byte[] uuidbyte = byteMergerAll(packet.getDir(), packet.getId(), packet.getNumber(), packet.getLength());
        String cacheKey = DataUtil.byteToHex(uuidbyte);
        // Each field is read as up to four little-endian bytes; a top byte of 0x80 or more gives a
        // negative int, which the length check below rejects.
        packetNumber = bytesIntLittle(packet.getNumber(), 4);
        packetIndex = bytesIntLittle(packet.getIndex(), 4);
        int dataLength = bytesIntLittle(packet.getLength(), 4);
        // Drops fragments outside index 1..count, or whose count exceeds the total length; for
        // example count 3 with index 4 is ignored.
        if (packetNumber < 1 || packetIndex < 1 || packetIndex > packetNumber
                || dataLength < 0 || packetNumber > dataLength) {
            return;
        }
        tempPackets = multiPacket.get(cacheKey);
        // A cached array of a different size is replaced, losing fragments already stored under
        // that key.
        if (tempPackets == null || tempPackets.length != packetNumber) {
            tempPackets = new WearPacket[packetNumber];
        }
        // A repeated index overwrites the earlier fragment in that slot.
        tempPackets[packetIndex - 1] = packet;
        /**
         * 拿出的数据，还当成是这样:(X,X,1,X),即假设当前集合长度就是每个包的总数
         * tempPackets.length就是所谓的总包数
         */
        multiPacket.put(cacheKey, tempPackets);
        /**
         * 判断之前的包是否加上当前的包完成
         */
        if (isFinish(tempPackets)) {
            /**
             * 抽象合并所有数据包
             */
            WearPacket result = jointPacket(tempPackets);
            if (receiveDataCallback != null) {
                receiveDataCallback.onReceiveData(result);
            }
        }
        tempPackets = null;
    }

    /**
     * 抽象合并所有数据包
     *
     * @return
     */
    private WearPacket jointPacket(WearPacket[] tempPackets) {
        // Concatenates fragment payloads in slot order; the header is rebuilt on each pass, so
        // after the last fragment it describes the whole payload.
        WearPacket resultPacket = new WearPacket();
        int totalLength = tempPackets.length;
        for (WearPacket packet : tempPackets) {
            resultPacket.setDevice(packet.getDevice());
            resultPacket.setUuid(packet.getUuid());
            byte[] tempDatas = packet.getDatas();
            if (resultPacket.getDatas() != null) {
                resultPacket.setDatas(byteMergerAll(resultPacket.getDatas(), tempDatas));
            } else {
                resultPacket.setDatas(tempDatas);
            }
            int length = resultPacket.getDatas().length;
            resultPacket.setDir(packet.getDir());
            resultPacket.setId(packet.getId());
            // Count becomes the number of fragments, length the merged payload size, and index is
            // fixed at 1.
            resultPacket.setNumber(intToByteLittle(totalLength, 4));
            resultPacket.setLength(intToByteLittle(length, 4));
            resultPacket.setIndex(intToByteLittle(1, 4));
            // Only the low 16 bits of the length fit the two-byte field; for example 70000 is
            // stored as 4464.
            resultPacket.setSublength(intToByteLittle(length, 2));
            /*
             *  先合并校验前的所有数据
             */
            byte[] temp = byteMergerAll(resultPacket.getDir(), resultPacket.getId(), resultPacket.getNumber(), resultPacket.getLength(),
                    resultPacket.getIndex(), resultPacket.getSublength(), resultPacket.getDatas());
            /**
             * 设置校验码
             */
            int xor = checkSumToInt(temp);
            byte[] checkBytes = new byte[1];
            checkBytes[0] = (byte) xor;
            resultPacket.setTotal(byteMergerAll(temp, checkBytes));
        }
        return resultPacket;
    }


    /**
     * Reads the four little-endian count bytes at offsets 3 to 6, but only from a frame that
     * passes isCompleteData.
     */
    boolean isMultiData(byte[] data) {
        if (!isCompleteData(data)) return false;
        int packetNumber = bytesIntLittle(readByteArry(data, 3, 4), 4);
        return packetNumber > 1;
    }

    /**
     * 判断集合中的包是否完整
     *
     * @param tempPackets
     * @return
     */
    private boolean isFinish(WearPacket[] tempPackets) {
        // True only when every slot is filled; putPacket never builds an empty array, since count
        // must be at least 1.
        boolean isFinish = true;
        for (WearPacket tempPacket : tempPackets) {
            if (tempPacket == null) {
                isFinish = false;
                break;
            }
        }
        return isFinish;
    }

    boolean isCompleteData(byte[] data) {
        // 17 matches mPacketHeadSize, the header length.
        if (data == null || data.length < 17) {
            return false;
        }
        boolean isFull = false;
        byte[] dirBytes = readByteArry(data, 0, 1);
        if (authDir(dirBytes)) {
            if (authXor(data)) {
                isFull = true;
            }
        }
        return isFull;
    }

    /**
     * XORs every byte except the last and compares the result to the last byte; {0x01, 0x02, 0x03}
     * passes because 1 ^ 2 = 3. The array must be non-empty, or the last-byte read throws.
     */
    boolean authXor(byte[] data) {
        boolean isCheckSumPass = false;
        int resultXor = 0;
        for (int i = 0; i < data.length; i++) {
            if (i < data.length - 1) {
                resultXor ^= (0x0FF & data[i]);
            }
        }
        if (resultXor == (0xFF & data[data.length - 1])) {
            isCheckSumPass = true;
        }

        return isCheckSumPass;
    }


    boolean authDir(byte[] data) {
        byte[] dir_h = DIR_H;
        byte[] dir_j = DIR_J;
        byte[] _dir_h = DIR_H_230;
        byte[] _dir_j = DIR_J_230;
        boolean result = false;
        if (data == null || data.length == 0) {
            return false;
        }
        // Both reference arrays are one byte long, so any input other than a single byte fails.
        if (data.length != dir_h.length || data.length != _dir_h.length) {
            return false;
        }
        WearKitAPI.getWatchApi().getWearDevice();
        // Passes when the byte equals any of the four constants.
        if (!Arrays.equals(dir_h, data) && !Arrays.equals(_dir_h, data)) {
            if (Arrays.equals(dir_j, data) || Arrays.equals(_dir_j, data)) {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Copies n bytes starting at index; a request for the whole array returns that same array
     * uncopied, null gives null, and an out-of-range slice throws from System.arraycopy.
     */
    protected byte[] readByteArry(byte[] b, int index, int n) {
        if (b == null) {
            return null;
        }
        if (index == 0 && n == b.length) {
            return b;
        }
        byte[] tmp = new byte[n];
        System.arraycopy(b, index, tmp, 0, n);
        return tmp;
    }

    /**
     * Combines the first n bytes little-endian, byte i shifted by 8*i; for example {0x0A, 0x01}
     * gives 0x010A = 266.
     */
    protected int bytesIntLittle(byte[] b, int n) {
        int sum = 0;
        for (int i = 0; i < b.length; i++) {
            if (i < n) {
                int y = ((0X00 ^ b[i]) & 0xFF) << (8 * i);
                sum |= y;
            }
        }
        return sum;
    }

    /**
     * Inverse of bytesIntLittle: writes the low n bytes of num, least significant first; for
     * example 300 with n = 2 gives {0x2C, 0x01}. n must be at least 1.
     */
    protected byte[] intToByteLittle(int num, int n) {
        byte[] b = new byte[n];
        b[0] = (byte) (0xff & num);
        for (int i = 1; i < n; i++) {
            b[i] = (byte) (0xff & (num >> 8 * i));
        }
        return b;
    }


    /**
     * Concatenates the arrays in argument order into a new array; a null element throws.
     */
    protected byte[] byteMergerAll(byte[]... values) {
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            length_byte += values[i].length;
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }

    /**
     * XOR of all bytes masked to 0..255, used as the checksum byte that authXor later checks.
     */
    protected int checkSumToInt(byte[] data) {
        int temp = 0;
        for (int i = 0; i < data.length; i++) {
            temp ^= (0x0FF & data[i]);
        }
        return temp;
    }

    @Override
    public void close() {
        // Drops partial frame bytes and unfinished fragments; the callback stays set.
        out.reset();
        if (multiPacket != null) {
            multiPacket.clear();
        }
    }

    @Override
    public void setOnReceiveDataCallback(OnReceiveDataCallback receiveDataCallback) {
        this.receiveDataCallback = receiveDataCallback;
    }

    @Override
    public synchronized void clearCache(byte[] uuidbyte) {
        // The argument must be the same direction, id, count and length bytes that putPacket
        // concatenates, because its hex is the cache key.
        if (uuidbyte == null || uuidbyte.length == 0) return;
        synchronized (multiPacket) {
            String cacheKey = DataUtil.byteToHex(uuidbyte);
            multiPacket.remove(cacheKey);
        }
    }
}
