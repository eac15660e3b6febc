package common.ble.sdk.part_data.data;

import java.io.Serializable;

/**
 * bean基类
 */
public class EspData implements Serializable {
}
