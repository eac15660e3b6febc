/*
 * Parses the manufacturer-specific data (AD type 255) of a BLE advertisement into an auth head,
 * bond state, version and two ID bytes, and turns accepted records into WearDevice objects.
 * parseScanRecord reads fixed byte offsets into a fresh holder and skips each field whose bytes
 * are absent. formatDevice calls it, drops records whose head fails checkAuthDevice, and copies
 * the parsed fields into the device.
 */
package com.alvivik.wear.scanner;

import com.bluetooth.ble.utils.DataUtil;
import com.bluetooth.scanner.avd.AdRecord;
import com.bluetooth.scanner.avd.AdRecordUtil;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.WearDevice;

import java.util.Arrays;

public class ScanDeviceUtil {
    /**
     * The three version parts come from payload bytes 11, 12 and 13, and they stay 0 when the
     * payload is shorter than 14 bytes.
     */
    private int mic;
    private int mid;
    private int min;
    /**
     * The dotted form of the three parts, for example parts 1, 2 and 5 give "1.2.5"; it is null
     * when the parts were not parsed.
     */
    private String version;
    private String mac;
    /**
     * Read from payload byte 2; it stays 0 when the payload has fewer than 3 bytes.
     */
    private int bondState;
    /**
     * cid and did come from payload bytes 9 and 10, and both stay 0 when the payload has fewer
     * than 11 bytes.
     */
    private int cid;
    private int did;
    /**
     * The whole manufacturer-specific payload, stored whenever a type-255 record exists, even if
     * the device is later rejected.
     */
    private byte[] datas;
    private byte[] auth;
    private boolean isAuthDevice;

    private static final byte[] AUTH_HEAD = new byte[]{0x4A, 0x48};//JH

    public byte[] getAuth() {
        return auth;
    }

    public void setAuth(byte[] auth) {
        this.auth = auth;
    }

    public boolean isAuthDevice() {
        return isAuthDevice;
    }

    public void setAuthDevice(boolean authDevice) {
        isAuthDevice = authDevice;
    }

    public int getBondState() {
        return bondState;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public byte[] getDatas() {
        return datas;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    /**
     * Stores only the numeric parts; parseScanRecord sets the dotted version string separately.
     */
    public void formatVersion(int mic, int mid, int min) {
        this.mic = mic;
        this.mid = mid;
        this.min = min;
    }

    /**
     * Returns {cid, did} from indices 9 and 10, each converted by DataUtil.bytesIntLittle. It
     * returns null when the payload is null or shorter than 11 bytes.
     */
    public static int[] getCDevIds(byte[] datas) {
        if (datas == null || datas.length < 11) {
            return null;
        }
        byte[] idArry = DataUtil.readByteArry(datas, 9, 2);
        if (idArry == null || idArry.length < 2) {
            return null;
        }
        int[] arry = new int[2];
        byte[] cByte = DataUtil.readByteArry(idArry, 0, 1);
        byte[] dByte = DataUtil.readByteArry(idArry, 1, 1);
        arry[0] = DataUtil.bytesIntLittle(cByte);
        arry[1] = DataUtil.bytesIntLittle(dByte);
        return arry;
    }

    /**
     * Returns {mic, mid, min} from indices 11 to 13, so the payload needs at least 14 bytes. For
     * example, a 13-byte payload yields null and the version stays unset.
     */
    public static int[] getVersionCodes(byte[] datas) {
        if (datas == null || datas.length < 14) {
            return null;
        }
        byte[] vcArry = DataUtil.readByteArry(datas, 11, 3);
        if (vcArry == null || vcArry.length < 3) {
            return null;
        }
        int[] arry = new int[3];
        byte[] mic = DataUtil.readByteArry(vcArry, 0, 1);
        byte[] mid = DataUtil.readByteArry(vcArry, 1, 1);
        byte[] min = DataUtil.readByteArry(vcArry, 2, 1);
        arry[0] = DataUtil.bytesIntLittle(mic);
        arry[1] = DataUtil.bytesIntLittle(mid);
        arry[2] = DataUtil.bytesIntLittle(min);
        return arry;
    }

    public static byte[] getAuthHeadByte(byte[] datas) {
        if (datas == null || datas.length < 2) {
            return null;
        }
        return DataUtil.readByteArry(datas, 0, AUTH_HEAD.length);
    }

    private static byte[] getBondState(byte[] datas) {
        if (datas == null || datas.length < 3) {
            return null;
        }
        return DataUtil.readByteArry(datas, 2, 1);
    }

    /**
     * True only when the head matches byte for byte the joined bytes of CMD_J_DIR and CMD_H_DIR,
     * or of CMD_S_DIR and CMD_R_DIR. Arrays.equals also requires equal lengths.
     */
    private static boolean checkAuthDevice(byte[] datas) {
        if (datas == null || datas.length == 0) {
            return false;
        }
        byte[] jhArray = DataUtil.byteMergerAll(CMD.CMD_J_DIR.getBytes(),
                CMD.CMD_H_DIR.getBytes());
        byte[] srArray = DataUtil.byteMergerAll(CMD.CMD_S_DIR.getBytes(),
                CMD.CMD_R_DIR.getBytes());
        if (Arrays.equals(jhArray, datas) || Arrays.equals(srArray, datas)) {
            return true;
        }
        return false;
    }

    /**
     * Always returns a non-null holder. Without a type-255 record, or with a payload under 2
     * bytes, only isAuthDevice=false is set. Otherwise each later field is filled on its own, even
     * when the head check fails, so a short payload can give a bond state but no version or IDs.
     */
    public static ScanDeviceUtil parseScanRecord(byte[] scanRecord) {
        // 255 (0xFF): manufacturer specific data
        AdRecord record = (AdRecord) AdRecordUtil.parseScanRecordAsMap(scanRecord).get(255);
        ScanDeviceUtil util = new ScanDeviceUtil();
        if (record == null) {
            util.setAuthDevice(false);
            return util;
        }
        byte[] datas = record.getData();
        util.setDatas(datas);
        byte[] head = ScanDeviceUtil.getAuthHeadByte(datas);
        if (head == null) {
            util.setAuthDevice(false);
            return util;
        }
        boolean isAuthDevice = ScanDeviceUtil.checkAuthDevice(head);
        util.setAuthDevice(isAuthDevice);
        util.setAuth(head);
        byte[] bond = getBondState(datas);
        if (bond != null && bond.length > 0) {
            int bondState = DataUtil.bytesIntLittle(bond, 1);
            util.setBondState(bondState);
        }
        int[] vcs = getVersionCodes(datas);
        if (vcs != null && vcs.length >= 3) {
            util.formatVersion(vcs[0], vcs[1], vcs[2]);
            util.setVersion(vcs[0] + "." + vcs[1] + "." + vcs[2]);
        }
        int[] cids = getCDevIds(datas);
        if (cids != null && cids.length >= 2) {
            util.setCid(cids[0]);
            util.setDid(cids[1]);
        }
        return util;
    }

    /**
     * Returns null unless the head check passed; fields that were not parsed reach the device as 0
     * or null.
     */
    public static WearDevice formatDevice(byte[] record) {
        ScanDeviceUtil scanInfo = parseScanRecord(record);
        if (!scanInfo.isAuthDevice()) {
            return null;
        }
        WearDevice device = new WearDevice();
        device.setVersion(scanInfo.getVersion());

        int cid = scanInfo.getCid();
        int did = scanInfo.getDid();
        device.setDevCid(cid);
        device.setDevPid(did);

        // The ID joins the decimal digits of cid and did. For example, cid 3 and did 12 make
        // "312", which is parsed as 312.
        int devId = Integer.parseInt(cid + "" + did);
        device.setDeviceId(devId);
        int bondState = scanInfo.getBondState();
        // Only a bond byte of 1 counts as bound, and the raw value is kept as well.
        device.setBind(bondState == 1 ? true : false);
        device.setBondState(bondState);
        device.setMic(scanInfo.getMic());
        device.setMid(scanInfo.getMid());
        device.setMin(scanInfo.getMin());
        return device;
    }
}
