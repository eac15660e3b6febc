/*
 * Wraps a LineChart together with a title, an average label and a best or max label, and fills it
 * from a RecordHisModel for one metric at a time: pace, heart rate, stroke rate or swolf. Each
 * set*DataView method first calls its init*View to set the title, colours and sometimes axis
 * formatters. It then prints the summary values and turns the model's RecordSet list into entries
 * whose x is recording time minus the start timestamp. Finally it sizes both axes and passes the
 * points to setDatas. All metrics share the same chart axes, so anything one metric sets and the
 * next leaves alone stays in effect. When pace or heart data has no points, a flat placeholder
 * line is drawn instead.
 */
package com.velrobex.watch.smart.wearsport.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.wearsport.chart.FormatUtils;
import com.velrobex.watch.smart.wearsport.chart.RecordChart;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.RecordSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import npLog.nopointer.core.NpLog;

/**
 * 曲线显示封装
 */
public class RecordChartView extends LinearLayout {

    private TextView titleView;
    private TextView avgValueView;
    private TextView maxValueView;
    private TextView maxLableView;
    private LineChart lineChart;
    /**
     * RecordChart is built on the same LineChart, so axis changes made here and inside RecordChart
     * act on one chart.
     */
    private RecordChart recordChart;
    private Locale locale;

    public RecordChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordChartView(Context context) {
        super(context);
        initView(context);
    }

    public RecordChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The default x formatter rounds the value, multiplies it by 1000 and passes it to
     * DateTimeUtil.foramtToMM. The pace and heart views replace it with their own formatters.
     */
    private void initView(Context c) {
        inflate(c, R.layout.record_chart_view, this);
        lineChart = (LineChart) findViewById(R.id.line_chart);
        titleView = (TextView) findViewById(R.id.title_lable);
        avgValueView = (TextView) findViewById(R.id.avg_value_view);
        maxLableView = (TextView) findViewById(R.id.max_lable_view);
        maxValueView = (TextView) findViewById(R.id.best_value_view);
        recordChart = new RecordChart(lineChart);
        locale = getResources().getConfiguration().locale;
        lineChart.getAxisLeft().setLabelCount(3);
        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return DateTimeUtil.foramtToMM(Math.round(value)*1000l);
            }
        });
    }


    /**
     * Clears the left axis limits before the pace settings, so a fixed range left by another
     * metric does not carry over. It then pins the minimum at 0 and forces six evenly spaced
     * labels. Y labels are pace values from formatToMMSS, and x labels pass through formatHHmm.
     */
    public void initPaceView() {
        int value_color = Color.parseColor("#174090");
        int line_color = Color.parseColor("#5986BB");
        String title = getResources().getString(R.string.space_unit_lable);
        // The title template takes the current distance unit text as its one argument.
        title = String.format(title,UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale));
        titleView.setText(title);
        avgValueView.setText("--");
        maxLableView.setText(R.string.chart_best_lable);
        maxValueView.setText("--");
        avgValueView.setTextColor(value_color);
        maxValueView.setTextColor(value_color);
        recordChart.setLineColor(line_color);
        recordChart.setyAxis(lineChart.getAxisLeft(), value_color, true);
        final YAxis yAxis = lineChart.getAxisLeft();
        yAxis.resetAxisMaximum();
        yAxis.resetAxisMinimum();
        yAxis.setUseAutoScaleMaxRestriction(true);
        yAxis.setUseAutoScaleMinRestriction(true);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(6, true);

        yAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return FormatUtils.formatToMMSS(
                        (long) value);
            }
        });

        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return FormatUtils.formatHHmm(
                        Float.valueOf(value).intValue());
            }
        });
    }

    public void setPaceDataView(RecordHisModel recordHisModel) {
        initPaceView();
        long avgPace = recordHisModel.getAvgpace();
        long minPace = recordHisModel.getMinpace();
        long maxPace = recordHisModel.getMaxpace();
        long traindurartion = recordHisModel.getTraindurartion();
        final long starttimestamp = recordHisModel.getStarttimestamp();
        final long endtimestamp = recordHisModel.getEndtimestamp();

        // A zero or negative summary value prints "--" instead of a formatted pace.
        String avg = avgPace <= 0 ? "--" : FormatUtils.formatToMMSS(avgPace);
        String max = maxPace <= 0 ? "--" : FormatUtils.formatToMMSS(maxPace);
        setAvgValueText(avg);
        setMaxValueText(max);

        List<Entry> entries = new ArrayList<>();
        List<RecordSet> recordSets = recordHisModel.getPaces();
        NpLog.log(this + "配速recordSets = " + new Gson().toJson(recordSets));
        if (recordSets != null && recordSets.size() > 0) {
            int length = recordSets.size();
            for (int i = 0; i < length; i++) {
                RecordSet recordSet = recordSets.get(i);
                long pace = recordSet.getPacevalue();
                // Non-positive pace samples are dropped, except the first one, so the line keeps
                // the first recorded sample even when it has no pace.
                if (pace <= 0 && i > 0) continue;
                long pt = recordSet.getRecordingtime();
                // X is the offset from the workout start, so a sample recorded at starttimestamp +
                // 120 lands at x 120. The data x formatter adds starttimestamp back when it prints
                // the label.
                Entry entry = new Entry(pt-starttimestamp, pace);
                entries.add(entry);
            }
        }
        final XAxis x = lineChart.getXAxis();
        // The x axis runs from 0 to the training duration, and the two forced labels fall on its
        // two ends.
        x.setLabelCount(2, true); // 给x轴设置刻度数量标签
        x.setAxisMinimum(0);
        x.setAxisMaximum(traindurartion);
        // With no usable samples, a placeholder is drawn: a flat line at 15 across x 0 to 1 on a 0
        // to 30 axis. The three forced labels land on 0, 15 and 30, and the formatter blanks every
        // tick except 15, which shows formatToMMSS(0). Both x labels read "00:00".
        if (entries.size() < 1) {
            float pace = 15f;
            x.setAxisMaximum(1);
            x.setLabelCount(2, true);
            x.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return "00:00";
                }
            });

            lineChart.getAxisLeft().setAxisMinimum(0);
            lineChart.getAxisLeft().setAxisMaximum(30);
            lineChart.getAxisLeft().setDrawLabels(true);
            lineChart.getAxisLeft().setLabelCount(3, true);
            lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return value != pace ? "" : FormatUtils.formatToMMSS(0);
                }
            });
            entries.add(new Entry(0, pace));
            entries.add(new Entry(1, pace));
        } else {
            // With fewer than six points, the forced y label count drops to one less than the
            // point count, so 4 points give 3 labels. From six points on, it stays at 6.
            if (entries.size() < 6)
                lineChart.getAxisLeft().setLabelCount(entries.size() - 1, true); // 设置y轴的刻度数量
            else lineChart.getAxisLeft().setLabelCount(6, true); // 设置y轴的刻度数量
            x.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return FormatUtils.formatHHmm(
                            Float.valueOf(value).intValue() + starttimestamp);
                }
            });
        }
        setDatas(entries);
    }

    /**
     * Follows the pace flow, but every non-positive heart sample is dropped, including the first
     * one.
     */
    public void setHeartDataView(RecordHisModel recordHisModel) {
        initHeartView();
        final long avgheart = recordHisModel.getAverageheart();
        final int maxheart = recordHisModel.getMaxheart();
        long traindurartion = recordHisModel.getTraindurartion();
        final long starttimestamp = recordHisModel.getStarttimestamp();
        long endtimestamp = recordHisModel.getEndtimestamp();

        String avg = avgheart <= 0 ? "--" : avgheart+"";
        String max = maxheart <= 0 ? "--" : maxheart+"";
        setAvgValueText(avg);
        setMaxValueText(max);

        List<Entry> entries = new ArrayList<>();
        List<RecordSet> recordSets = recordHisModel.getHearts();
        NpLog.log(this + "心率 recordSets = " + new Gson().toJson(recordSets));
        if (recordSets != null && recordSets.size() > 0) {
            int length = recordSets.size();
            for (int i = 0; i < length; i++) {
                RecordSet recordSet = recordSets.get(i);
                long heart = recordSet.getHeartvalue();
                if (heart <= 0) continue;
                long pt = recordSet.getRecordingtime();
                Entry entry = new Entry(pt-starttimestamp, heart);
                entries.add(entry);
            }
        }
        XAxis x = lineChart.getXAxis();
        x.setLabelCount(2, true); // 给x轴设置刻度数量标签
        x.setAxisMinimum(0);
        x.setAxisMaximum(traindurartion);

        // setSpaceMin leaves 30 axis units below the lowest point. The formatter rounds each
        // label, clamps negative values to 0 and blanks the label equal to the axis minimum, so
        // with a minimum of 40 the bottom tick prints nothing.
        lineChart.getAxisLeft().setSpaceMin(30);
        lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int v = Math.round(value);
                v = v < 0 ? 0:v;
                float min = axis.getAxisMinimum();
                return v != min ? v +"" : "";
            }
        });
        if (entries.size() > 0) {
            lineChart.getAxisLeft().setLabelCount(6, true); // 设置y轴的刻度数量
            if (entries.size() < 6)
                lineChart.getAxisLeft().setLabelCount(entries.size() - 1, true); // 设置y轴的刻度数量
            else lineChart.getAxisLeft().setLabelCount(6, true); // 设置y轴的刻度数量
            // Adds starttimestamp back to the x offset, so labels show the time of the sample
            // rather than its distance from the start.
            x.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return FormatUtils.formatHHmm(
                            Float.valueOf(value).intValue() + starttimestamp);
                }
            });
        } else {
            x.setAxisMaximum(1);
            x.setLabelCount(2, true);
            x.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return "00:00";
                }
            });

            lineChart.getAxisLeft().setAxisMinimum(0);
            lineChart.getAxisLeft().setAxisMaximum(30);
            lineChart.getAxisLeft().setDrawLabels(true);
            lineChart.getAxisLeft().setLabelCount(3, true);
            lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return value != 15 ? "" : "0";
                }
            });
            entries.add(new Entry(0, 15));
            entries.add(new Entry(1, 15));
        }
        setDatas(entries);
    }

    /**
     * Unlike pace and heart, every stroke rate sample is plotted as it is, zeros included. The x
     * and y label formatters keep whatever the last metric set, because initSwingView does not
     * touch them.
     */
    public void setSwingDataView(RecordHisModel recordHisModel) {
        initSwingView();
        final long avgswing = recordHisModel.getAvgstrokerate();
        final long maxswing = recordHisModel.getMaxstrokerate();
        long traindurartion = recordHisModel.getTraindurartion();
        final long starttimestamp = recordHisModel.getStarttimestamp();
        long endtimestamp = recordHisModel.getEndtimestamp();

        String avg = avgswing <= 0 ? "--" : avgswing+"";
        String max = maxswing <= 0 ? "--" : maxswing+"";
        setAvgValueText(avg);
        setMaxValueText(max);

        List<Entry> entries = new ArrayList<>();
        List<RecordSet> recordSets = recordHisModel.getStrokeRates();
        if (recordSets != null && recordSets.size() > 0) {
            int length = recordSets.size();
            for (int i = 0; i < length; i++) {
                RecordSet recordSet = recordSets.get(i);
                long swing = recordSet.getStrokerate();
                long pt = recordSet.getRecordingtime();
                Entry entry = new Entry(pt-starttimestamp, swing);
                entries.add(entry);
            }
        }
        final XAxis x = lineChart.getXAxis();
        x.setLabelCount(2, true); // 给x轴设置刻度数量标签
        x.setAxisMinimum(0);
        x.setAxisMaximum(traindurartion);
        // The y minimum is fixed at 30, with 30 units of bottom space. The top is set to 180 only
        // when there are no samples, and setDatas then supplies its single (0,0) point.
        lineChart.getAxisLeft().setSpaceMin(30);
        lineChart.getAxisLeft().setAxisMinimum(30);
        if (entries.size() == 0) lineChart.getAxisLeft().setAxisMaximum(180);
        setDatas(entries);
    }

    /**
     * Matches the stroke rate view step for step, reading swolf samples and the swolf average and
     * maximum instead.
     */
    public void setSwolfDataView(RecordHisModel recordHisModel) {
        initSwolfView();
        final long avgswolf = recordHisModel.getAvgswolf();
        final long maxswolf = recordHisModel.getMaxSwolf();
        long traindurartion = recordHisModel.getTraindurartion();
        final long starttimestamp = recordHisModel.getStarttimestamp();
        long endtimestamp = recordHisModel.getEndtimestamp();

        String avg = avgswolf <= 0 ? "--" : avgswolf+"";
        String max = maxswolf <= 0 ? "--" : maxswolf+"";
        setAvgValueText(avg);
        setMaxValueText(max);

        List<Entry> entries = new ArrayList<>();
        List<RecordSet> recordSets = recordHisModel.getSwolfs();
        if (recordSets != null && recordSets.size() > 0) {
            int length = recordSets.size();
            for (int i = 0; i < length; i++) {
                RecordSet recordSet = recordSets.get(i);
                long swolf = recordSet.getSwolf();
                long pt = recordSet.getRecordingtime();
                Entry entry = new Entry(pt-starttimestamp, swolf);
                entries.add(entry);
            }
        }
        XAxis x = lineChart.getXAxis();
        x.setLabelCount(2, true); // 给x轴设置刻度数量标签
        x.setAxisMinimum(0);
        x.setAxisMaximum(traindurartion);
        lineChart.getAxisLeft().setSpaceMin(30);
        lineChart.getAxisLeft().setAxisMinimum(30);
        if (entries.size() == 0) lineChart.getAxisLeft().setAxisMaximum(180);
        setDatas(entries);
    }

    /**
     * Clears the axis limits so a fixed range from an earlier metric does not stick, then forces
     * six y labels. The formatters set here use formatToMMSS for y and foramtToMM of the value
     * times 1000 for x. setHeartDataView replaces both of them afterwards.
     */
    public void initHeartView() {
        int line_color = Color.parseColor("#FF5A36");
        int value_color = Color.parseColor("#FF5A36");
        titleView.setText(R.string.heart_unit_lable);
        avgValueView.setText("--");
        maxLableView.setText(R.string.chart_max_lable);
        maxValueView.setText("--");
        avgValueView.setTextColor(value_color);
        maxValueView.setTextColor(value_color);
        recordChart.setLineColor(line_color);
        recordChart.setyAxis(lineChart.getAxisLeft(), line_color, false);
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.resetAxisMaximum();
        yAxis.resetAxisMinimum();
        yAxis.setUseAutoScaleMaxRestriction(true);
        yAxis.setUseAutoScaleMinRestriction(true);
        yAxis.setLabelCount(6, true);

        yAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return FormatUtils.formatToMMSS((long) value);
            }
        });

        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return DateTimeUtil.foramtToMM(Math.round(value)*1000l);
            }
        });
    }

    /**
     * Sets only the title, label texts and colours; unlike the pace and heart setup, it leaves
     * axis limits and formatters as they were.
     */
    public void initSwingView() {
        int line_color = Color.parseColor("#4FC34C");
        int value_color = Color.parseColor("#4FC34C");
        titleView.setText(R.string.record_chart_swing);
        avgValueView.setText("--");
        maxLableView.setText(R.string.chart_fast_lable);
        maxValueView.setText("--");
        avgValueView.setTextColor(value_color);
        maxValueView.setTextColor(value_color);
        recordChart.setLineColor(line_color);
        recordChart.setyAxis(lineChart.getAxisLeft(), line_color, false);
    }

    public void initSwolfView() {
        int line_color = Color.parseColor("#FF8A36");
        int value_color = Color.parseColor("#FF8A36");
        titleView.setText(R.string.record_item5_pg);
        avgValueView.setText("--");
        maxLableView.setText(R.string.chart_max_lable);
        maxValueView.setText("--");
        avgValueView.setTextColor(value_color);
        maxValueView.setTextColor(value_color);
        recordChart.setLineColor(line_color);
        recordChart.setyAxis(lineChart.getAxisLeft(), line_color, false);
    }


    public void setAvgValueText(String value) {
        avgValueView.setText(value);
    }

    public void setMaxValueText(String value) {
        maxValueView.setText(value);
    }

    /**
     * Clears both x limits before applying the new ones; the arguments come max first, then min.
     */
    public void setXAxisMaMinmum(float max, float min) {
        lineChart.getXAxis().resetAxisMaximum();
        lineChart.getXAxis().resetAxisMinimum();
        lineChart.getXAxis().setAxisMaximum(max);
        lineChart.getXAxis().setAxisMinimum(min);
    }

    /**
     * Sets the left axis limits directly. initPaceView and initHeartView reset them again on their
     * next call.
     */
    public void setYAxisMaMinmum(float max, float min) {
        lineChart.getAxisLeft().setAxisMaximum(max);
        lineChart.getAxisLeft().setAxisMinimum(min);
    }

    /**
     * Null or empty input becomes a single (0,0) point, so RecordChart.setDatasFix always gets at
     * least one entry. In that case the caller's list is left untouched.
     */
    public void setDatas(List<Entry> list) {
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            list.add(new Entry(0, 0));
        }
        recordChart.setDatasFix(list);
    }

}
