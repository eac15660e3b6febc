/*
 * Turns one night's sleep data into chart options for an inverted column-range chart with one row
 * per sleep stage and time running along the horizontal axis in fractional hours. formatDayOption
 * sorts segments into four stage groups by status and hands each group to parseItemModel. It then
 * spreads the sorted results across series, so series i holds the i-th segment of every stage. The
 * four model fields carry the parsed ranges, duration texts and time-span texts from parsing to
 * the tooltip step. There they are written into JavaScript array literals that the tooltip
 * formatter indexes by category and series. Axis labels and tooltips come from JavaScript
 * formatter strings run inside the chart view.
 */
package com.velrobex.watch.ui.sleep;

import android.content.Context;
import android.text.TextUtils;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.sleep.model.SleepSegModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAInactive;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStates;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.health.sleep.day.SleepSeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SleepDayChart {
    /**
     * Row labels in chart order light, deep, REM, awake; each data array in formatDayOption places
     * a stage at the same index as its label here.
     */
    private String []categories;
    /**
     * Parallel to categories: with colorByPoint the point at category i takes colors[i], so each
     * stage row keeps a single color across all series.
     */
    private String []colors;
    /**
     * Latest parsed result per stage; formatDayOption writes these and then reads them back when
     * building the tooltip arrays.
     */
    private SleepSegModel sbmodel=new SleepSegModel();
    private SleepSegModel remmodel=new SleepSegModel();
    private SleepSegModel dpmodel=new SleepSegModel();
    private SleepSegModel lgmodel=new SleepSegModel();

    private String unit_hh;
    private String unit_mm;
    public SleepDayChart(Context mContext){
            init(mContext);
    }
    /**
     * Resolves the localized labels and the hour and minute unit suffixes once; formatHHmm appends
     * the units to every duration text.
     */
    private void init(Context mContext){
        String text_sb=mContext.getString(R.string.sleep_sober_lable);
        String text_rem=mContext.getString(R.string.sleep_rem_lable);
        String text_dp=mContext.getString(R.string.sleep_dp_lable);
        String text_lg=mContext.getString(R.string.sleep_lg_lable);
        unit_hh=mContext.getString(R.string.sleep_time_HH_unit);
        unit_mm=mContext.getString(R.string.sleep_time_mm_unit);
        categories=new String[]{text_lg,text_dp,text_rem,text_sb};
        colors=new String[]{"#2D91EA","#2D4BEA","#753BFF","#EA712D"};
    }

    public AAOptions formatDayOption(SleepDayData sleepDayData){
        // Placeholder of one series with a zero-length range per category, used when there are no
        // segments so the chart still draws four empty rows.
        AASeriesElement[] series=new AASeriesElement[1];

        series[0]=new AASeriesElement()
                .borderRadius(4)
                .colorByPoint(true)
                .states(new AAStates()
                        .inactive(new AAInactive()
                                .enabled(false)))
                .data(new Object[][]{
                        {0,0},
                        {0,0},
                        {0,0},
                        {0,0},
                });

        if(sleepDayData!=null &&sleepDayData.getSegs()!=null&&sleepDayData.getSegs().size()>0){
              List<SleepSeg> segs= sleepDayData.getSegs();
              int segcount=segs.size();
              // Seeded from the first segment and lowered to the earliest begin time in the loop;
              // it serves as the day start when the data has no start time.
              long firstbg=segs.get(0).getBgtime();

            List<SleepSeg> sbsegs=new ArrayList<>();//清醒
            List<SleepSeg> remsegs=new ArrayList<>();//REM
            List<SleepSeg> dpwsegs=new ArrayList<>();//深睡眠
            List<SleepSeg> lgsegs=new ArrayList<>();//浅睡眠

            // Only statuses 3, 12, 2 and 1 are collected; a segment with any other status is left
            // out of the chart.
            for(int i=0;i<segcount;i++){
                   SleepSeg seg=segs.get(i);
                   firstbg=Math.min(firstbg,seg.getBgtime());
                   if(seg.getStatus()==3){
                      sbsegs.add(seg);
                   }

                if(seg.getStatus()==12){
                    remsegs.add(seg);
                }

                if(seg.getStatus()==2){
                    dpwsegs.add(seg);
                }

                if(seg.getStatus()==1){
                   lgsegs.add(seg);
                }

            }

            //找打最大的睡眠集合
            List<Integer> templist= Arrays.asList(sbsegs.size(),remsegs.size(),dpwsegs.size(),lgsegs.size());
            // The number of series equals the largest group, e.g. 3 light, 1 deep, 2 REM and 0
            // awake segments give 3 series.
            int maxsize= Collections.max(templist);

            series=new AASeriesElement[maxsize];

            // A missing start time falls back to the earliest segment begin, and a missing end
            // time reuses the start.
            long daystart=sleepDayData.getStarttime()!=null?sleepDayData.getStarttime():firstbg;
            long dayend=sleepDayData.getEndtime()!=null?sleepDayData.getEndtime():daystart;
            this.sbmodel=parseItemModel(daystart,dayend,sbsegs);
            this.remmodel=parseItemModel(daystart,dayend,remsegs);
            this.dpmodel=parseItemModel(daystart,dayend,dpwsegs);
            this.lgmodel=parseItemModel(daystart,dayend,lgsegs);

             Object[][] sbmodels=this.sbmodel.getSegdatas();
             Object[][] remmodels=this.remmodel.getSegdatas();
             Object[][] dpmodels=this.dpmodel.getSegdatas();
             Object[][] lgmodels=this.lgmodel.getSegdatas();

            // Series i carries the i-th segment by begin time of each stage at that stage's
            // category index; stages with fewer segments keep {0,0}, a zero-length range. In the
            // 3/1/2/0 example, series 0 fills light, deep and REM, series 1 light and REM, and
            // series 2 light only.
            for(int i=0;i<maxsize;i++){
                Object [][]data={
                        {0,0},
                        {0,0},
                        {0,0},
                        {0,0},
                };
                if(i<sbmodels.length) {
                    data[3] =sbmodels[i];
                }

                if(i<remmodels.length) {
                    data[2] =remmodels[i];
                }

                if(i<dpmodels.length) {
                    data[1] =dpmodels[i];
                }

                if(i<lgmodels.length) {
                    data[0] =lgmodels[i];
                }
                series[i] = new AASeriesElement()
                        .borderRadius(4)
                        .colorByPoint(true)
                        .states(new AAStates()
                                .inactive(new AAInactive()
                                        .enabled(false)))
                        .data(data);
            }


        }



        // The inverted column range puts the stage categories on the vertical x axis and the time
        // values on the horizontal y axis.
        AAChartModel chartModel = new AAChartModel()
                .chartType("columnrange")
                .borderRadius(0f)
                .inverted(true)
                .colorsTheme(colors)
                .stacking("normal")
                .backgroundColor("#2E1968")
                .dataLabelsEnabled(false)
                .legendEnabled(false)
                .touchEventEnabled(true)
                .borderRadius(6f)
                .categories(categories);
        chartModel.series(series);



        AAOptions chartOptions = chartModel.aa_toAAOptions();

        // Labels turn fractional hours back into clock text: values of 24 or more wrap modulo 24
        // and are zero-padded below 10, so 25 shows 01:00 and 30 shows 06:00, while values under
        // 24 print as is, e.g. 22:00. With tickInterval 1, a label falls on each whole hour.
        AAYAxis yAxis=chartOptions.yAxis.labels(new AALabels()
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
                            .fontSize(10f)
                           .fontWeight("regular"))
          ).tickColor("#000000")
                .tickInterval(1)
                .gridLineDashStyle("LongDash")
                .gridLineWidth(1f)
                .gridLineColor("#FFFFFF4D");

        // With both bounds known, the axis starts at the start's clock value and the maximum is
        // left to the chart.
        if(sleepDayData!=null&&sleepDayData.getStarttime()!=null&& sleepDayData.getEndtime()!=null){
            float minh=unixtimeToHHMM(sleepDayData.getStarttime());
            DateTimeUtil.difftBetweenDay(sleepDayData.getStarttime(), sleepDayData.getEndtime());
           if(sleepDayData.getStarttime()>0){
               // Axis starts at the night's start clock value, e.g. 23:30 gives 23.5.
               yAxis.min(minh);
           }
        }else{
            // Without both bounds, the axis spans 22 to 34, which the label formatter shows as
            // 22:00 through 10:00.
            yAxis.min(22);
            yAxis.max(34);
        }
        chartOptions.yAxis(yAxis);


        AAXAxis xAxis = chartOptions.xAxis;
        xAxis.tickInterval(1);
        // Fixing the max at 3 keeps all four stage rows visible even when some stages have no
        // data.
        xAxis.max(categories.length - 1);
        xAxis.tickColor("#000000")
                .gridLineDashStyle("LongDash")
                .gridLineWidth(0f)
                .lineColor("#00000000")
                .gridLineColor("#FFFFFF4D")
                .labels(new AALabels()
                        .style(new AAStyle()
                                .color("#FFFFFF80")
                                .fontSize(10f)));

        chartOptions.xAxis(xAxis);


        AATooltip tooltip= new AATooltip();
        tooltip.useHTML(true)
                .valueDecimals(2)
                .backgroundColor("#000000")
                .borderColor("#000000")
                .borderRadius(10f)
                .style(new AAStyle()
                        .color("#FFFFFF")
                        .fontSize(14)
                        .width(125));
        tooltip.shared(false);

        // Each stage's texts become a JavaScript array literal, or null when empty. The outer
        // arrays below list the stages in category order, so totalarr[category][series] picks the
        // i-th segment of that stage.
        String jsSbArr=javaArrStrtoJsArr(this.sbmodel.getTotals());
        String jsRemArr=javaArrStrtoJsArr(this.remmodel.getTotals());
        String jsDpArr=javaArrStrtoJsArr(this.dpmodel.getTotals());
        String jsLgArr=javaArrStrtoJsArr(this.lgmodel.getTotals());


        String jsSbTimeArr=javaArrStrtoJsArr(this.sbmodel.getDateTimes());
        String jsRemTimeArr=javaArrStrtoJsArr(this.remmodel.getDateTimes());
        String jsDpTimeArr=javaArrStrtoJsArr(this.dpmodel.getDateTimes());
        String jsLgTimeArr=javaArrStrtoJsArr(this.lgmodel.getDateTimes());

        String []dates={
                jsLgArr,jsDpArr,jsRemArr,jsSbArr
        };
        String jsdatearr=joinJsArrays(dates);

        String []timeArrs={
                jsLgTimeArr,jsDpTimeArr,jsRemTimeArr,jsSbTimeArr
        };

        String jsTimeArrs=joinJsArrays(timeArrs);

        // point.index is the category (stage row) and series.index is the segment position,
        // matching how the series were filled above. The first line shows the duration in bold and
        // the second the begin-end span.
        String formaterStr="function () {\n" +
                "        let totalarr=%s;\n" +
                "        let diffArr=%s;\n" +
                "        let index=this.point.index;\n" +
                "        let ser_index=this.series.index;\n" +
                "        let styletotal='<span style=\\\"font-weight:bold;color:#FFFFFF;font-size:18px\\\">'+totalarr[index][ser_index]+'</span><br/>';\n" +
                "        return styletotal+diffArr[index][ser_index];\n" +
                "    }";


        // The first %s receives the duration arrays and the second the time-span arrays; a null
        // joined string is formatted as the text null.
        String formater=String.format(formaterStr,jsdatearr,jsTimeArrs);



        tooltip.formatter(formater);

        chartOptions.tooltip(tooltip);

        // With grouping off, every series is drawn in the same slot of its category, so all
        // segments of one stage line up on a single row instead of sitting side by side.
        chartOptions.plotOptions.columnrange
                .grouping(false)
                .groupPadding(0.1);
        return chartOptions;
    }


    /**
     * 将同一类睡眠分段按开始时间排序，转换成图表区间数据、时长文本和时间段文本
     */
    private SleepSegModel parseItemModel(long startTime,long endTime,List<SleepSeg> segs){
        // Sorts a copy so the caller's list keeps its order; this sort decides which series each
        // segment lands in.
        List<SleepSeg> tempsegs=new ArrayList<>(segs);
        Collections.sort(tempsegs, new Comparator<SleepSeg>() {
            @Override
            public int compare(SleepSeg o1, SleepSeg o2) {
                return Long.compare(o1.getBgtime(),o2.getBgtime());
            }
        });
        SleepSegModel model=new SleepSegModel();
        Object[][]sbsegitem=new Object[tempsegs.size()][2];
        String[]segTotal=new String[tempsegs.size()];
        String[]segdatetime=new String[tempsegs.size()];
        for(int s=0;s<tempsegs.size();s++) {
            Object []bgtimeitem=new Object[2];
            SleepSeg segmodel=tempsegs.get(s);
            long bgtime=segmodel.getBgtime();
            long endtime=segmodel.getEndtime();
            // Whole-day offsets of begin and end from the night start are computed separately, so
            // a segment that crosses midnight gets its end shifted while its begin is not.
            int lg_unixtimediff=DateTimeUtil.difftBetweenDay(startTime,bgtime);
            int lg_unixtimediff2=DateTimeUtil.difftBetweenDay(startTime,endtime);
            String diffhhmm=DateTimeUtil.minuteToHHMM(segmodel.getDiff());
            float bgtimehhtt=unixtimeToHHMM(bgtime);
            float endtimehhtt=unixtimeToHHMM(endtime);
            // A segment one day after the night's start is shifted by 24, e.g. 01:30 on the next
            // day becomes 25.5. This keeps ranges increasing across midnight.
            bgtimeitem[0]=bgtimehhtt+(lg_unixtimediff*24);
            bgtimeitem[1]=endtimehhtt+(lg_unixtimediff2*24);
            sbsegitem[s]=bgtimeitem;


            // The duration text comes from the segment's diff field, not from end minus begin.
            String key=formatHHmm(diffhhmm);
            // The time span is local begin and end joined by a dash, e.g. 23:40-01:15.
            String value=unixtimeToHHMMStr(bgtime)+"-"+unixtimeToHHMMStr(endtime);
            segTotal[s]=key;
            segdatetime[s]=value;

        }

        model.setSegdatas(sbsegitem);
        model.setTotals(segTotal);
        model.setDateTimes(segdatetime);


        return model;
    }
    /**
     * For 07:30 the result is 07, the hour unit, 30, the minute unit. Empty input, or text without
     * a colon, yields --.
     */
    private String formatHHmm(String hhmm){
        if(TextUtils.isEmpty(hhmm)){
            return "--";
        }
        String []hms=hhmm.split(":");
        if(hms!=null&&hms.length>=2){
            String hh=hms[0];
            String mm=hms[1];
            return hh+unit_hh+mm+unit_mm;
        }else{
            return "--";
        }
    }

    /**
     * Timestamp is in seconds and is read in the device's time zone. Minutes are encoded as
     * a fraction of an hour: 23:45 becomes 23.75.
     */
    private float unixtimeToHHMM(long timeStamp){
        // Seconds are dropped, so 23:45:59 also gives 23.75.
        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(timeStamp*1000);
        int hh=cal.get(Calendar.HOUR_OF_DAY);
        int mm=cal.get(Calendar.MINUTE);
        return hh + mm / 60f;
    }
    /**
     * Uses the same local-time reading as unixtimeToHHMM, rendered as zero-padded 24-hour text,
     * e.g. 07:05.
     */
    private String unixtimeToHHMMStr(long timeStamp){
        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(timeStamp*1000);
        int hh=cal.get(Calendar.HOUR_OF_DAY);
        int mm=cal.get(Calendar.MINUTE);
        return String.format("%02d:%02d",hh,mm);
    }


    /**
     * Each element is quoted and followed by a comma, so {a, b} gives ['a','b',]; the trailing
     * comma is valid in a JavaScript array literal. Returns null for null or empty input.
     */
    private String  javaArrStrtoJsArr(String[] strarr){
        if(strarr==null||strarr.length==0){
            return null;
        }
        StringBuilder sb=new StringBuilder();
        for(String s:strarr){
            sb.append("'").append(s).append("',");
        }

        return "["+sb+"]";

    }

    /**
     * Elements go in unquoted because they are already array literals. A null element is appended
     * as the text null, so a stage with no segments becomes a null entry.
     */
    private String  joinJsArrays(String[] strarr){
        if(strarr==null||strarr.length==0){
            return null;
        }
        StringBuilder sb=new StringBuilder();
        for(String s:strarr){
            sb.append(s).append(",");
        }

        return "["+sb+"]";

    }

    /**
     * 按睡眠分段的开始时间排序
     */
    private class SegComparator implements Comparator<SleepSeg>{
        @Override
        public int compare(SleepSeg seg1, SleepSeg seg2) {
           long seg1time=seg1.getBgtime();
           long seg2time=seg2.getBgtime();
            return (int) (seg1time-seg2time);
        }
    }


}
