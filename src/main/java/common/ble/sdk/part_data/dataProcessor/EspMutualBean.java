/*
 * Describes one message exchange: data type, read or write, command type, protocol version,
 * command and response status. createRead and createWrite set the operation code and fill in
 * dataType and command. create leaves every field at its default.
 */
package common.ble.sdk.part_data.dataProcessor;

public class EspMutualBean {

    /**
     * 消息类型
     */
    public int dataType;

    /**
     * 读或者写
     */
    public int opsType;

    /**
     * 命令的类型
     */
    public int cmdType;

    /**
     * 协议版本号
     */
    public int version = 1;

    /**
     * 命令
     */
    public int command;

    /**
     * 相应状态
     */
    public int response = -1;

    /**
     * Operation codes that createRead and createWrite put into opsType.
     */
    private static final int OPS_READ = 0x10;
    private static final int OPS_WRITE = 0x20;

    public static EspMutualBean createRead(int dataType, int command) {
        EspMutualBean bean = new EspMutualBean();
        bean.opsType = OPS_READ;
        bean.command = command;
        bean.dataType = dataType;

        return bean;
    }

    public static EspMutualBean createWrite(int dataType, int command) {
        EspMutualBean bean = new EspMutualBean();
        bean.opsType = OPS_WRITE;
        bean.command = command;
        bean.dataType = dataType;

        return bean;
    }

    /**
     * Unlike the two factories above, opsType stays 0 here, matching neither OPS_READ nor
     * OPS_WRITE.
     */
    public static EspMutualBean create() {
        return new EspMutualBean();
    }

    @Override
    public String toString() {
        return "EspMutualBean{" +
                "dataType=" + dataType +
                ", opsType=" + opsType +
                ", cmdType=" + cmdType +
                ", version=" + version +
                ", command=" + command +
                ", response=" + response +
                '}';
    }
}
