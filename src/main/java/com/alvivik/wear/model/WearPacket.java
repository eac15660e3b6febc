/*
 * Builds and parses the framed packets exchanged with the watch. The creat methods take an id and
 * data and cut the data into frames of at most maxSub bytes. Each frame gets the 17-byte
 * little-endian header, led by the current decoder's send direction, and ends with the checksum
 * the decoder computes. format splits one frame back into byte-array fields. A parsed packet also
 * holds the UUID and device it arrived on, and crosses processes as a Parcelable without the
 * device.
 */
package com.alvivik.wear.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.bluetooth.BluetoothDevice;

import com.alvivik.wear.DecoderCode;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;

import java.util.Arrays;

/**
 * 数据包. Layout of one frame: dir(1) id(2) number(4) length(4) index(4) sublength(2), all
 * little-endian, then sublength data bytes and one checksum byte. number is the count of frames
 * of one message, index is 1-based, length is the data length of the whole message.
 */
public class WearPacket implements Parcelable {
    /**
     * 1 dir + 2 id + 4 number + 4 length + 4 index + 2 sublength = 17.
     */
    public static final int HEAD_SIZE = 17;

    private byte[] dir;
    private byte[] id;
    private byte[] number;
    private byte[] length;
    private byte[] index;
    private byte[] sublength;
    private byte[] datas;
    private byte[] sum;
    /**
     * The whole raw frame, kept as it was received or built.
     */
    private byte[] total;
    private String uuid;
    /**
     * Not written to the Parcel, so it is null on the receiving side.
     */
    private transient BluetoothDevice device;

    /**
     * Reads the header fields of one frame. The data is what lies between the header and the last
     * (checksum) byte; a frame shorter than the header leaves the fields null.
     */
    public static WearPacket format(byte[] data) {
        WearPacket packet = new WearPacket();
        // total is set even for null or short input, so the raw bytes stay visible when the fields
        // are left null.
        packet.setTotal(data);
        if (data == null || data.length < HEAD_SIZE) {
            return packet;
        }
        // Offsets: dir 0, id 1 and 2, number 3 to 6, length 7 to 10, index 11 to 14, sublength 15
        // and 16.
        packet.setDir(Arrays.copyOfRange(data, 0, 1));
        packet.setId(Arrays.copyOfRange(data, 1, 3));
        packet.setNumber(Arrays.copyOfRange(data, 3, 7));
        packet.setLength(Arrays.copyOfRange(data, 7, 11));
        packet.setIndex(Arrays.copyOfRange(data, 11, 15));
        packet.setSublength(Arrays.copyOfRange(data, 15, 17));
        // The data runs from the header to the byte before the last, whatever sublength says, so
        // the input must be a single frame. A frame of exactly 17 bytes gets empty data and a null
        // sum.
        if (data.length > HEAD_SIZE) {
            // For a 20-byte frame, datas is bytes 17 and 18 and sum is byte 19.
            packet.setDatas(Arrays.copyOfRange(data, HEAD_SIZE, data.length - 1));
            packet.setSum(Arrays.copyOfRange(data, data.length - 1, data.length));
        } else {
            packet.setDatas(new byte[0]);
        }
        return packet;
    }

    public static WearPacket format(BluetoothDevice device, String uuid, byte[] data) {
        WearPacket packet = format(data);
        packet.setDevice(device);
        packet.setUuid(uuid);
        return packet;
    }

    /**
     * 单包: one frame in the current send direction.
     */
    public static WearPacket creatSingelPacket(byte[] id, byte[] data) {
        // Null data becomes empty, giving an 18-byte frame: the header plus the checksum.
        byte[] datas = data == null ? new byte[0] : data;
        // One frame, so number and index are both 1 and length equals the data length.
        return format(frame(WearKitAPI.getDecoder(), id, 1, datas.length, 1, datas));
    }

    public static WearPacket creatSingelPacket(CMD cmd, byte[] data) {
        return creatSingelPacket(cmd.getBytes(), data);
    }

    /**
     * Frames of one message in the current send direction, joined: data longer than maxSub is cut
     * into frames of maxSub bytes, numbered from 1.
     */
    static byte[] creatPackets(byte[] id, byte[] data, int maxSub) {
        DecoderCode decoder = WearKitAPI.getDecoder();
        byte[] datas = data == null ? new byte[0] : data;
        // Ceiling division with a floor of 1, so empty data still makes one frame. With 1000 bytes
        // and maxSub 491: (1000 + 490) / 491 = 3 frames, of 491, 491 and 18 bytes.
        int number = Math.max(1, (datas.length + maxSub - 1) / maxSub);
        byte[] out = new byte[0];
        for (int i = 0; i < number; i++) {
            // Only the last frame can be shorter than maxSub; for empty data the range 0..0 gives
            // an empty slice.
            byte[] sub = Arrays.copyOfRange(datas, i * maxSub, Math.min(datas.length, (i + 1) * maxSub));
            // Every frame carries the whole message length and its own 1-based index.
            out = merge(out, frame(decoder, id, number, datas.length, i + 1, sub));
        }
        return out;
    }

    private static byte[] frame(DecoderCode decoder, byte[] id, int number, int length, int index, byte[] sub) {
        // The direction byte comes from the decoder in use at send time.
        byte[] dir = decoder.getSdir();
        byte[] head = merge(dir, id, little(number, 4), little(length, 4), little(index, 4), little(sub.length, 2));
        // The decoder is given dir, id and the frame's data to build the checksum, not the count
        // fields.
        return merge(head, sub, decoder.computeCmdSum(dir, id, sub));
    }

    private static byte[] little(int value, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            // Lowest byte first, and bytes above n are dropped: 491 (0x1EB) with n = 2 gives EB
            // 01, and 0x01020304 with n = 4 gives 04 03 02 01.
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    /**
     * Joins the parts in argument order into one new array.
     */
    private static byte[] merge(byte[]... parts) {
        int len = 0;
        for (byte[] p : parts) {
            len += p.length;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, pos, p.length);
            pos += p.length;
        }
        return out;
    }

    /**
     * 状态码: the first data byte, -1 when there is no data.
     */
    public int getStateCode() {
        // No data gives -1; otherwise the first byte is read unsigned, 0..255.
        if (datas == null || datas.length == 0) {
            return -1;
        }
        return datas[0] & 0xFF;
    }

    public boolean isSuccess() {
        // Only a state code of exactly 1 counts as success.
        return getStateCode() == 1;
    }

    public byte[] getDir() {
        return dir;
    }

    public void setDir(byte[] dir) {
        this.dir = dir;
    }

    public byte[] getId() {
        return id;
    }

    public void setId(byte[] id) {
        this.id = id;
    }

    public byte[] getNumber() {
        return number;
    }

    public void setNumber(byte[] number) {
        this.number = number;
    }

    public byte[] getLength() {
        return length;
    }

    public void setLength(byte[] length) {
        this.length = length;
    }

    public byte[] getIndex() {
        return index;
    }

    public void setIndex(byte[] index) {
        this.index = index;
    }

    public byte[] getSublength() {
        return sublength;
    }

    public void setSublength(byte[] sublength) {
        this.sublength = sublength;
    }

    public byte[] getDatas() {
        return datas;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    public byte[] getSum() {
        return sum;
    }

    public void setSum(byte[] sum) {
        this.sum = sum;
    }

    public byte[] getTotal() {
        return total;
    }

    public void setTotal(byte[] total) {
        this.total = total;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public WearPacket() {
    }

    /**
     * Crosses the watch service binder inside a LeResponse; the BluetoothDevice stays behind.
     */
    protected WearPacket(Parcel in) {
        // Reads in the same order writeToParcel writes.
        dir = in.createByteArray();
        id = in.createByteArray();
        number = in.createByteArray();
        length = in.createByteArray();
        index = in.createByteArray();
        sublength = in.createByteArray();
        datas = in.createByteArray();
        sum = in.createByteArray();
        total = in.createByteArray();
        // The device is not parceled and stays null here.
        uuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(dir);
        dest.writeByteArray(id);
        dest.writeByteArray(number);
        dest.writeByteArray(length);
        dest.writeByteArray(index);
        dest.writeByteArray(sublength);
        dest.writeByteArray(datas);
        dest.writeByteArray(sum);
        dest.writeByteArray(total);
        dest.writeString(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WearPacket> CREATOR = new Creator<WearPacket>() {
        @Override
        public WearPacket createFromParcel(Parcel in) {
            return new WearPacket(in);
        }

        @Override
        public WearPacket[] newArray(int size) {
            return new WearPacket[size];
        }
    };
}
