/*
 * Call-reply bean whose responseType is fixed at construction. The constructor accepts any int
 * without comparing it to the three TYPE_ constants.
 */
package common.ble.sdk.part_data.data.watch.contactsResp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 回复来电
 */
public class EspWatchContactsResp extends EspWatchData {

    public static int TYPE_AGREE = 0;
    public static int TYPE_REFUSE = 1;
    public static int TYPE_CLEAR = 2;

    /***
     * 0指示接听电话
     * 1指示挂断电话
     * 2指示清除手环对方名称
     */
    private int responseType;

    public EspWatchContactsResp(int responseType) {
        this.responseType = responseType;
    }

    public int getResponseType() {
        return responseType;
    }
}
