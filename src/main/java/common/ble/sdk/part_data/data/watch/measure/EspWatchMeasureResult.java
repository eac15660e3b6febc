/*
 * Holds one measurement result: a type, several numeric readings and a flag set through
 * setRightData. Any reading that is never set stays at zero, so zero cannot be told apart from an
 * unset value here.
 */
package common.ble.sdk.part_data.data.watch.measure;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;

/**
 * 设备推送的测量结果数据
 */
public class EspWatchMeasureResult extends EspWatchData {

    /**
     * 测量类型
     */
    private EspMeasureTypeEnum measureType;          //测量类型

    /**
     * 测量数据
     */
    private int hr;
    /**
     * Like hr, bpL and bo this is an int that defaults to 0, and the setters accept any value
     * without range checks.
     */
    private int bpH;
    private int bpL;
    private int bo;
    /**
     * The only reading stored as a float, so it can keep a fractional part; it defaults to 0.0f.
     */
    private float temp;
    /**
     * Defaults to false, so a result built without calling setRightData reports isRightData() as
     * false.
     */
    private boolean isRightData;

    public int getBo() {
        return bo;
    }

    public int getBpH() {
        return bpH;
    }

    public int getBpL() {
        return bpL;
    }

    public int getHr() {
        return hr;
    }

    public EspMeasureTypeEnum getMeasureType() {
        return measureType;
    }

    public float getTemp() {
        return temp;
    }

    public boolean isRightData() {
        return isRightData;
    }

    public void setBo(int bo) {
        this.bo = bo;
    }

    public void setBpH(int bpH) {
        this.bpH = bpH;
    }

    public void setBpL(int bpL) {
        this.bpL = bpL;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setMeasureType(EspMeasureTypeEnum measureType) {
        this.measureType = measureType;
    }

    public void setRightData(boolean rightData) {
        isRightData = rightData;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    /**
     * Builds the text with a StringBuffer in field order, and superclass state is left out.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EspWatchMeasureResult{");
        sb.append("measureType=").append(measureType);
        sb.append(", hr=").append(hr);
        sb.append(", bpH=").append(bpH);
        sb.append(", bpL=").append(bpL);
        sb.append(", bo=").append(bo);
        sb.append(", temp=").append(temp);
        sb.append(", isRightData=").append(isRightData);
        sb.append('}');
        return sb.toString();
    }
}
