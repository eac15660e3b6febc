/*
 * Holds the watch's answer to a dial push: an error code, whether the push installs a new dial or
 * overwrites one, and a raw byte payload. toString renders the payload element by element.
 */
package common.ble.sdk.part_data.data.watch.dial;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 表盘推送 图片 size error
 */
public class EspWatchDialPushSizeResult extends EspWatchData {

    /**
     *错误码
     * 0->成功
     * 1 -> 表盘数量已经达到最大
     * 2 -> 表盘文件错误
     * 3 -> 绑了阿里云自定义表盘
     * 4 -> 推送协议序列错误
     */
    private int  errorCode = -1;
    /**
     * 操作类型
     * 0-> 新安装
     * 1-> 覆盖
     */
    private int opsType = 0;

    /**
     * size  需+1
     */
    public byte [] data;

    public byte[] getData() {
        return data;
    }

    /**
     * This returns -1 until setErrorCode runs, which lets a caller tell an unset result apart from
     * success (0).
     */
    public int getErrorCode() {
        return errorCode;
    }

    public int getOpsType() {
        return opsType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setOpsType(int opsType) {
        this.opsType = opsType;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EspWatchDialPushSizeResult{");
        sb.append("errorCode=").append(errorCode);
        sb.append(", opsType=").append(opsType);
        sb.append(", data=");
        // A null payload prints as null instead of throwing; otherwise bytes print as signed
        // decimals, so a byte of 0xFF shows as -1.
        if (data == null) sb.append("null");
        else {
            sb.append('[');
            for (int i = 0; i < data.length; ++i)
                sb.append(i == 0 ? "" : ", ").append(data[i]);
            sb.append(']');
        }
        sb.append('}');
        return sb.toString();
    }
}
