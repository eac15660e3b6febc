/*
 * Mutable holder for one sport session's summary as the watch data is read into it. It keeps the
 * sport both as a raw int (sportType) and as a DeviceSportType, the start as a long and as a
 * string, and ints for duration, distance, calories, speed, heart rate, altitude, climb and
 * descent, cadence, frequency, real-time readings and steps. Setters store values with no checks
 * and no link between fields. Units are not stated here. toString writes out all 23 fields in
 * declaration order.
 */
package common.ble.sdk.part_data.data.watch.deviceSport;

public class DeviceSportPart {
    /**
     * Can be null, since both DeviceSportType lookups return null for numbers outside their range.
     * Nothing in this class keeps it consistent with sportType.
     */
    private DeviceSportType deviceSportType;
    /**
     * Independent of startTimeStr: setting one leaves the other unchanged, so the code filling
     * this object must set both if both are to be read.
     */
    private long startTime;
    private String startTimeStr;
    /**
     * Raw sport number as an int. The same number can name different DeviceSportType constants
     * depending on whether mapping or mappingV2 is used.
     */
    private int sportType;
    private int sportTime;
    private int distance;
    private int calorie;
    private int avgSpeed;
    private int maxSpeed;
    private int avgHr;
    private int minHr;
    private int maxHr;
    private int avgAltitude;
    private int sumClimb;
    private int sumDownhill;
    private int avgCadence;
    private int sportFrequency;
    /**
     * The real-time position, heart rate and speed values are plain ints, with no scaling or
     * conversion applied in this class.
     */
    private int realTimLong;
    private int realTimLat;
    private int realTimHr;
    private int realTimSpeed;
    private int step;
    /**
     * The accessors drop the "is" prefix: the getter is isNewSportMode and the setter is
     * setNewSportMode. The flag has no effect inside this class.
     */
    private boolean isNewSportMode;

    public int getAvgAltitude() {
        return avgAltitude;
    }

    public int getAvgCadence() {
        return avgCadence;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public int getCalorie() {
        return calorie;
    }

    public DeviceSportType getDeviceSportType() {
        return deviceSportType;
    }

    public int getDistance() {
        return distance;
    }

    public int getMaxHr() {
        return maxHr;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getMinHr() {
        return minHr;
    }

    public int getRealTimHr() {
        return realTimHr;
    }

    public int getRealTimLat() {
        return realTimLat;
    }

    public int getRealTimLong() {
        return realTimLong;
    }

    public int getRealTimSpeed() {
        return realTimSpeed;
    }

    public int getSportFrequency() {
        return sportFrequency;
    }

    public int getSportTime() {
        return sportTime;
    }

    public int getSportType() {
        return sportType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public int getStep() {
        return step;
    }

    public int getSumClimb() {
        return sumClimb;
    }

    public int getSumDownhill() {
        return sumDownhill;
    }

    public boolean isNewSportMode() {
        return this.isNewSportMode;
    }

    public void setAvgAltitude(int avgAltitude) {
        this.avgAltitude = avgAltitude;
    }

    public void setAvgCadence(int avgCadence) {
        this.avgCadence = avgCadence;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setDeviceSportType(DeviceSportType deviceSportType) {
        this.deviceSportType = deviceSportType;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }

    public void setNewSportMode(boolean newSportMode) {
        this.isNewSportMode = newSportMode;
    }

    public void setRealTimHr(int realTimHr) {
        this.realTimHr = realTimHr;
    }

    public void setRealTimLat(int realTimLat) {
        this.realTimLat = realTimLat;
    }

    public void setRealTimLong(int realTimLong) {
        this.realTimLong = realTimLong;
    }

    public void setRealTimSpeed(int realTimSpeed) {
        this.realTimSpeed = realTimSpeed;
    }

    public void setSportFrequency(int sportFrequency) {
        this.sportFrequency = sportFrequency;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setSumClimb(int sumClimb) {
        this.sumClimb = sumClimb;
    }

    public void setSumDownhill(int sumDownhill) {
        this.sumDownhill = sumDownhill;
    }

    @Override
    public String toString() {
        // The text is built field by field. A null deviceSportType or startTimeStr appends the
        // text "null" instead of throwing.
        StringBuffer build = new StringBuffer("DeviceSportPart{deviceSportType=");
        build.append(this.deviceSportType);
        build.append(", startTime=").append(this.startTime);
        // Only startTimeStr is wrapped in single quotes, so a null value prints as 'null'.
        build.append(", startTimeStr='").append(this.startTimeStr).append('\'');
        build.append(", sportType=").append(this.sportType);
        build.append(", sportTime=").append(this.sportTime);
        build.append(", distance=").append(this.distance);
        build.append(", calorie=").append(this.calorie);
        build.append(", avgSpeed=").append(this.avgSpeed);
        build.append(", maxSpeed=").append(this.maxSpeed);
        build.append(", avgHr=").append(this.avgHr);
        build.append(", minHr=").append(this.minHr);
        build.append(", maxHr=").append(this.maxHr);
        build.append(", avgAltitude=").append(this.avgAltitude);
        build.append(", sumClimb=").append(this.sumClimb);
        build.append(", sumDownhill=").append(this.sumDownhill);
        build.append(", avgCadence=").append(this.avgCadence);
        build.append(", sportFrequency=").append(this.sportFrequency);
        build.append(", realTimLong=").append(this.realTimLong);
        build.append(", realTimLat=").append(this.realTimLat);
        build.append(", realTimHr=").append(this.realTimHr);
        build.append(", realTimSpeed=").append(this.realTimSpeed);
        build.append(", step=").append(this.step);
        build.append(", isNewSportMode=").append(this.isNewSportMode);
        build.append('}');
        return build.toString();
    }
}
