/*
 * Holds the parameters for pushing an OTA file: a file path and a byte array, both null until set.
 */
package common.ble.sdk.part_data.data.watch.ota;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspWatchOtaPushPara extends EspWatchData {
    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 具体数据
     */
    private byte[] initData;

    public EspWatchOtaPushPara() {
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller are visible
     * through this object.
     */
    public byte[] getInitData() {
        return initData;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInitData(byte[] initData) {
        this.initData = initData;
    }
}
