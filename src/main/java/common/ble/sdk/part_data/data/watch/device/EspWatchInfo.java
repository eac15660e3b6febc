/*
 * Holds a watch's capability report as a plain data object built on EspWatchData: a platform enum,
 * twenty-four boolean feature flags, model identifiers in plain and hex string form, three integer
 * model type codes, hardware and software version strings, and a vendor number with its hex form.
 * Each field is filled only by its own setter, with no parsing, derivation or cross-checks between
 * fields, so the code that decodes device data must set every value itself. Until set, flags read
 * false, integers 0 and strings null.
 */
package common.ble.sdk.part_data.data.watch.device;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspWatchPlatformEnum;

public class EspWatchInfo extends EspWatchData {

    /**
     * Public, and also exposed through getEspWatchPlatformEnum and setEspWatchPlatformEnum, whose
     * names differ from the field's; a direct write and the setter change the same value.
     */
    public EspWatchPlatformEnum wristbandPlatformEnum;

    /**
     * Like each flag below, this starts false, so a device whose report never reaches its setter
     * reads as lacking the feature.
     */
    private boolean isSupportPowerOff;


    private boolean isSupportStep;


    private boolean isSupportHeart;


    private boolean isSupportBloodPressure;


    private boolean isSupportHandLigth;


    /**
     * Independent of isSupportDrinkWaterRemind; the two reminder flags are set and read
     * separately.
     */
    private boolean isSupportLongSitRemind;


    private boolean isSupportDrinkWaterRemind;


    private boolean isSupportShakePhoto;


    private boolean isSupportAntiLost;


    private boolean isSupportFindPhone;


    private boolean isSupportIosPushSwitch;


    /**
     * Kept separate from isSupportTrueECG; nothing here stops both from being true or both false,
     * so callers decide how to combine them.
     */
    private boolean isSupportFlaseECG;


    private boolean isSupportTrueECG;


    private boolean isSupportCommandBond;


    private boolean isSupportNoneUse;


    private boolean isSupportDialPush;


    private boolean isSupportBloodOxygen;


    private boolean isSupportWeather;


    private boolean isSupportAncsNew;


    private boolean isSupportWallPaper;


    /**
     * Related to isSupport_F43V_AppImageSpot only by name; each has its own setter and neither
     * affects the other.
     */
    private boolean isSupport_P70_AppImageSpot;


    private boolean isSupportContacts;


    private boolean isSupport_F43V_AppImageSpot;


    private boolean isSupportDeviceOpenAppCameraFlag;


    /**
     * Stored apart from deviceInternalModel; no conversion between the hex and plain forms happens
     * in this class, so a caller that sets only one leaves the other null.
     */
    private String deviceInternalModelHex;


    private String deviceInternalModel;

    /**
     * The three type codes are raw ints with no range check; 0 is both the default and a value a
     * setter may store, so a reader cannot tell unset from a reported 0.
     */
    private int deviceInternalModel_Heart_Type;
    private int deviceInternalModel_Screen_Type;
    private int deviceInternalModel_Gsensor_Type;


    // 硬件版本号
    private String hardwareVersion;

    // 固件软件版本号
    private String softwareVersion;

    // 厂商未知码
    private String vendorNumber;

    // 厂商未知码 Hex
    private String vendorNumberHex;

    /**
     * Getters return the stored value as is; string getters yield null for any field whose setter
     * was never called.
     */
    public String getDeviceInternalModel() {
        return deviceInternalModel;
    }

    public String getDeviceInternalModelHex() {
        return deviceInternalModelHex;
    }

    public int getDeviceInternalModel_Gsensor_Type() {
        return deviceInternalModel_Gsensor_Type;
    }

    public int getDeviceInternalModel_Heart_Type() {
        return deviceInternalModel_Heart_Type;
    }

    public int getDeviceInternalModel_Screen_Type() {
        return deviceInternalModel_Screen_Type;
    }

    /**
     * Reads the public wristbandPlatformEnum field, which is null until set.
     */
    public EspWatchPlatformEnum getEspWatchPlatformEnum() {
        return wristbandPlatformEnum;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getVendorNumber() {
        return vendorNumber;
    }

    public String getVendorNumberHex() {
        return vendorNumberHex;
    }

    /**
     * Flag getters keep the field's own is prefix, so accessor and field share one name, as with
     * isSupportAncsNew.
     */
    public boolean isSupportAncsNew() {
        return isSupportAncsNew;
    }

    public boolean isSupportAntiLost() {
        return isSupportAntiLost;
    }

    public boolean isSupportBloodOxygen() {
        return isSupportBloodOxygen;
    }

    public boolean isSupportBloodPressure() {
        return isSupportBloodPressure;
    }

    public boolean isSupportCommandBond() {
        return isSupportCommandBond;
    }

    public boolean isSupportContacts() {
        return isSupportContacts;
    }

    public boolean isSupportDeviceOpenAppCameraFlag() {
        return isSupportDeviceOpenAppCameraFlag;
    }

    public boolean isSupportDialPush() {
        return isSupportDialPush;
    }

    public boolean isSupportDrinkWaterRemind() {
        return isSupportDrinkWaterRemind;
    }

    public boolean isSupportFindPhone() {
        return isSupportFindPhone;
    }

    public boolean isSupportFlaseECG() {
        return isSupportFlaseECG;
    }

    public boolean isSupportHandLigth() {
        return isSupportHandLigth;
    }

    public boolean isSupportHeart() {
        return isSupportHeart;
    }

    public boolean isSupportIosPushSwitch() {
        return isSupportIosPushSwitch;
    }

    public boolean isSupportLongSitRemind() {
        return isSupportLongSitRemind;
    }

    public boolean isSupportNoneUse() {
        return isSupportNoneUse;
    }

    public boolean isSupportPowerOff() {
        return isSupportPowerOff;
    }

    public boolean isSupportShakePhoto() {
        return isSupportShakePhoto;
    }

    public boolean isSupportStep() {
        return isSupportStep;
    }

    /**
     * Reads only the flag written by setSupportTrueECG; it does not consult isSupportFlaseECG.
     */
    public boolean isSupportTrueECG() {
        return isSupportTrueECG;
    }

    public boolean isSupportWallPaper() {
        return isSupportWallPaper;
    }

    public boolean isSupportWeather() {
        return isSupportWeather;
    }

    public boolean isSupport_F43V_AppImageSpot() {
        return isSupport_F43V_AppImageSpot;
    }

    public boolean isSupport_P70_AppImageSpot() {
        return isSupport_P70_AppImageSpot;
    }

    /**
     * Setters assign without validation or normalization, so an empty or null string is stored
     * exactly as passed.
     */
    public void setDeviceInternalModel(String deviceInternalModel) {
        this.deviceInternalModel = deviceInternalModel;
    }

    public void setDeviceInternalModelHex(String deviceInternalModelHex) {
        this.deviceInternalModelHex = deviceInternalModelHex;
    }

    /**
     * Any int is accepted, including negatives, and it is not checked against the other two type
     * codes.
     */
    public void setDeviceInternalModel_Gsensor_Type(int deviceInternalModel_Gsensor_Type) {
        this.deviceInternalModel_Gsensor_Type = deviceInternalModel_Gsensor_Type;
    }

    public void setDeviceInternalModel_Heart_Type(int deviceInternalModel_Heart_Type) {
        this.deviceInternalModel_Heart_Type = deviceInternalModel_Heart_Type;
    }

    public void setDeviceInternalModel_Screen_Type(int deviceInternalModel_Screen_Type) {
        this.deviceInternalModel_Screen_Type = deviceInternalModel_Screen_Type;
    }

    /**
     * Same effect as assigning wristbandPlatformEnum directly; null is accepted and later printed
     * as null by toString.
     */
    public void setEspWatchPlatformEnum(EspWatchPlatformEnum wristbandPlatformEnum) {
        this.wristbandPlatformEnum = wristbandPlatformEnum;
    }

    /**
     * Version strings are stored verbatim; this class neither parses nor compares them, so
     * ordering versions is left to callers.
     */
    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * Boolean setters drop the is prefix from their names, so setSupportAncsNew writes
     * isSupportAncsNew; calling one twice keeps the last value.
     */
    public void setSupportAncsNew(boolean supportAncsNew) {
        isSupportAncsNew = supportAncsNew;
    }

    public void setSupportAntiLost(boolean supportAntiLost) {
        isSupportAntiLost = supportAntiLost;
    }

    public void setSupportBloodOxygen(boolean supportBloodOxygen) {
        isSupportBloodOxygen = supportBloodOxygen;
    }

    public void setSupportBloodPressure(boolean supportBloodPressure) {
        isSupportBloodPressure = supportBloodPressure;
    }

    public void setSupportCommandBond(boolean supportCommandBond) {
        isSupportCommandBond = supportCommandBond;
    }

    public void setSupportContacts(boolean supportContacts) {
        isSupportContacts = supportContacts;
    }

    public void setSupportDeviceOpenAppCameraFlag(boolean supportDeviceOpenAppCameraFlag) {
        isSupportDeviceOpenAppCameraFlag = supportDeviceOpenAppCameraFlag;
    }

    public void setSupportDialPush(boolean supportDialPush) {
        isSupportDialPush = supportDialPush;
    }

    public void setSupportDrinkWaterRemind(boolean supportDrinkWaterRemind) {
        isSupportDrinkWaterRemind = supportDrinkWaterRemind;
    }

    public void setSupportFindPhone(boolean supportFindPhone) {
        isSupportFindPhone = supportFindPhone;
    }

    public void setSupportFlaseECG(boolean supportFlaseECG) {
        isSupportFlaseECG = supportFlaseECG;
    }

    public void setSupportHandLigth(boolean supportHandLigth) {
        isSupportHandLigth = supportHandLigth;
    }

    public void setSupportHeart(boolean supportHeart) {
        isSupportHeart = supportHeart;
    }

    public void setSupportIosPushSwitch(boolean supportIosPushSwitch) {
        isSupportIosPushSwitch = supportIosPushSwitch;
    }

    public void setSupportLongSitRemind(boolean supportLongSitRemind) {
        isSupportLongSitRemind = supportLongSitRemind;
    }

    public void setSupportNoneUse(boolean supportNoneUse) {
        isSupportNoneUse = supportNoneUse;
    }

    /**
     * No flag setter touches another flag, so clearing isSupportPowerOff here leaves every other
     * capability unchanged.
     */
    public void setSupportPowerOff(boolean supportPowerOff) {
        isSupportPowerOff = supportPowerOff;
    }

    public void setSupportShakePhoto(boolean supportShakePhoto) {
        isSupportShakePhoto = supportShakePhoto;
    }

    public void setSupportStep(boolean supportStep) {
        isSupportStep = supportStep;
    }

    public void setSupportTrueECG(boolean supportTrueECG) {
        isSupportTrueECG = supportTrueECG;
    }

    public void setSupportWallPaper(boolean supportWallPaper) {
        isSupportWallPaper = supportWallPaper;
    }

    public void setSupportWeather(boolean supportWeather) {
        isSupportWeather = supportWeather;
    }

    public void setSupport_F43V_AppImageSpot(boolean support_F43V_AppImageSpot) {
        isSupport_F43V_AppImageSpot = support_F43V_AppImageSpot;
    }

    public void setSupport_P70_AppImageSpot(boolean support_P70_AppImageSpot) {
        isSupport_P70_AppImageSpot = support_P70_AppImageSpot;
    }

    /**
     * vendorNumber and vendorNumberHex are set by separate calls and nothing keeps them
     * consistent, so set both when decoding a vendor code.
     */
    public void setVendorNumber(String vendorNumber) {
        this.vendorNumber = vendorNumber;
    }

    public void setVendorNumberHex(String vendorNumberHex) {
        this.vendorNumberHex = vendorNumberHex;
    }

    /**
     * Prints fields in a fixed order that differs from declaration: all flags first, then the
     * model strings and type codes, the versions and vendor numbers, and the platform enum last,
     * followed by super.toString(). String fields are wrapped in single quotes, so an unset one
     * appears as 'null', while the enum appears unquoted.
     */
    @Override
    public String toString() {
        return "EspWatchInfo{" +
                "isSupportPowerOff=" + isSupportPowerOff +
                ", isSupportStep=" + isSupportStep +
                ", isSupportHeart=" + isSupportHeart +
                ", isSupportBloodPressure=" + isSupportBloodPressure +
                ", isSupportHandLigth=" + isSupportHandLigth +
                ", isSupportLongSitRemind=" + isSupportLongSitRemind +
                ", isSupportDrinkWaterRemind=" + isSupportDrinkWaterRemind +
                ", isSupportShakePhoto=" + isSupportShakePhoto +
                ", isSupportAntiLost=" + isSupportAntiLost +
                ", isSupportFindPhone=" + isSupportFindPhone +
                ", isSupportIosPushSwitch=" + isSupportIosPushSwitch +
                ", isSupportFlaseECG=" + isSupportFlaseECG +
                ", isSupportTrueECG=" + isSupportTrueECG +
                ", isSupportCommandBond=" + isSupportCommandBond +
                ", isSupportNoneUse=" + isSupportNoneUse +
                ", isSupportDialPush=" + isSupportDialPush +
                ", isSupportBloodOxygen=" + isSupportBloodOxygen +
                ", isSupportWeather=" + isSupportWeather +
                ", isSupportAncsNew=" + isSupportAncsNew +
                ", isSupportWallPaper=" + isSupportWallPaper +
                ", isSupport_P70_AppImageSpot=" + isSupport_P70_AppImageSpot +
                ", isSupportContacts=" + isSupportContacts +
                ", isSupport_F43V_AppImageSpot=" + isSupport_F43V_AppImageSpot +
                ", isSupportDeviceOpenAppCameraFlag=" + isSupportDeviceOpenAppCameraFlag +
                ", deviceInternalModelHex='" + deviceInternalModelHex + '\'' +
                ", deviceInternalModel='" + deviceInternalModel + '\'' +
                ", deviceInternalModel_Heart_Type=" + deviceInternalModel_Heart_Type +
                ", deviceInternalModel_Screen_Type=" + deviceInternalModel_Screen_Type +
                ", deviceInternalModel_Gsensor_Type=" + deviceInternalModel_Gsensor_Type +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", vendorNumber='" + vendorNumber + '\'' +
                ", vendorNumberHex='" + vendorNumberHex + '\'' +
                ", wristbandPlatformEnum=" + wristbandPlatformEnum +
                "} " + super.toString();
    }
}
