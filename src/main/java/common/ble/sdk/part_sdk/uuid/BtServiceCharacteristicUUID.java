/*
 * Pairs a service UUID with a characteristic UUID. Both are set once in the constructor and then
 * only read through getters, since the class has no setters.
 */
package common.ble.sdk.part_sdk.uuid;

import java.util.UUID;

public class BtServiceCharacteristicUUID {

    private UUID serviceUUID;
    private UUID characteristicUUID;

    public BtServiceCharacteristicUUID(UUID serviceUUID, UUID characteristicUUID) {
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }
}
