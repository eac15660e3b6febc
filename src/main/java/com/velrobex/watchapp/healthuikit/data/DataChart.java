/*
 * Builds chart option objects for three 24-hour charts: a heart-rate min/max range column chart, a
 * blood-oxygen percent column chart, and a generic hourly column chart. Each public method resets
 * the shared label and data arrays through an init helper, then fills one slot per hour from the
 * given day record. It builds a chart model and converts it to options. It then replaces the
 * tooltip with a JavaScript formatter that prints the hour range, and restyles both axes. The
 * options object is returned for rendering, and instance state is overwritten on each call.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.content.Context;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.heart.HeartHourItem;
import com.bralelio.net.model.heart.HeartRow;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;

import java.util.List;

public class DataChart {

    /**
     * Per-call buffers, one value per hour label. Each init call assigns new arrays, so options
     * returned earlier do not see later changes made through these fields.
     */
    private Object[] hourSoures;
    private String[] dayLableXs;
    private Object[][] heartSoures;

    private Context context;

    public DataChart(Context context) {
        this.context = context;
    }

    /**
     * Fills 24 hour labels and 24 zero Integer values. Hours with no matching item therefore plot
     * as 0, not as gaps.
     */
    private void initHourDatas() {
        dayLableXs = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
                "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
                "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
                "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
        hourSoures = new Object[dayLableXs.length];
        for (int i = 0; i < dayLableXs.length; i++) {
            hourSoures[i] = 0;
        }
    }

    /**
     * Each hour slot becomes a two-element [low, high] pair, starting as [0, 0], which is the
     * shape a columnrange series takes.
     */
    private void initHeartDatas() {
        dayLableXs = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
                "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
                "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
                "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
        heartSoures = new Object[dayLableXs.length][2];
        Integer defaultV = 0;
        for (int i = 0; i < dayLableXs.length; i++) {
            heartSoures[i] = new Object[]{defaultV, defaultV};
        }
    }

    /**
     * 心率
     */
    public AAOptions showHeartChart(String title, String unit, HeartRow heartRow) {

        title = title.replace("'", "");
        // Must run before filling, since the loop below writes into the fresh heartSoures array.
        initHeartDatas();

        if (heartRow != null) {
            List<HeartHourItem> hourItems = heartRow.getHourItems();
            if (hourItems != null && hourItems.size() > 0) {
                // Items are placed by list position, not by any hour field: item 0 fills 00:00,
                // item 1 fills 01:00, and so on. The list must therefore be in hour order starting
                // at midnight, and it can hold at most 24 entries.
                for (int i = 0; i < hourItems.size(); i++) {
                    HeartHourItem hourItem = hourItems.get(i);
                    // An equal min and max would give a zero-height bar, so high gets +0.001. For
                    // example, min=max=72 gives [72, 72.001], and the tooltip's Math.round still
                    // shows 72.
                    if (hourItem.getMin() == hourItem.getMax()) {
                        heartSoures[i] = new Object[]{hourItem.getMin(), hourItem.getMax() + 0.001f};
                    } else {
                        heartSoures[i] = new Object[]{hourItem.getMin(), hourItem.getMax()};
                    }
                }
            }
        }

        // A line chart type is set here, but the single series below overrides it with its own
        // columnrange type. The y range 40-200 clips readings outside it.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("line")
                .markerSymbolStyle("borderBlank")
                .subtitle("")
                .subtitleStyle(new AAStyle().color("#FFFFFF"))
                .backgroundColor("#00000000")
                .categories(dayLableXs)
                .yAxisGridLineWidth(1f)
                .xAxisGridLineWidth(0f)
                .xAxisTickInterval(6)
                .xAxisVisible(true)
                .yAxisMin(40f)
                .yAxisMax(200)
                .dataLabelsEnabled(false)
                .legendEnabled(false);

        AASeriesElement element = new AASeriesElement()
                .borderRadius(5f)
                .name(title)
                .data(heartSoures)
                .color("#DCEEE3")
                .type("columnrange");

        aaChartModel.series(new AASeriesElement[]{element});

        AAOptions aaOptions = aaChartModel.aa_toAAOptions();
        // Fixes the y ticks to five evenly spaced values that match the 40-200 range set on the
        // model.
        aaOptions.yAxis.tickPositions(new Object[]{40, 80, 120, 160, 200});

        // The unit is written straight into a single-quoted JS string literal. The formatter shows
        // the rounded high value, then the hour range. parseInt on the category label reads the
        // leading hour, so '07:00' gives 7, and arr[8] makes the text '07:00-08:00'. Hour 23 is
        // special-cased to '23:00-00:00', because arr has no index 24.
        String formatter = "function () {\n" +
                "                            let wholeContentStr ='<span style=\\\"' + 'color:white; font-size:20px\\\"' + '> ' + Math.round(this.point.high) + '</span>';\n" +
                "                            let subStr = '" + unit + "<br/>';\n" +
                //                  00:00-01:00同一小时范围
                "                            \n" +
                "                             let arr = ['00:00', '01:00', '02:00', '03:00', '04:00', '05:00'," +
                "'06:00', '07:00', '08:00', '09:00', '10:00', '11:00'," +
                "'12:00', '13:00', '14:00', '15:00', '16:00', '17:00'," +
                "'18:00', '19:00', '20:00', '21:00', '22:00', '23:00'];\n" +
                "                    \n" +
                "                            let nowStr =  this.x;\n" +
                "                            let nowNum = parseInt(nowStr);\n" +
                "                            let nextNum = 1 + nowNum;\n" +
                "                                        \n" +
                "                          if (nowNum == 23) {\n" +
                "                             wholeContentStr += subStr + this.x + '-' + '00:00';\n" +
                "                           }else {\n" +
                "                             let nextStr = arr[nextNum];\n" +
                "                             let value = this.x + '-' + nextStr;\n" +
                "                             wholeContentStr +=subStr + value;\n" +
                "                           }\n" +
                "                            \n" +
                "                            return wholeContentStr;\n" +
                "                        }";

        // Changes the tooltip object the conversion created, rather than a new one. The assignment
        // back afterwards keeps the same reference.
        AATooltip myTips = aaOptions.tooltip;
        myTips.useHTML(true)
                .formatter(formatter)
                .valueDecimals(2);
        myTips.backgroundColor("#000000");
        myTips.borderColor("#000000");
        myTips.borderRadius(10f);

        AAStyle style = new AAStyle();
        style.color("#FFFFFF");
        style.fontSize(10);
        style.width(100);

        myTips.style = style;

        aaOptions.tooltip = myTips;
        AAYAxis yAxis = aaOptions.yAxis;
        AALabels yAxisLables = yAxis.labels;
        AAStyle yAxisLablesStyle = yAxisLables.style;
        yAxisLablesStyle.color("#FFFFFF");
        yAxisLables.style(yAxisLablesStyle);
        yAxis.labels(yAxisLables);
        yAxis.startOnTick(false);
        yAxis.gridLineDashStyle("ShortDash");
        aaOptions.yAxis = yAxis;

        AAXAxis xAxis = aaOptions.xAxis;
        AALabels xAxisLables = xAxis.labels;
        xAxisLables.autoRotation(0);
        // This is the same style object as the y-axis labels, not a copy. Both axes share one
        // color, and changing either changes both.
        AAStyle xAxisLablesStyle = yAxisLables.style;
        xAxisLablesStyle.color("#FFFFFF");
        xAxisLables.style(xAxisLablesStyle);
        xAxis.labels(xAxisLables);
        xAxis.gridLineDashStyle("LongDash");
        xAxis.startOnTick(false);
        aaOptions.xAxis = xAxis;

        return aaOptions;
    }

    /**
     * 血氧
     */
    public AAOptions showDayOxy(String title, DataDayValue dataDayValue) {
        // Apostrophes are removed because the title is inserted into the single-quoted JS string
        // in the tooltip formatter below.
        title = title.replace("'", "");
        initHourDatas();

        if (dataDayValue != null) {
            dataDayValue.getDays();
            List<HourItem> hourItems = dataDayValue.getHourItems();
            if (hourItems != null && hourItems.size() > 0) {
                // For each hour slot, the first item whose parsed hour equals the slot index wins,
                // and its value is truncated to int. For example, hour "07" with 96.6 gives slot 7
                // = 96. Hours without an item keep 0.
                for (int i = 0; i < dayLableXs.length; i++) {
                    int value = 0;
                    for (int j = 0; j < hourItems.size(); j++) {
                        String hour = hourItems.get(j).getHour();
                        float hourValue = hourItems.get(j).getValue();
                        // Integer.parseInt throws NumberFormatException on a non-numeric hour, and
                        // a value like "7" matches slot 7 just as "07" does.
                        int hourtemp = Integer.parseInt(hour);
                        if (i == hourtemp) {
                            value = (int) hourValue;
                            break;
                        }
                    }
                    hourSoures[i] = value;
                }
            }
        }

        // The fixed 0-100 y range matches the percent values. The tooltip adds a '%' sign after
        // the raw y value.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("column")
                .subtitle("")
                .subtitleStyle(new AAStyle().color("#FFFFFF"))
                .backgroundColor("#00000000")
                .categories(dayLableXs)
                .yAxisGridLineWidth(1f)
                .xAxisGridLineWidth(0f)
                .xAxisTickInterval(6)
                .xAxisVisible(true)
                .yAxisMax(100)
                .yAxisMin(0)
                .dataLabelsEnabled(false)
                .legendEnabled(false);// 无底部图例标识

        AASeriesElement element = new AASeriesElement()
                .name(title)
                .data(hourSoures)
                .color("#DCEEE3");
        aaChartModel.series(new AASeriesElement[]{element});

        AAOptions aaOptions = aaChartModel.aa_toAAOptions();


        // Same hour-range logic as the heart-rate formatter, but it shows this.y with a percent
        // sign and uses the title, not a unit, as the line above the range.
        String function = "function () {\n" +
                "                            let wholeContentStr ='<span style=\\\"' + 'color:white; font-size:20px\\\"' + '> ' + this.y + '%</span>';\n" +
                "                            let subStr = '" + title + "<br/>';\n" +
                //                  00:00-01:00同一小时范围
                "                            \n" +
                "                             let arr = ['00:00', '01:00', '02:00', '03:00', '04:00', '05:00'," +
                "'06:00', '07:00', '08:00', '09:00', '10:00', '11:00'," +
                "'12:00', '13:00', '14:00', '15:00', '16:00', '17:00'," +
                "'18:00', '19:00', '20:00', '21:00', '22:00', '23:00'];\n" +
                "                    \n" +
                "                            let nowStr =  this.x;\n" +
                "                            let nowNum = parseInt(nowStr);\n" +
                "                            let nextNum = 1 + nowNum;\n" +
                "                                        \n" +
                "                          if (nowNum == 23) {\n" +
                "                             wholeContentStr += subStr + this.x + '-' + '00:00';\n" +
                "                           }else {\n" +
                "                             let nextStr = arr[nextNum];\n" +
                "                             let value = this.x + '-' + nextStr;\n" +
                "                             wholeContentStr += subStr + value;\n" +
                "                           }\n" +
                "                            \n" +
                "                            return wholeContentStr;\n" +
                "                        }";


        AATooltip myTips = aaOptions.tooltip;
        myTips.useHTML(true)
                .formatter(function)
                .valueDecimals(2);
        myTips.backgroundColor("#000000");
        myTips.borderColor("#000000");
        myTips.borderRadius(10f);

        AAStyle style = new AAStyle();
        style.color("#FFFFFF");
        style.fontSize(10);
        style.width(100);

        myTips.style = style;

        aaOptions.tooltip = myTips;
        AAYAxis yAxis = aaOptions.yAxis;
        AALabels yAxisLables = yAxis.labels;
        AAStyle yAxisLablesStyle = yAxisLables.style;
        yAxisLablesStyle.color("#FFFFFF");
        yAxisLables.style(yAxisLablesStyle);
        yAxis.labels(yAxisLables);
        yAxis.startOnTick(false);
        yAxis.gridLineDashStyle("ShortDash");
        aaOptions.yAxis = yAxis;


        AAXAxis xAxis = aaOptions.xAxis;
        AALabels xAxisLables = xAxis.labels;
        xAxisLables.autoRotation(0);
        // Again this reuses the y-axis label style object, so the x and y labels share one style
        // instance.
        AAStyle xAxisStyle = yAxisLables.style;
        xAxisStyle.color("#FFFFFF");
        xAxisLables.style(xAxisStyle);
        xAxis.labels(xAxisLables);
        xAxis.gridLineDashStyle("LongDash");
        xAxis.startOnTick(false);
        aaOptions.xAxis = xAxis;
        return aaOptions;
    }

    /**
     * 一天的数据
     */
    public AAOptions showDayDatas(String title, DataDayValue dataDayValue) {
        // Stays empty when no record is given, so the subtitle below becomes just " 00:00-23:00".
        String curDay = "";
        title = title.replace("'", "");
        initHourDatas();
        if (dataDayValue != null) {
            curDay = dataDayValue.getDays();
            List<HourItem> hourItems = dataDayValue.getHourItems();
            if (hourItems != null && hourItems.size() > 0) {
                // Same first-match-per-hour lookup as the oxygen chart, but the value keeps its
                // float fraction instead of being truncated.
                for (int i = 0; i < dayLableXs.length; i++) {
                    float value = 0;
                    for (int j = 0; j < hourItems.size(); j++) {
                        String hour = hourItems.get(j).getHour();
                        float hourValue = hourItems.get(j).getValue();
                        int hourtemp = Integer.parseInt(hour);
                        if (i == hourtemp) {
                            // Type 1 values are passed through the unit setting's km formatter
                            // before plotting; every other type is plotted as received.
                            if (dataDayValue.getType() == 1) {
                                value = UnitSetting.unitKm().formatKmFValue(hourValue);
                            } else {
                                value = hourValue;
                            }
                            break;
                        }
                    }
                    // Negative values are clamped to 0. For example, -3.5 is stored as 0, so no
                    // bar goes below the axis.
                    hourSoures[i] = value < 0 ? 0 : value;
                }
            }
        }
        // No y min or max is set here, unlike the other two charts, so the axis range follows the
        // data. The subtitle puts the record's day before a fixed full-day span.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("column")
                .subtitle(curDay + " 00" + ":00-23:00")
                .subtitleStyle(new AAStyle().color("#FFFFFF"))
                .backgroundColor("#00000000")
                .categories(dayLableXs)
                .yAxisGridLineWidth(1f)
                .xAxisGridLineWidth(0f)
                .xAxisTickInterval(6)
                .xAxisVisible(true)
                .dataLabelsEnabled(false)
                .legendEnabled(false);// 无底部图例标识

        AASeriesElement element = new AASeriesElement()
                .name(title)
                .data(hourSoures)
                .color("#DCEEE3");

        aaChartModel.series(new AASeriesElement[]{element});

        AAOptions aaOptions = aaChartModel.aa_toAAOptions();

        // Prints the plain y value, with no unit or percent sign, over the title and the same
        // hour-range text used by the other formatters.
        String function = "function () {\n" +
                "                            let wholeContentStr ='<span style=\\\"' + 'color:white; font-size:20px\\\"' + '> ' + this.y + '</span>';\n" +
                "                            let subStr = '" + title + "<br/>';\n" +
                //                  00:00-01:00同一小时范围
                "                            \n" +
                "                             let arr = ['00:00', '01:00', '02:00', '03:00', '04:00', '05:00'," +
                "'06:00', '07:00', '08:00', '09:00', '10:00', '11:00'," +
                "'12:00', '13:00', '14:00', '15:00', '16:00', '17:00'," +
                "'18:00', '19:00', '20:00', '21:00', '22:00', '23:00'];\n" +
                "                    \n" +
                "                            let nowStr =  this.x;\n" +
                "                            let nowNum = parseInt(nowStr);\n" +
                "                            let nextNum = 1 + nowNum;\n" +
                "                                        \n" +
                "                          if (nowNum == 23) {\n" +
                "                             wholeContentStr += subStr + this.x + '-' + '00:00';\n" +
                "                           }else {\n" +
                "                             let nextStr = arr[nextNum];\n" +
                "                             let value = this.x + '-' + nextStr;\n" +
                "                             wholeContentStr += subStr + value;\n" +
                "                           }\n" +
                "                            \n" +
                "                            return wholeContentStr;\n" +
                "                        }";

        AATooltip myTips = aaOptions.tooltip;
        myTips.useHTML(true)
                .formatter(function)
                .valueDecimals(2);

        myTips.backgroundColor("#000000");
        myTips.borderColor("#000000");
        myTips.borderRadius(10f);

        AAStyle style = new AAStyle();
        style.color("#FFFFFF");
        style.fontSize(10);
        style.width(100);

        myTips.style = style;

        aaOptions.tooltip = myTips;
        AAYAxis yAxis = aaOptions.yAxis;
        AALabels yAxisLables = yAxis.labels;
        AAStyle yAxisLablesStyle = yAxisLables.style;
        yAxisLablesStyle.color("#FFFFFF");
        yAxisLables.style(yAxisLablesStyle);
        yAxis.labels(yAxisLables);
        yAxis.startOnTick(false);
        yAxis.gridLineDashStyle("ShortDash");
        aaOptions.yAxis = yAxis;

        AAXAxis xAxis = aaOptions.xAxis;
        AALabels xAxisLables = xAxis.labels;
        xAxisLables.autoRotation(0);
        // Shares the y-axis label style instance, so the white label color set here also lands on
        // the y axis.
        AAStyle xAxisStyle = yAxisLables.style;
        xAxisStyle.color("#FFFFFF");
        xAxisLables.style(xAxisStyle);
        xAxis.labels(xAxisLables);
        xAxis.gridLineDashStyle("LongDash");
        xAxis.startOnTick(false);
        aaOptions.xAxis = xAxis;

        return aaOptions;
    }

}
