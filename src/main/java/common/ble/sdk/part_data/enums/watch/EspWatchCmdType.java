/*
 * Gives each command kind a code from 1 to 6, held in a package-private field without a getter.
 */
package common.ble.sdk.part_data.enums.watch;

public enum EspWatchCmdType {
    Master_App_Request(1),
    Master_App_Response(2),
    Master_App_Notify(3),
    Master_Dev_Request(4),
    Master_Dev_Response(5),
    Master_Dev_Notify(6);

    int type;

    EspWatchCmdType(int type) {
        this.type = type;
    }
}
