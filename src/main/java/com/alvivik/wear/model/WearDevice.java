/*
 * Holds what is known about one watch: addresses, name, signal strength, firmware and hardware
 * versions, ids, bond and battery state and dial id. formatDevice fills it from the bytes read off
 * the device characteristic by fixed offsets, and leaves a field unchanged where the data stops
 * short of it. The object is Parcelable, so writeToParcel and the Parcel constructor must handle
 * the same fields in the same order; a new field has to be added to both at the same position, or
 * every later field is read shifted.
 */
package com.alvivik.wear.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.scanner.ScanDeviceUtil;
import com.alvivik.wear.util.VersionUtil;

/**
 * 手表设备信息, from the advertisement (ScanDeviceUtil) and refreshed by the read of the device
 * characteristic (formatDevice).
 */
public class WearDevice implements Parcelable {
    private String address;
    /**
     * Classic Bluetooth address, taken from bytes 3 to 8 of the read data and joined with ':'.
     */
    private String btAddress;
    private String name;
    private int rssi;
    private byte[] adver;
    private String version;
    private String hardware;
    private int devCid;
    private int devPid;
    private int deviceId;
    private boolean bind;
    private int bondState;
    private int mic;
    private int mid;
    private int min;
    private byte[] readData;
    private int batty;
    private int dailId;

    /**
     * Reads the device characteristic into device (a new one when null). Its layout follows the
     * advertisement's manufacturer data: head(2) bondState(1) classic address(6) cid(1) did(1)
     * version(3), then battery(1), dial id(2, little-endian) and hardware version(3). Fields the
     * data is too short for keep their value.
     */
    public static WearDevice formatDevice(WearDevice device, byte[] data) {
        // A given device is updated in place, so fields the read data does not carry, such as name
        // and rssi, keep their values; only a null device gets a new object.
        WearDevice wearDevice = device == null ? new WearDevice() : device;
        // With null data, the device comes back untouched, or blank when it was null too.
        if (data == null) {
            return wearDevice;
        }
        if (data.length >= 3) {
            // Byte 2, read unsigned (0..255).
            wearDevice.setBondState(data[2] & 0xFF);
        }
        if (data.length >= 9) {
            // Six bytes from offset 3 need at least 9 bytes; they become a hex string that
            // VersionUtil.formatMac joins with ':'.
            wearDevice.setBtAddress(VersionUtil.formatMac(DataUtil.byteToHex(DataUtil.readByteArry(data, 3, 6)), ":"));
        }
        // When getCDevIds returns null, cid, pid and deviceId keep their values. deviceId joins
        // the two numbers as decimal text rather than adding them: cid 3 and pid 12 give "312", so
        // 312.
        int[] ids = ScanDeviceUtil.getCDevIds(data);
        if (ids != null) {
            wearDevice.setDevCid(ids[0]);
            wearDevice.setDevPid(ids[1]);
            wearDevice.setDeviceId(Integer.parseInt(ids[0] + "" + ids[1]));
        }
        // When getVersionCodes returns non-null, the three codes are kept apart and joined as
        // text: {1, 2, 3} gives "1.2.3".
        int[] vcs = ScanDeviceUtil.getVersionCodes(data);
        if (vcs != null) {
            wearDevice.setMic(vcs[0]);
            wearDevice.setMid(vcs[1]);
            wearDevice.setMin(vcs[2]);
            wearDevice.setVersion(vcs[0] + "." + vcs[1] + "." + vcs[2]);
        }
        if (data.length >= 15) {
            // Battery is byte 14, unsigned.
            wearDevice.setBatty(data[14] & 0xFF);
        }
        if (data.length >= 17) {
            // Bytes 15 and 16 are read low byte first: 0x34 then 0x12 gives 0x1234, which is 4660.
            wearDevice.setDailId(DataUtil.bytesIntLittle(DataUtil.readByteArry(data, 15, 2), 2));
        }
        if (data.length >= 20) {
            // Hardware version is bytes 17 to 19: 2, 0, 5 gives "2.0.5".
            wearDevice.setHardware((data[17] & 0xFF) + "." + (data[18] & 0xFF) + "." + (data[19] & 0xFF));
        }
        return wearDevice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBtAddress() {
        return btAddress;
    }

    public void setBtAddress(String btAddress) {
        this.btAddress = btAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getAdver() {
        return adver;
    }

    public void setAdver(byte[] adver) {
        this.adver = adver;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public int getDevCid() {
        return devCid;
    }

    public void setDevCid(int devCid) {
        this.devCid = devCid;
    }

    public int getDevPid() {
        return devPid;
    }

    public void setDevPid(int devPid) {
        this.devPid = devPid;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public int getBondState() {
        return bondState;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public int getMic() {
        return mic;
    }

    public void setMic(int mic) {
        this.mic = mic;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public byte[] getReadData() {
        return readData;
    }

    public void setReadData(byte[] readData) {
        this.readData = readData;
    }

    public int getBatty() {
        return batty;
    }

    public void setBatty(int batty) {
        this.batty = batty;
    }

    public int getDailId() {
        return dailId;
    }

    public void setDailId(int dailId) {
        this.dailId = dailId;
    }

    public WearDevice() {
    }

    /**
     * Crosses the watch service binder (WatchService runs in its own process).
     */
    protected WearDevice(Parcel in) {
        // Reads in exactly the order writeToParcel writes.
        address = in.readString();
        btAddress = in.readString();
        name = in.readString();
        rssi = in.readInt();
        // createByteArray returns null for an array that was written as null, so null adver and
        // readData survive the trip.
        adver = in.createByteArray();
        version = in.readString();
        hardware = in.readString();
        devCid = in.readInt();
        devPid = in.readInt();
        deviceId = in.readInt();
        // The boolean travels as an int, 1 or 0.
        bind = in.readInt() != 0;
        bondState = in.readInt();
        mic = in.readInt();
        mid = in.readInt();
        min = in.readInt();
        readData = in.createByteArray();
        batty = in.readInt();
        dailId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(btAddress);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeByteArray(adver);
        dest.writeString(version);
        dest.writeString(hardware);
        dest.writeInt(devCid);
        dest.writeInt(devPid);
        dest.writeInt(deviceId);
        dest.writeInt(bind ? 1 : 0);
        dest.writeInt(bondState);
        dest.writeInt(mic);
        dest.writeInt(mid);
        dest.writeInt(min);
        dest.writeByteArray(readData);
        dest.writeInt(batty);
        dest.writeInt(dailId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this CREATOR to rebuild the object, and arrays of it, on the receiving
     * side.
     */
    public static final Creator<WearDevice> CREATOR = new Creator<WearDevice>() {
        @Override
        public WearDevice createFromParcel(Parcel in) {
            return new WearDevice(in);
        }

        @Override
        public WearDevice[] newArray(int size) {
            return new WearDevice[size];
        }
    };
}
