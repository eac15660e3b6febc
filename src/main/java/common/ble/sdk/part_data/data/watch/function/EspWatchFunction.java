/*
 * Holds the set of capability flags and settings reported for a watch, extending EspWatchData so
 * it travels with the other watch data types. Every field is a plain value with a getter and
 * setter and no validation or cross-field rules. Fields that are never set keep their initial
 * values: distance starts true, deviceResolution starts at 360, the other flags start false and
 * devicePlatform starts at 0.
 */
package common.ble.sdk.part_data.data.watch.function;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspWatchFunction extends EspWatchData {
    /**
     * Left at Java's default of 0 until setDevicePlatform is called, because unlike
     * deviceResolution it has no explicit initial value.
     */
    private int devicePlatform;
    private boolean dial;
    private boolean sleep;
    private boolean bp;
    private boolean bo;
    private boolean temp;
    /**
     * The only flag that starts true, so an object that is never populated still reports
     * isDistance() as true while every other flag reports false.
     */
    private boolean distance = true;
    private boolean customDial = false;
    private boolean moreScreenLive = false;
    private boolean contactSync = false;
    private boolean jxBtSppConn = false;
    /**
     * Starts at 360 and is returned unchanged by getDeviceResolution; setDeviceResolution accepts
     * any int, including zero or negative values.
     */
    private int deviceResolution = 360;
    /**
     * Fields named with an is prefix pair with getters such as isNewSportMode and setters such as
     * setNewSportMode, so bean-style tools see the property as newSportMode and not
     * isNewSportMode.
     */
    private boolean isNewSportMode = false;
    private boolean isCardCenter = false;
    private boolean isNewSportModeMoreThan255 = false;

    public int getDevicePlatform() {
        return devicePlatform;
    }

    public int getDeviceResolution() {
        return deviceResolution;
    }

    public boolean isBo() {
        return bo;
    }

    public boolean isBp() {
        return bp;
    }

    public boolean isCardCenter() {
        return isCardCenter;
    }

    public boolean isContactSync() {
        return contactSync;
    }

    public boolean isCustomDial() {
        return customDial;
    }

    public boolean isDial() {
        return dial;
    }

    public boolean isDistance() {
        return distance;
    }

    public boolean isJxBtSppConn() {
        return jxBtSppConn;
    }

    public boolean isMoreScreenLive() {
        return moreScreenLive;
    }

    public boolean isNewSportMode() {
        return isNewSportMode;
    }

    public boolean isNewSportModeMoreThan255() {
        return isNewSportModeMoreThan255;
    }

    public boolean isSleep() {
        return sleep;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setBo(boolean bo) {
        this.bo = bo;
    }

    public void setBp(boolean bp) {
        this.bp = bp;
    }

    public void setCardCenter(boolean cardCenter) {
        isCardCenter = cardCenter;
    }

    public void setContactSync(boolean contactSync) {
        this.contactSync = contactSync;
    }

    public void setCustomDial(boolean customDial) {
        this.customDial = customDial;
    }

    public void setDevicePlatform(int devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceResolution(int deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public void setDial(boolean dial) {
        this.dial = dial;
    }

    public void setDistance(boolean distance) {
        this.distance = distance;
    }

    public void setJxBtSppConn(boolean jxBtSppConn) {
        this.jxBtSppConn = jxBtSppConn;
    }

    public void setMoreScreenLive(boolean moreScreenLive) {
        this.moreScreenLive = moreScreenLive;
    }

    public void setNewSportMode(boolean newSportMode) {
        isNewSportMode = newSportMode;
    }

    public void setNewSportModeMoreThan255(boolean newSportModeMoreThan255) {
        isNewSportModeMoreThan255 = newSportModeMoreThan255;
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    /**
     * Lists every field in declaration order, then appends super.toString() so any state held by
     * EspWatchData also shows up in logs.
     */
    @Override
    public String toString() {
        return "EspWatchFunction{" +
                "devicePlatform=" + devicePlatform +
                ", dial=" + dial +
                ", sleep=" + sleep +
                ", bp=" + bp +
                ", bo=" + bo +
                ", temp=" + temp +
                ", distance=" + distance +
                ", customDial=" + customDial +
                ", moreScreenLive=" + moreScreenLive +
                ", contactSync=" + contactSync +
                ", jxBtSppConn=" + jxBtSppConn +
                ", deviceResolution=" + deviceResolution +
                ", isNewSportMode=" + isNewSportMode +
                ", isCardCenter=" + isCardCenter +
                ", isNewSportModeMoreThan255=" + isNewSportModeMoreThan255 +
                "} " + super.toString();
    }
}
