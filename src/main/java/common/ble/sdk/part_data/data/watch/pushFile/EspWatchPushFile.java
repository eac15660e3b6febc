/*
 * Holds the parameters for pushing a file: a path, a dial resource name and a byte array.
 */
package common.ble.sdk.part_data.data.watch.pushFile;

import common.ble.sdk.part_data.data.watch.EspWatchData;

import java.util.Arrays;

public class EspWatchPushFile extends EspWatchData {
    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 表盘资源名称
     */
    private String dialResName;

    /**
     * 具体数据
     */
    private byte[] initData;

    /**
     * All three fields stay null until their setters are called.
     */
    public EspWatchPushFile() {
    }


    public String getDialResName() {
        return dialResName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns the stored array itself without copying it.
     */
    public byte[] getInitData() {
        return initData;
    }

    public void setDialResName(String dialResName) {
        this.dialResName = dialResName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInitData(byte[] initData) {
        this.initData = initData;
    }

    /**
     * Labels its output EspWatchDialPushPara and prints every byte through Arrays.toString, which
     * prints "null" for a missing array, so large files produce very long strings; superclass
     * state is appended at the end.
     */
    @Override
    public String toString() {
        return "EspWatchDialPushPara{" +
                "filePath='" + filePath + '\'' +
                ", dialResName='" + dialResName + '\'' +
                ", initData=" + Arrays.toString(initData) +
                "} " + super.toString();
    }
}
