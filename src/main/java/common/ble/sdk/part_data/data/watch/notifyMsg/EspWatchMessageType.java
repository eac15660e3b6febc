package common.ble.sdk.part_data.data.watch.notifyMsg;

/**
 * Lists the message categories that an EspWatchMessage can carry. Moving or inserting constants
 * changes their ordinal() values.
 */
public enum EspWatchMessageType {
    MsgTypeCall,
    MsgTypeSMS,
    MsgTypeQQ,
    MsgTypeWechat,
    MsgTypeEndCall,
    MsgTypeFacebook,
    MsgTypeTwitter,
    MsgTypeLinkin,
    MsgTypeWhatsApp,
    MsgTypeLine,
    MsgTypeSkype,
    MsgTypeFacebookMessenger,
    MsgTypeInstagram,
    MsgTypeWhatsAppBusiness,
    MsgTypeViber,
    MsgTypeTelegram,
    MsgTypeSnapchat,
    MsgTypeZalo,
    MsgTypeOutlook,
    MsgTypeSinaWeibo,
    MsgTypeVK,
    MsgTypeTim,
    MsgTypeOther,
    MsgTypeKaKao,
}
