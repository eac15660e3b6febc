/*
 * Turns one week of sleep records into AAChart options for a column-range chart, with one column
 * per record and four series for the sober, rem, deep and light-sleep durations. init reads
 * labels, units, colors and a date pattern once. formatWeekOption resets and refills the
 * per-record date, total and duration strings and the four range arrays, then configures the chart
 * and both axes. buildTooltip, called near the end of formatWeekOption, writes those strings into
 * the tooltip script as JavaScript array literals, so it depends on them being filled first. Y
 * values are clock hours measured from midnight of each record's start day, with the axis running
 * up to 48.
 */
package com.velrobex.watch.ui.sleep;

import android.content.Context;
import android.text.TextUtils;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.sleep.model.SubSlpTime;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.health.sleep.week.SleepDatas;
import com.bralelio.net.model.health.sleep.week.SleepWeekData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 功能：睡眠周图表绘制
 */
public class SleepWeekChart {
    /**
     * X-axis labels. Each call resets them to weeks, and they are replaced with one label per
     * record when data exists.
     */
    private String[] categories;
    /**
     * Series names in the order sober, rem, deep, light. This order matches colors and the series
     * array.
     */
    private String[] clsTypes;
    private String[] colors;
    /**
     * One formatted total per record, shown in large text in the tooltip.
     */
    private String[] totals;
    private String[] dates;
    /**
     * For each record, four formatted durations in series order, read by the tooltip as
     * arr3[day][series].
     */
    private String[][] valueTimes;

    private SimpleDateFormat dateFormat;
    private String unit_hh;
    private String unit_mm;
    /**
     * Week-day names from resources. They are kept unchanged so categories can be restored from
     * them on every call.
     */
    private String[] weeks;

    public SleepWeekChart(Context context) {
        init(context);
    }

    private void init(Context context) {
        categories = context.getResources().getStringArray(R.array.sleep_chart_week);
        // weeks and categories share one array at first. formatWeekOption later assigns a new
        // array to categories rather than writing into it, so weeks keeps its values.
        weeks = categories;
        String[] sleep_classity = new String[4];
        String lg_lable = context.getString(R.string.sleep_lg_lable);
        String deep_lable = context.getString(R.string.sleep_dp_lable);
        String dream_lable = context.getString(R.string.sleep_rem_lable);
        String wake_lable = context.getString(R.string.sleep_sober_lable);
        sleep_classity[0] = wake_lable;
        sleep_classity[1] = dream_lable;
        sleep_classity[2] = deep_lable;
        sleep_classity[3] = lg_lable;
        unit_hh = context.getString(R.string.sleep_time_HH_unit);
        unit_mm = context.getString(R.string.sleep_time_mm_unit);
        clsTypes = sleep_classity;
        // Colors are paired with clsTypes by index. The trailing comma is legal Java, and the
        // array has four elements.
        colors = new String[]{"#EA712D", "#753BFF", "#2D4BEA", "#2D91EA",};
        Locale locale = context.getResources().getConfiguration().locale;
        dateFormat = new SimpleDateFormat(context.getString(R.string.date_yyyyMMdd), locale);
    }

    public AAOptions formatWeekOption(SleepWeekData sleepWeekData) {
        categories = weeks;
        dates = null;
        totals = null;
        valueTimes = null;
        // One [0, 0] range per week-day label, used when there is no data.
        Object[][] soberRanges = new Object[categories.length][2];
        for (int i = 0; i < categories.length; i++) {
            soberRanges[i] = new Object[]{0, 0};
        }
        // Without data all four series share the same zero-filled array
        Object[][] remRanges = soberRanges;
        Object[][] deepRanges = soberRanges;
        Object[][] lightRanges = soberRanges;

        if (sleepWeekData != null && sleepWeekData.getDatas() != null && sleepWeekData.getDatas().size() > 0) {
            // Each range array has one row per record, replacing the shared default.
            soberRanges = new Object[sleepWeekData.getDatas().size()][2];
            remRanges = new Object[sleepWeekData.getDatas().size()][2];
            deepRanges = new Object[sleepWeekData.getDatas().size()][2];
            lightRanges = new Object[sleepWeekData.getDatas().size()][2];
            List<SleepDatas> slist = sleepWeekData.getDatas();
            int size = slist.size();
            dates = new String[size];
            // categories is overwritten with the data's length. Each call starts again from the
            // week array, so a later call without data sizes its zero-filled default by the week
            // array.
            categories = new String[size];
            totals = new String[size];
            valueTimes = new String[size][4];
            long keepStartTime = 0;
            for (int index = 0; index < size; index++) {
                SleepDatas sleepDatas = slist.get(index);
                Integer wk = sleepDatas.getWk();
                // wk is 1-based: wk 1 maps to weeks[0]. A null or out-of-range wk gives an empty
                // label.
                categories[index] = (wk != null && wk - 1 >= 0 && wk - 1 < weeks.length) ? weeks[wk - 1] : "";
                if (sleepDatas != null && sleepDatas.getDays() != null) {
                    // getDays is read with the pattern yyyy-MM-dd. The result is multiplied by
                    // 1000 for Date and reformatted with the resource pattern. Without days, the
                    // date entry stays null.
                    long startTime = DateTimeUtil.dateToUnixTimeInt(sleepDatas.getDays(), "yyyy-MM-dd");
                    dates[index] = dateFormat.format(new Date(startTime * 1000));
                }
                // For example, "7:05" becomes "7" + unit_hh + "05" + unit_mm, and an empty total
                // becomes "--".
                totals[index] = formatHHmm(sleepDatas.getTotal());
                valueTimes[index] = new String[]{formatHHmm(sleepDatas.getSober()), formatHHmm(sleepDatas.getRem()), formatHHmm(sleepDatas.getDeepsleep()), formatHHmm(sleepDatas.getLightsleep())};

                Long allStartTime = sleepDatas.getStarttime();
                sleepDatas.getEndtime();
                SubSlpTime lastEndTime = null;
                if (allStartTime != null) {
                    // keepStartTime is the earliest start seen so far in this call, with 0 meaning
                    // none yet.
                    keepStartTime = (keepStartTime != 0) ? (Math.min(keepStartTime, allStartTime)) : allStartTime;
                    // Segments are stacked in order: light, deep, rem, sober
                    Object[] object = new Object[2];
                    // Each segment starts where the previous one ended. For example, with a start
                    // at 22:30, light "3:00" covers 22.5 to 25.5 (01:30 the next day, plus 24).
                    // Deep "1:15" then covers 25.5 to 26.75.
                    lastEndTime = formatObjValue(allStartTime, sleepDatas.getLightsleep(), allStartTime, object);
                    lightRanges[index] = lastEndTime.getValueObj();
                    object = new Object[2];
                    lastEndTime = formatObjValue(allStartTime, sleepDatas.getDeepsleep(), lastEndTime.getEnd(), object);
                    deepRanges[index] = lastEndTime.getValueObj();
                    object = new Object[2];
                    lastEndTime = formatObjValue(allStartTime, sleepDatas.getRem(), lastEndTime.getEnd(), object);
                    remRanges[index] = lastEndTime.getValueObj();
                    object = new Object[2];
                    lastEndTime = formatObjValue(allStartTime, sleepDatas.getSober(), lastEndTime.getEnd(), object);
                    soberRanges[index] = lastEndTime.getValueObj();
                } else {
                    Object[] object = new Object[2];
                    // A record without a start time gets four zero-height ranges at the clock time
                    // of keepStartTime. If no earlier record had a start, that is Unix time 0 read
                    // in the device time zone.
                    float clockValue = unixtimeToHHMM(keepStartTime);
                    object[0] = clockValue;
                    object[1] = clockValue;
                    soberRanges[index] = object;

                    object = new Object[2];
                    clockValue = unixtimeToHHMM(keepStartTime);
                    object[0] = clockValue;
                    object[1] = clockValue;
                    deepRanges[index] = object;

                    object = new Object[2];
                    clockValue = unixtimeToHHMM(keepStartTime);
                    object[0] = clockValue;
                    object[1] = clockValue;
                    remRanges[index] = object;

                    object = new Object[2];
                    clockValue = unixtimeToHHMM(keepStartTime);
                    object[0] = clockValue;
                    object[1] = clockValue;
                    lightRanges[index] = object;
                }
            }
        }

        // The series order here must stay the same as the column order of valueTimes, because the
        // tooltip reads arr3[day][seriesIndex].
        AASeriesElement sober = new AASeriesElement();
        // Each series takes its name and color from the same index, so these four lines must stay
        // aligned with clsTypes and colors.
        sober.name(clsTypes[0]).color(colors[0]).data(soberRanges);
        AASeriesElement rem = new AASeriesElement();
        rem.name(clsTypes[1]).color(colors[1]).data(remRanges);
        AASeriesElement deep = new AASeriesElement();
        deep.name(clsTypes[2]).color(colors[2]).data(deepRanges);
        AASeriesElement light = new AASeriesElement();
        light.name(clsTypes[3]).color(colors[3]).data(lightRanges);

        AAChartModel slpAAChartModel = new AAChartModel();
        slpAAChartModel
                .chartType("columnrange")
                .borderRadius(0f)
                .stacking("normal")
                .backgroundColor("#2E1968")
                .dataLabelsEnabled(false)
                .legendEnabled(false)
                .touchEventEnabled(true)
                .borderRadius(6f)
                .yAxisGridLineWidth(0f)
                .categories(categories)
        ;
        slpAAChartModel.series(new AASeriesElement[]{sober, rem, deep, light});
        AAOptions options = slpAAChartModel.aa_toAAOptions();
        AAYAxis yAxis = options.yAxis;
        // A maximum of 48 leaves room for segments that end on the day after the start.
        yAxis.max(24 * 2);
        // From 24 upward, labels wrap modulo 24 and are zero-padded, so 26 shows "02:00". Values
        // below 24 are not padded, so 8 shows "8:00".
        yAxis.labels(new AALabels()
                .formatter(" function () {\n" +
                        "         let yValue = this.value;\n" +
                        "         if (yValue >= 24) {\n" +
                        "             let adsValue =(yValue%24);\n" +
                        "             if (adsValue < 10) {\n" +
                        "              return  \"0\" + adsValue.toString() + \":00\";\n" +
                        "            } else {\n" +
                        "             return adsValue.toString() + \":00\";\n" +
                        "           }\n" +
                        "         } else {\n" +
                        "            return yValue.toString() + \":00\";\n" +
                        "         }\n" +
                        "     }")
                .style(new AAStyle().fontSize(10f).fontWeight("regular"))
        );
        yAxis.tickColor("#000000");
        // One tick every 2 hours.
        yAxis.tickInterval(2);
        yAxis.gridLineDashStyle("LongDash");
        yAxis.gridLineWidth(1f);
        yAxis.gridLineColor("#FFFFFF4D");
        options.yAxis(yAxis);

        AAXAxis xAxis = options.xAxis;
        xAxis.tickColor("#000000");
        xAxis.gridLineDashStyle("LongDash");
        xAxis.gridLineWidth(1f);
        xAxis.lineColor("#00000000");
        xAxis.gridLineColor("#FFFFFF4D");
        xAxis.labels(new AALabels().style(new AAStyle().color("#FFFFFF80").fontSize(10f)));
        options.xAxis(xAxis);
        options.tooltip(buildTooltip());
        // With grouping off, the four series share one slot per category instead of sitting side
        // by side, and each bar sits at its own y range.
        options.plotOptions.columnrange.grouping(false).groupPadding(0.1d);
        return options;
    }


    /**
     * Builds a tooltip whose formatter fills in the date, total and four durations of the hovered
     * column from the arrays that formatWeekOption filled.
     */
    private AATooltip buildTooltip() {
        AATooltip aaTooltip = new AATooltip()
                .useHTML(true)
                .valueDecimals(0)
                .backgroundColor("#000000").borderColor("#000000").borderRadius(10f)
                .style(new AAStyle().color("#FFFFFF").fontSize(14).width(125));
        // dates, totals and valueTimes are set only when data is present. Otherwise they are
        // null, and %s then writes the word null into the script.
        Object[] formatArgs = new Object[]{javaArrStrtoJsArr(dates), javaArrStrtoJsArr(totals), javaArrValueJsArr(valueTimes)};
        // The loop leaves indexpp at the column index of the last point, and that index picks the
        // date and total. Series position i picks the duration column in arr3, so it relies on the
        // series order.
        String formatter = "function () {\n" +
                "        let arr1=%s;\n" +
                "        let arr2=%s;\n" +
                "        let arr3=%s;\n" +
                "        let wholeContentStr='';\n" +
                "        let length = this.points.length;\n" +
                "        let indexpp=0;\n" +
                "        for (let i = 0; i < length; i++) {\n" +
                "            let thisPoint = this.points[i];\n" +
                "            indexpp = thisPoint.point.index;\n" +
                "            let yValue = thisPoint.y;\n" +
                "                let spanStyleStartStr = '<span style=\\\"' + 'color:'+ thisPoint.color + '; font-size:12px\\\"' + '>●</span>';\n" +
                "                let spanStyleEndStr = '<br/>';\n" +
                "                let namestr = '<span style=\\\"' + 'color:#FFFFFF; font-size:10px\\\"' + '>'+thisPoint.series.name + ': ' + arr3[indexpp][i]+'</span>';\n" +
                "                wholeContentStr += spanStyleStartStr + namestr + spanStyleEndStr;\n" +
                "        }\n" +
                "        let str1 ='<span style=\\\"' + 'color:#FFFFFF; font-size:13px\\\">'+arr1[indexpp]+'</span><br/>';\n" +
                "        let str2 ='<span style=\\\"font-weight:bold;color:#FFFFFF;font-size:18px\\\">'+arr2[indexpp]+'</span><br/>';\n" +
                "        return str1+str2+wholeContentStr;\n" +
                "    }";
        // The three %s are replaced in order by dates, totals and valueTimes. No other % appears
        // in the script.
        aaTooltip.formatter(String.format(formatter, formatArgs));
        return aaTooltip;
    }

    /**
     * Parses the total as hours and minutes and adds it to startTime to get endTime. Both ends are
     * turned into fractional clock hours, and 24 is added for each day that
     * DateTimeUtil.difftBetweenDay counts from startDate. The range goes into value, and the
     * returned object carries the end so the next segment can continue from it.
     */
    private SubSlpTime formatObjValue(long startDate, String total, long startTime, Object[] value) {
        SubSlpTime subSlpTime = new SubSlpTime();
        int[] ss = formatToIntHHmm(total);
        long endTime = pushHHmmToDate(startTime, ss[0], ss[1]);
        float s0 = unixtimeToHHMM(startTime);
        float s1 = unixtimeToHHMM(endTime);
        int diff0 = DateTimeUtil.difftBetweenDay(startDate, startTime);
        int diff1 = DateTimeUtil.difftBetweenDay(startDate, endTime);
        value[0] = (24 * diff0) + s0;
        value[1] = (24 * diff1) + s1;


        subSlpTime.setTotal(total);
        subSlpTime.setStart(startTime);
        subSlpTime.setEnd(endTime);
        subSlpTime.setYstart(s0);
        subSlpTime.setYend(s1);
        subSlpTime.setValueObj(value);
        return subSlpTime;
    }

    /**
     * Parts after the second colon are ignored, so "7:05:30" still gives hours 7 and minutes 05.
     */
    private String formatHHmm(String total) {
        String time = "--";
        if (TextUtils.isEmpty(total)) return time;
        String[] ss = total.split(":");
        if (ss == null || ss.length < 2) return time;
        return ss[0] + unit_hh + ss[1] + unit_mm;
    }

    /**
     * For example, "1:30" gives {1, 30}. Empty text or text without a colon gives {0, 0`}, and
     * non-numeric parts make Integer.parseInt throw NumberFormatException.
     */
    private int[] formatToIntHHmm(String total) {
        if (TextUtils.isEmpty(total)) return new int[]{0, 0};
        String[] ss = total.split(":");
        if (ss == null || ss.length < 2) return new int[]{0, 0};
        return new int[]{Integer.parseInt(ss[0]), Integer.parseInt(ss[1])};
    }

    /**
     * "7:05" becomes 7.05f.
     */
    private float formatFloatHHmm(String total) {
        if (TextUtils.isEmpty(total)) return 0.0f;
        String[] ss = total.split(":");
        if (ss == null || ss.length < 2) return 0.0f;
        // The minutes are read as decimal digits, not as a fraction of an hour: "7:30" gives 7.3,
        // whereas unixtimeToHHMM would give 7.5 for that time.
        return Float.parseFloat(ss[0] + "." + ss[1]);
    }


    /**
     * Parses the same way as formatToIntHHmm, with the null and empty checks written out.
     */
    private int[] parseStrToHHmm(String date) {
        if (date == null || date.length() == 0) return new int[]{0, 0};
        String[] day = date.split(":");
        if (day == null || day.length < 2) return new int[]{0, 0};
        int hh = Integer.parseInt(day[0]);
        int mm = Integer.parseInt(day[1]);
        return new int[]{hh, mm};
    }

    /**
     * The hours and minutes are added in the default time zone, and the result is returned in
     * seconds. For example, 22:30 plus 3 h 15 min gives 01:45 on the next day.
     */
    private long pushHHmmToDate(long unixtime, int hh, int mm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixtime * 1000);
        calendar.add(Calendar.HOUR_OF_DAY, hh);
        calendar.add(Calendar.MINUTE, mm);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * 时间戳转化
     */
    private float unixtimeToHHMM(long unixtime) {
        // Calendar.getInstance uses the default time zone, so the same Unix time gives different y
        // values on devices set to different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixtime * 1000);
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        int mm = calendar.get(Calendar.MINUTE);
        // For example, 23:30 gives 23.5f. Minutes stay below 60, so the fractional part
        // stays below 1.
        return hh + mm / 60f;
    }


    /**
     * For example, {"a", "b"} becomes "['a','b',]", and JavaScript accepts the trailing comma.
     * Null or empty input gives null.
     */
    private String javaArrStrtoJsArr(String[] javaArr) {
        if (javaArr == null || javaArr.length == 0) return null;
        StringBuilder jsArr = new StringBuilder();
        for (int i = 0; i < javaArr.length; i++) {
            jsArr.append("'").append(javaArr[i]).append("',");
        }
        return "[" + jsArr + "]";
    }

    /**
     * Each inner array is written as its own quoted list, so {{"1h", "2h"}} becomes
     * "[['1h','2h',],]". Null or empty input gives null.
     */
    private String javaArrValueJsArr(String[][] javaArr) {
        if (javaArr == null || javaArr.length == 0) return null;
        String jsArry = "";
        for (int i = 0; i < javaArr.length; i++) {
            String[] itemArry = javaArr[i];
            String string = "";
            int length = itemArry.length;
            for (int j = 0; j < length; j++) {
                string = string + "'" + itemArry[j] + "',";
            }
            string = "[" + string + "]";
            jsArry = jsArry + string + ",";
        }
        return "[" + jsArry + "]";
    }
}
