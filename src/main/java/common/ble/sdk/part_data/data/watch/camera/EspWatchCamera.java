/*
 * Camera command bean whose open/close enum is fixed in the constructor. The enum is exposed only
 * through a getter, since no setter exists.
 */
package common.ble.sdk.part_data.data.watch.camera;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspWatchCameraEnum;

/**
 * 打开/关闭相机
 */
public class EspWatchCamera extends EspWatchData {

    /**
     * 打开/关闭相机
     */
    private EspWatchCameraEnum wristbandCameraEnum;

    public EspWatchCamera(EspWatchCameraEnum wristbandCameraEnum) {
        this.wristbandCameraEnum = wristbandCameraEnum;
    }

    public EspWatchCameraEnum getEspWatchCameraEnum() {
        return wristbandCameraEnum;
    }
}
