/*
 * A scan result as passed to listeners. The name may be null when neither the device nor its scan
 * record gave one; name and MAC are fixed at construction.
 */
package common.ble.sdk.part_bt.device;

/**
 * 扫描到的设备：名称、MAC 和广播数据
 */
public class BleDevice {
    private String name;
    private String mac;
    private byte[] scanBytes;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public byte[] getScanBytes() {
        return scanBytes;
    }

    public void setScanBytes(byte[] scanBytes) {
        this.scanBytes = scanBytes;
    }
}
