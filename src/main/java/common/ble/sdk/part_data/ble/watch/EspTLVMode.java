package common.ble.sdk.part_data.ble.watch;

/**
 * 存放TLV数据块
 */
public class EspTLVMode{

    /**
     * Tag标识
     */
    public int tlvTag;
    /**
     * Length 长度
     */
    public int tlvLength;
    /**
     * Value 值
     */
    public byte[] tlvValue;

}
