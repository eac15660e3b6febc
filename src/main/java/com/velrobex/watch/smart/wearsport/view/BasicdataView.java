/*
 * Compound view that fills nine value/label text pairs and a TiColorSeekBar from one
 * RecordHisModel. setBasicDataView picks a layout from the model's subclass and traintype:
 * training modes (decided by TrainConstant.isTrainMode) and other sports get the heart-rate/pace
 * labels with the colour bar on, while subclass 4 gets the stroke labels with the bar off. Labels
 * are written before values, and the sport-pace flag is set before showStyle1 runs, so these steps
 * must keep that order.
 */
package com.velrobex.watch.smart.wearsport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.api.TrainConstant;
import com.velrobex.watch.smart.wearsport.chart.FormatUtils;
import com.bralelio.net.model.sport.RecordHisModel;

import npLog.nopointer.core.NpLog;

/**
 * 运动基础数据
 */
public class BasicdataView extends LinearLayout {
    private TextView valueText1;
    private TextView valueText2;
    private TextView valueText3;
    private TextView valueText4;
    private TextView valueText5;
    private TextView valueText6;
    private TextView valueText7;
    private TextView valueText8;
    private TextView valueText9;
    /**
     * Index 0 to 8 maps to value_1 to value_9; any other index throws
     * ArrayIndexOutOfBoundsException in setValueText.
     */
    private TextView[] valueViews;

    private TextView lableText1;
    private TextView lableText2;
    private TextView lableText3;
    private TextView lableText4;
    private TextView lableText5;
    private TextView lableText6;
    private TextView lableText7;
    private TextView lableText8;
    private TextView lableText9;
    private TextView[] lableViews;
    private TiColorSeekBar tiColorSeekBar;

    /**
     * Chooses the label at index 3 in showStyle1; it is recomputed for each model in
     * showTrainStyle.
     */
    private boolean isUseSportPaceLabel = false;

    public BasicdataView(Context context) {
        super(context);
        initView(context);
    }

    public BasicdataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BasicdataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.basic_data_view, this);
        valueText1 = findViewById(R.id.value_1);
        valueText2 = findViewById(R.id.value_2);
        valueText3 = findViewById(R.id.value_3);
        valueText4 = findViewById(R.id.value_4);
        valueText5 = findViewById(R.id.value_5);
        valueText6 = findViewById(R.id.value_6);
        valueText7 = findViewById(R.id.value_7);
        valueText8 = findViewById(R.id.value_8);
        valueText9 = findViewById(R.id.value_9);

        valueViews = new TextView[]{
                valueText1,
                valueText2,
                valueText3,
                valueText4,
                valueText5,
                valueText6,
                valueText7,
                valueText8,
                valueText9};

        lableText1 = findViewById(R.id.lable_1);
        lableText2 = findViewById(R.id.lable_2);
        lableText3 = findViewById(R.id.lable_3);
        lableText4 = findViewById(R.id.lable_4);
        lableText5 = findViewById(R.id.lable_5);
        lableText6 = findViewById(R.id.lable_6);
        lableText7 = findViewById(R.id.lable_7);
        lableText8 = findViewById(R.id.lable_8);
        lableText9 = findViewById(R.id.lable_9);

        lableViews = new TextView[]{
                lableText1,
                lableText2,
                lableText3,
                lableText4,
                lableText5,
                lableText6,
                lableText7,
                lableText8,
                lableText9};

        tiColorSeekBar = findViewById(R.id.ti_bar);

        // The bar starts disabled and shows the record_ti_enable string.
        setColorBarEnable(false);
    }

    public void setValueText(int index, CharSequence str) {
        valueViews[index].setText(str);
    }

    public void setLableText(int index, CharSequence str) {
        lableViews[index].setText(str);
    }

    public void setColorBarEnable(boolean enable) {
        tiColorSeekBar.setBarEnable(enable, getResources().getString(R.string.record_ti_enable));
        // postInvalidate queues the redraw, so this can also be called off the UI thread.
        tiColorSeekBar.postInvalidate();
    }

    /**
     * The level is passed straight through as the bar's segment index.
     */
    public void setTiSeekBar(int index){
        tiColorSeekBar.setSegIndex(index);
        tiColorSeekBar.postInvalidate();
    }




    /**
     * Heart rate, duration, calories, three paces, steps, stride and cadence; only the index 3
     * label depends on isUseSportPaceLabel.
     */
    public void showStyle1() {
        setLableText(0, getResources().getString(R.string.rec_avg_heart));
        setLableText(1, getResources().getString(R.string.rec_dur_time));
        setLableText(2, getResources().getString(R.string.rec_calrice_text));
        if(isUseSportPaceLabel){
            setLableText(3, getResources().getString(R.string.hs_sport_pace));
        }else{
            setLableText(3, getResources().getString(R.string.hs_avg_pace));
        }

        setLableText(4, getResources().getString(R.string.rec_min_pace));
        setLableText(5, getResources().getString(R.string.rec_max_pace));
        setLableText(6, getResources().getString(R.string.rec_step_text));
        setLableText(7, getResources().getString(R.string.rec_stride_cm));
        setLableText(8, getResources().getString(R.string.rec_stride_rate));
    }

    /**
     * Stroke-based layout for subclass 4; index 7 is the per-100 m pace label.
     */
    public void showStyle2() {
        setLableText(0, getResources().getString(R.string.rec_swing_1));
        setLableText(1, getResources().getString(R.string.rec_swing_2));
        setLableText(2, getResources().getString(R.string.rec_swing_3));
        setLableText(3, getResources().getString(R.string.rec_swing_4));
        setLableText(4, getResources().getString(R.string.rec_swing_5));
        setLableText(5, getResources().getString(R.string.rec_swing_6));
        setLableText(6, getResources().getString(R.string.rec_swing_7));
        setLableText(7, getResources().getString(R.string.hs_sport_pace_100m));
        setLableText(8, getResources().getString(R.string.rec_swing_9));
    }

    public void setBasicDataView(RecordHisModel models) {
            showTrainStyle(models);
    }

    /**
     * A null model, or a negative subclass or traintype, leaves every view as it was.
     */
    private void showTrainStyle(RecordHisModel models){

        if (models == null) {
            return;
        }

        int subclass = models.getSubclass();
        int traintype = models.getTraintype();
        if (subclass < 0 || traintype < 0) {
            return;
        }

        // True only for subclass 0 with traintype 0 or 1, e.g. subclass 0 with traintype 2 gives
        // false.
        if (subclass == 0 && traintype < 2) {
            isUseSportPaceLabel = true;
        } else {
            isUseSportPaceLabel = false;
        }
        NpLog.log("cls = " + subclass + " , type = " + traintype + " , isUseSportPaceLabel = " + isUseSportPaceLabel);

        // isTrainMode is tested first, so subclass 4 reaches the stroke layout only when it is not
        // a train mode.
        if (TrainConstant.isTrainMode(subclass, traintype)) {
            showStyle1();
            setColorBarEnable(true);
            setTrainDataview(models);
        } else if (4 == subclass) {
            showStyle2();
            setColorBarEnable(false);
            setSwingDataview(models);
        } else {
            showStyle1();
            setColorBarEnable(true);
            // The calorie label slot is reused for the distance unit text in the current locale.
            setLableText(2, UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale));
            setOtherDataview(models);
        }

    }

    /**
     * Any value of zero or below shows "--"; durations and paces are in seconds.
     */
    private void setTrainDataview(RecordHisModel models) {

        int avgHeart = models.getAverageheart();
        long trainTime = models.getTraindurartion();
        float calorie = models.getCalorie();
        long minPace = models.getMinpace();
        long maxPace = models.getMaxpace();
        long avgPace = models.getAvgpace();
        int stride = models.getStep();
        int strideCm = models.getStride();
        int strideRate = models.getCadence();

        int trainsLevel = models.getLevel();

        setValueText(0, avgHeart <= 0 ? "--" : "" + avgHeart);
        setValueText(1, trainTime <= 0 ? "--" : FormatUtils.formatHHmmss(trainTime));
        // One decimal place in the default locale, e.g. 12.345 gives "12.3", and some locales use
        // a comma.
        setValueText(2, calorie <= 0 ? "--" : String.format("%1$.1f", calorie));
        setValueText(3, avgPace <= 0 ? "--" : FormatUtils.formatToMMSS(avgPace));
        setValueText(4, minPace <= 0 ? "--" : FormatUtils.formatToMMSS(minPace));
        setValueText(5, maxPace <= 0 ? "--" : FormatUtils.formatToMMSS(maxPace));

        setValueText(6, stride  <= 0 ? "--" : "" + stride);


        // For traintype 2, stride length and cadence always show "--", whatever the model holds.
        if (models.getTraintype() == 2) {
            setValueText(7, "--");

            setValueText(8, "--");
        } else {
            setValueText(7, strideCm <= 0 ? "--" : "" + strideCm);

            setValueText(8, strideRate <= 0 ? "--" : "" + strideRate);
        }
        // Set after the texts, so the bar shows this record's level.
        setTiSeekBar(trainsLevel);
    }

    /**
     * The values are auto-unboxed in the comparisons below; pace fields are shown as
     * hours:minutes:seconds here, e.g. 95 gives "00:01:35".
     */
    private void setSwingDataview(RecordHisModel models) {

        Integer tStrockCount = models.getStrokecount();
        Integer tAvgStokeRate = models.getAvgstrokerate();
        Integer tMaxSteokeRate = models.getMaxstrokerate();
        Integer tSwingTrips = models.getTrips();
        Long tSwingTrainTime = models.getActualtime();
        Long tSwingTotalTime = models.getTraindurartion();
        Integer tSwingSwolf = models.getAvgswolf();
        Long tAvgspeed = models.getAvgpace();
        Long tMaxspeed = models.getMaxpace();

        setValueText(0, tStrockCount <= 0 ? "--" : "" + tStrockCount);
        // Stroke rates get a "/m" suffix, e.g. 32 gives "32/m".
        setValueText(1, tAvgStokeRate <= 0 ? "--" : tAvgStokeRate + "/m");
        setValueText(2, tMaxSteokeRate <= 0 ? "--" : tMaxSteokeRate + "/m");
        setValueText(3, tSwingTrips <= 0 ? "--" : "" + tSwingTrips);
        setValueText(4, tSwingTrainTime <= 0 ? "--" : FormatUtils.formatHHmmss(tSwingTrainTime));
        setValueText(5, tSwingTotalTime <= 0 ? "--" : FormatUtils.formatHHmmss(tSwingTotalTime));

        setValueText(6, tSwingSwolf <= 0 ? "--" : "" + tSwingSwolf);
        setValueText(7, tAvgspeed <= 0 ? "--" : FormatUtils.formatHHmmss(tAvgspeed));
        setValueText(8, tMaxspeed <= 0 ? "--" : FormatUtils.formatHHmmss(tMaxspeed));
    }

    /**
     * Unlike the training layout, distance, steps, stride and cadence use "< 0", so a zero value
     * is shown rather than "--".
     */
    private void setOtherDataview(RecordHisModel models) {
        int avgHeart = models.getAverageheart();
        long trainTime = models.getTraindurartion();
        float distance = models.getDistance();
        long minPace = models.getMinpace();
        long maxPace = models.getMaxpace();
        long avgPace = models.getAvgpace();
        int stride = models.getStep();
        int strideCm = models.getStride();
        int strideRate = models.getCadence();
        int trainsLevel = models.getLevel();

        setValueText(0, avgHeart <= 0 ? "--" : "" + avgHeart);
        setValueText(1, trainTime <= 0 ? "--" : FormatUtils.formatHHmmss(trainTime));
        // UnitSetting formats the distance for the chosen unit, so the label on the next line must
        // use the same unit text.
        setValueText(2, distance < 0 ? "--" : UnitSetting.unitKm().formatKmValue(distance));
        setLableText(2, UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale));
        setValueText(3, avgPace <= 0 ? "--" : FormatUtils.formatToMMSS(avgPace));
        setValueText(4, minPace <= 0 ? "--" : FormatUtils.formatToMMSS(minPace));
        setValueText(5, maxPace <= 0 ? "--" : FormatUtils.formatToMMSS(maxPace));
        setValueText(6, stride < 0 ? "--" : "" + stride);

        setValueText(7, strideCm < 0 ? "--" : "" + strideCm);
        setValueText(8, strideRate < 0 ? "--" : "" + strideRate);

        setTiSeekBar(trainsLevel);
    }

}
