/*
 * Holds step, calorie and distance goals as plain ints, each 0 until set and stored without
 * checks; unlike its sibling holders it defines no toString of its own.
 */
package common.ble.sdk.part_data.data.watch.target;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 运动目标 步数/热量/距离(千米)
 */
public class EspWatchTarget extends EspWatchData {

    private int step;

    private int calorie;

    private int distance;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
