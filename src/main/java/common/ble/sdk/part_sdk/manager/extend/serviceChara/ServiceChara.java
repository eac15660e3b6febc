/*
 * Groups two or three service/characteristic UUID pairs into one value, each pair held by the
 * nested ServiceCharaUUID. All fields are public and mutable, so callers read and replace them
 * directly, and nothing here checks for null.
 */
package common.ble.sdk.part_sdk.manager.extend.serviceChara;

import java.util.UUID;

public class ServiceChara {
    public ServiceCharaUUID primary;
    public ServiceCharaUUID secondary;
    public ServiceCharaUUID tertiary;

    /**
     * Leaves tertiary null, so readers must check it before use.
     */
    public ServiceChara(ServiceCharaUUID primary, ServiceCharaUUID secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public ServiceChara(ServiceCharaUUID primary, ServiceCharaUUID secondary, ServiceCharaUUID tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public static class ServiceCharaUUID {
        public UUID serviceUUID;
        public UUID characteristicUUID;

        public ServiceCharaUUID(UUID serviceUUID, UUID characteristicUUID) {
            this.serviceUUID = serviceUUID;
            this.characteristicUUID = characteristicUUID;
        }
    }
}
