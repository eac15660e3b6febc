/*
 * Builds chart options for a month of sleep: each column spans from the hour sleep began to the
 * hour it ended, and a tooltip shows date, duration, start and end. Both getOption and
 * getOptionArr first run foramtDataSource, which turns the list of {start, end} second timestamps
 * into hour pairs and also refills four string arrays. javaArrStrtoJsArr then inlines those arrays
 * as JavaScript array literals in the tooltip formatter, which picks entries by point index.
 * Categories and series data are kept in fields, so a null list or null categories reuses what the
 * previous call or the constructor left.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAHover;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AASelect;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStates;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.health.sleep.month.SleepMonthData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepChart {

    /**
     * The constructor overwrites each of these three initial values with a resource string, so
     * they only hold while field initializers run.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private String hhmmforamt = "%02d小时%02d分";

    private String dayUnit = "日";
    /**
     * X-axis labels, one per column. They start as "1".."30" and are replaced only when a call
     * passes a non-empty category list.
     */
    private String[] sleepCategories;
    /**
     * These four tooltip arrays are index-aligned with the rows of sleepDataSource. Each
     * foramtDataSource call that gets a non-null list reallocates them all, and an entry with no
     * data holds "".
     */
    private String[] dateStrs;
    private String[] sleepTotals;
    private String[] starSleeps;
    private String[] endSleeps;
    /**
     * One {startHour, endHour} pair per column. The end hour can exceed 23 when sleep ends on a
     * later day.
     */
    private int[][] sleepDataSource;
    private String startlable;
    private  String endlable;



    /**
     * The date pattern comes from a resource and is formatted with the configuration locale, so
     * dates in the tooltip follow the app language.
     */
    public SleepChart(Context context) {
        dateFormat = new SimpleDateFormat(context.getString(R.string.date_yyyyMMdd), context.getResources().getConfiguration().locale);
        hhmmforamt = context.getString(R.string.sleep_hhmm_format);
        dayUnit = context.getString(R.string.sleep_day_unit);
        startlable = context.getString(R.string.sleep_starttime_label);
        endlable  = context.getString(R.string.sleep_endtime_label);

        // These are thirty placeholder columns so a chart built before any data still has an axis.
        // For example, index 0 gets category "1" and {0, 0}, and index 29 gets "30".
        sleepCategories = new String[30];
        sleepDataSource = new int[30][2];
        for (int i = 0; i < sleepDataSource.length; i++) {
            sleepCategories[i] = i + 1 + "";
            sleepDataSource[i][0] = 0;
            sleepDataSource[i][1] = 0;
        }

    }

    /**
     * Returns the formatted date for a column, or "" when no data has been formatted yet or the
     * index is at or past the array length.
     */
    public String getDateStrs(int index) {
        if (dateStrs != null && dateStrs.length > 0) {
            if (index < dateStrs.length) {
                return dateStrs[index];
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * A null or empty list returns null, which the callers take as "keep the current categories".
     * Each Integer is turned into its decimal string, so 15 becomes "15".
     */
    private String[] formatCategories(List<Integer> categories) {
        if (categories == null || categories.size() == 0) {
            return null;
        }
        String[] newCates = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {

            newCates[i] = "" + categories.get(i);
        }
        return newCates;
    }

    /**
     * This is the String-list twin of formatCategories. It has the same null-on-empty rule and
     * copies the elements as they are.
     */
    private String[] formatCategorieStr(List<String> categories) {
        if (categories == null || categories.size() == 0) {
            return null;
        }
        String[] newCates = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {

            newCates[i] = categories.get(i);
        }
        return newCates;
    }


    /**
     * Turns each long[] {startSeconds, endSeconds} into an hour pair and fills the four tooltip
     * arrays at the same index. A null list returns null before touching any field, so the
     * previous arrays stay in place. An empty list yields zero-length arrays.
     */
    private int[][] foramtDataSource(SleepMonthData sleepdata, List<long[]> sleep_list) {
        if (sleep_list == null) {
            return null;
        }
        int valueSize = sleep_list.size();
        int[][] datas = new int[valueSize][2];

        dateStrs = new String[valueSize];
        sleepTotals = new String[valueSize];
        starSleeps = new String[valueSize];
        endSleeps = new String[valueSize];
        // A single Calendar in the default time zone is reused for both timestamps of every entry.
        // Each setTimeInMillis call fully resets it.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < sleep_list.size(); i++) {
            long[] sleepTime = sleep_list.get(i);
            // A null or too-short entry reads as 0, and the checks below treat 0 as "no time".
            // Such a column ends up as {0, 0} with empty strings.
            long startTime = sleepTime != null && sleepTime.length >= 1 ? sleepTime[0] : 0;
            long endTime = sleepTime != null && sleepTime.length >= 2 ? sleepTime[1] : 0;

            int starthour = 0;
            int endhour = 0;

            dateStrs[i] = "";
            sleepTotals[i] = "";
            starSleeps[i] = "";
            endSleeps[i] = "";
            if (startTime != 0) {
                // Timestamps arrive in seconds and are scaled to milliseconds for Date and
                // Calendar. The date shown is always the start day.
                dateStrs[i] = dateFormat.format(new Date(startTime * 1000));
                calendar.setTimeInMillis(startTime * 1000);
                starthour = calendar.get(Calendar.HOUR_OF_DAY);
                int startmin = calendar.get(Calendar.MINUTE);
                // Hour and minute are appended unpadded, so a start at 23:05 gives the label
                // followed by ":23:5".
                starSleeps[i] = startlable + ":" + starthour + ":" + startmin;
            }

            if (endTime != 0) {
                calendar.setTimeInMillis(endTime * 1000);
                endhour = calendar.get(Calendar.HOUR_OF_DAY);
                int endmin = calendar.get(Calendar.MINUTE);
                endSleeps[i] = endlable + ":" + endhour + ":" + endmin;
                //跨天
                int flag = DateTimeUtil.difftBetweenDay(startTime, endTime);
                endhour += flag * 24;
            }
            // The duration is filled only when both ends are known. The second difference is
            // scaled to milliseconds and rendered with the localized hour/minute pattern.
            if (startTime != 0 && endTime != 0) {
                String total = DateTimeUtil.foramtToHHmm((endTime - startTime) * 1000, hhmmforamt);
                sleepTotals[i] = total;
            }

            // If the start is missing, starthour stays 0, so a column with only an end time is
            // drawn from 0.
            datas[i][0] = starthour;
            datas[i][1] = endhour;
        }
        return datas;
    }

    /**
     * Renders strings as a JavaScript array literal of single-quoted items with a trailing comma.
     * For example, {"a", "b"} becomes ['a','b',]; the trailing comma adds no element in
     * JavaScript.
     */
    private String javaArrStrtoJsArr(String[] datas) {
        StringBuilder sb = new StringBuilder();
        if (datas == null) {
            // With no array, one empty string is emitted per current data row, so the tooltip can
            // still index every column.
            for (int i = 0; i < sleepDataSource.length; i++) {
                sb.append("'',");
            }
            return "[" + sb + "]";
        }

        for (String e : datas) {
            sb.append("'").append(e.toString()).append("',");
        }
        return "[" + sb + "]";
    }

    /**
     * Reports true for null or zero-length input, or when every non-empty row has both values 0.
     * Null or empty rows are skipped rather than counted as data.
     */
    private boolean isValueEmpty(int[][] values) {
        if (values == null || values.length == 0) {
            return true;
        }
        for (int i = 0; i < values.length; i++) {
            int[] m = values[i];
            if (m == null || m.length == 0) {
                continue;
            }
            if (m[0] != 0 || m[1] != 0) {
                return false;
            }
        }
        return true;
    }




    /**
     * Builds the options from integer day categories. The y axis has no fixed maximum here, unlike
     * getOptionArr.
     */
    public AAOptions getOption(List<Integer> categories, List<long[]> sleep_list) {
        // This must run before the javaArrStrtoJsArr calls below, because it is what fills
        // dateStrs, sleepTotals, starSleeps and endSleeps for this data.
        int[][] sds = foramtDataSource(null, sleep_list);
        // On a null list, the previous data, or the constructor's thirty zero pairs, is charted
        // again.
        sleepDataSource = sds == null ? sleepDataSource : sds;
        String[] sls = formatCategories(categories);
        sleepCategories = sls == null ? sleepCategories : sls;


        // One series of range columns. Each {start, end} row is a column spanning those y values,
        // drawn in one colour and highlighted on hover or select.
        AASeriesElement aaSeriesElement = new AASeriesElement()
                .borderRadius(5f)
                .data(sleepDataSource)
                .color("#3C217D")
                .lineWidth(6f)
                .step(false)
                .dashStyle("LongDash")//Sets the type of line. Default to solid.
                .states(new AAStates()
                        .hover(new AAHover()
                                .color("#753BFF"))
                        .select(new AASelect()
                                .color("#753BFF")));

        // A "columnrange" chart with legend and data labels turned off. The categories here must
        // be the same fields updated just above.
        AAOptions mAAOptions = new AAChartModel()
                .chartType("columnrange")
                .borderRadius(0f)
                .stacking("normal")
                .backgroundColor("#2E1968")
                .dataLabelsEnabled(false)//single bar chart do not show chart label here
                .legendEnabled(false)
                .touchEventEnabled(true)
                .categories(sleepCategories)
                .series(new AASeriesElement[]{aaSeriesElement})
                .aa_toAAOptions();


        // The four arrays are frozen into the formatter source at this moment. Later calls build a
        // new formatter rather than changing this one.
        String numberArrStr = javaArrStrtoJsArr(dateStrs);
        String sleepTimeArr = javaArrStrtoJsArr(sleepTotals);
        String startTArr = javaArrStrtoJsArr(starSleeps);
        String endTimeArr = javaArrStrtoJsArr(endSleeps);


        AATooltip tooltip = new AATooltip();
        // The formatter runs in the chart's JavaScript. It uses the hovered column's index to pick
        // the date, the bold duration, the start line and the end line from the inlined arrays,
        // and joins them with <br/>. An index past an array yields the text "undefined".
        tooltip.shared(false)
                .useHTML(true)
                .formatter("function () { \n" +
                        "         let pointIndex = this.point.index;\n" +
                        "         let arrStr1 =" + numberArrStr + ";\n" +
                        "         let arrStr2 =" + sleepTimeArr + ";\n" +
                        "         let arrStr3 =" + startTArr + ";\n" +
                        "         let arrStr4 =" + endTimeArr + ";\n" +
                        "         let str1s = arrStr1[pointIndex] + \"<br/>\";\n" +
                        "         let str2s = \"<span style=font-weight:bold;font-size:18px>\" +arrStr2[pointIndex] +\"</span><br/>\";\n" +
                        "         let str3s = arrStr3[pointIndex] + \"<br/>\";\n" +
                        "         let str4s = arrStr4[pointIndex] + \"<br/>\";\n" +
                        "         let wholeContentString =  str1s + str2s  + str3s + str4s;\n" +
                        "         \n" +
                        "         return wholeContentString;\n" +
                        "         }")
                .valueDecimals(0)//设置取值精确到小数点后几位
                .backgroundColor("#000000")
                .borderColor("#000000")
                .borderRadius(10f)
                .style(new AAStyle()
                        .color("#FFFFFF")
                        .fontSize(14)
                        .width(125)
                );
        mAAOptions.tooltip(tooltip);


        // The y-axis label formatter wraps values of 24 or more back onto the clock and zero-pads
        // them. For example, 30 gives "06:00" and 36 gives "12:00", while values below 24 are left
        // unpadded, so 6 gives "6:00". With tickInterval 6, ticks fall every six hours.
        AAYAxis yAxis = mAAOptions.yAxis;
        yAxis
                .labels(new AALabels()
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

                        .style(new AAStyle()
                                .color("#FFFFFF80")
                                .fontSize(10f)
                                .fontWeight("regular")))
                .tickColor("#000000")
                .tickInterval(6)
                .gridLineDashStyle("LongDash")
                .gridLineWidth(1f)
                .gridLineColor("#FFFFFF4D");
        mAAOptions.yAxis(yAxis);

        // The x-axis labels use the chart's {value} placeholder followed by the localized day
        // unit. For example, category "15" shows as 15 plus that unit.
        AAXAxis xAxis = mAAOptions.xAxis;
        xAxis
                .tickInterval(6)
                .tickColor("#000000")
                .gridLineDashStyle("LongDash")
                .gridLineWidth(1f)
                .lineColor("#00000000")
                .gridLineColor("#FFFFFF4D")
                .labels(new AALabels()
                        .format("{value}" + dayUnit)
                        .style(new AAStyle()
                                .color("#FFFFFF80")
                                .fontSize(10f)
                        )
                )
        ;
        mAAOptions.xAxis(xAxis);
        return mAAOptions;
    }


    /**
     * The same chart as getOption, but the categories are passed as ready-made strings and the
     * sleepdata argument is handed on to foramtDataSource.
     */
    public AAOptions getOptionArr(SleepMonthData sleepdata, List<String> categories, List<long[]> sleep_list) {
        int[][] sds = foramtDataSource(sleepdata, sleep_list);
        sleepDataSource = sds == null ? sleepDataSource : sds;
        String[] sls = formatCategorieStr(categories);
        sleepCategories = sls == null ? sleepCategories : sls;


        AASeriesElement aaSeriesElement = new AASeriesElement()
                .borderRadius(5f)
                .data(sleepDataSource)
                .color("#3C217D")
                .lineWidth(6f)
                .step(false)
                .dashStyle("LongDash")//Sets the type of line. Default to solid.
                .states(new AAStates()
                        .hover(new AAHover()
                                .color("#753BFF"))
                        .select(new AASelect()
                                .color("#753BFF")));

        AAOptions mAAOptions = new AAChartModel()
                .chartType("columnrange")
                .borderRadius(0f)
                .stacking("normal")
                .backgroundColor("#2E1968")
                .dataLabelsEnabled(false)//single bar chart do not show chart label here
                .legendEnabled(false)
                .touchEventEnabled(true)
                .categories(sleepCategories)
                .series(new AASeriesElement[]{aaSeriesElement})
                .aa_toAAOptions();


        String numberArrStr = javaArrStrtoJsArr(dateStrs);
        String sleepTimeArr = javaArrStrtoJsArr(sleepTotals);
        String startTArr = javaArrStrtoJsArr(starSleeps);
        String endTimeArr = javaArrStrtoJsArr(endSleeps);


        AATooltip tooltip = new AATooltip();
        tooltip.shared(false)
                .useHTML(true)
                .formatter("function () { \n" +
                        "         let pointIndex = this.point.index;\n" +
                        "         let arrStr1 =" + numberArrStr + ";\n" +
                        "         let arrStr2 =" + sleepTimeArr + ";\n" +
                        "         let arrStr3 =" + startTArr + ";\n" +
                        "         let arrStr4 =" + endTimeArr + ";\n" +
                        "         let str1s = arrStr1[pointIndex] + \"<br/>\";\n" +
                        "         let str2s = \"<span style=font-weight:bold;font-size:18px>\" +arrStr2[pointIndex] +\"</span><br/>\";\n" +
                        "         let str3s = arrStr3[pointIndex] + \"<br/>\";\n" +
                        "         let str4s = arrStr4[pointIndex] + \"<br/>\";\n" +
                        "         let wholeContentString =  str1s + str2s  + str3s + str4s;\n" +
                        "         \n" +
                        "         return wholeContentString;\n" +
                        "         }")
                .valueDecimals(0)//设置取值精确到小数点后几位
                .backgroundColor("#000000")
                .borderColor("#000000")
                .borderRadius(10f)
                .style(new AAStyle()
                        .color("#FFFFFF")
                        .fontSize(14)
                        .width(125)
                );
        mAAOptions.tooltip(tooltip);


        // Here the axis is capped at 48, two full days of hours. That leaves room for end hours
        // pushed past 24 by the day-crossing adjustment.
        AAYAxis yAxis = mAAOptions.yAxis;
        yAxis
                .max(48)
                .labels(new AALabels()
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

                        .style(new AAStyle()
                                .color("#FFFFFF80")
                                .fontSize(10f)
                                .fontWeight("regular")))
                .tickColor("#000000")
                .tickInterval(6)
                .gridLineDashStyle("LongDash")
                .gridLineWidth(1f)
                .gridLineColor("#FFFFFF4D");
        mAAOptions.yAxis(yAxis);

        AAXAxis xAxis = mAAOptions.xAxis;
        xAxis
                .tickInterval(6)
                .tickColor("#000000")
                .gridLineDashStyle("LongDash")
                .gridLineWidth(1f)
                .lineColor("#00000000")
                .gridLineColor("#FFFFFF4D")
                .labels(new AALabels()
                        .format("{value}" + dayUnit)
                        .style(new AAStyle()
                                .color("#FFFFFF80")
                                .fontSize(10f)
                        )
                )
        ;
        mAAOptions.xAxis(xAxis);
        return mAAOptions;
    }



}
