/*
 * Names twelve control actions with no explicit codes, so declaration order alone sets each
 * ordinal.
 */
package common.ble.sdk.part_data.enums.watch;

public enum EspWatchControlEnum {
    CtrMusicNext,
    CtrMusicStartPause,
    CtrMusicPrevious,
    CtrVolumeAdd,
    CtrVolumeCut,
    CtrFindPhone,
    CtrStartCamera,
    CtrTakePhoto,
    CtrEndCamera,
    CtrEndCall,
    CtrBindPhoneBT,
    CtrSyncContacts
}
