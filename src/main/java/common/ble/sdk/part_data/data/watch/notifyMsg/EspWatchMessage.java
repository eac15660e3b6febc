package common.ble.sdk.part_data.data.watch.notifyMsg;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * Pairs a message type with its text content; both stay null until they are set.
 */
public class EspWatchMessage extends EspWatchData{
    private EspWatchMessageType wristbandMessageType;
    private String messageContent;

    /**
     * The field is named wristbandMessageType, but the getter and setter expose it as the property
     * espWatchMessageType.
     */
    public EspWatchMessageType getEspWatchMessageType() {
        return wristbandMessageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setEspWatchMessageType(EspWatchMessageType wristbandMessageType) {
        this.wristbandMessageType = wristbandMessageType;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
