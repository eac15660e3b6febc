/*
 * Maps the camera action of an EspWatchCamera to a one-byte payload through a singleton packer; no
 * parser exists for this setting.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.camera.EspWatchCamera;

class WatchCameraPacker implements BaseEspWatchPacker<EspWatchCamera> {
    private static WatchCameraPacker instance = new WatchCameraPacker();

    private WatchCameraPacker() {
    }

    public static WatchCameraPacker getInstance() {
        return instance;
    }

    @Override
    public byte[] packWriteData(EspWatchCamera writeBean) {
        switch (writeBean.getEspWatchCameraEnum()) {
            case StartUp:
                return new byte[]{0x04};
            case EndUp:
                return new byte[]{0x06};
            // Any value other than StartUp or EndUp is sent as 0x05.
            default:
                return new byte[]{0x05};
        }
    }
}
