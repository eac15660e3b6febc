/*
 * Builds chart options for a weight line chart from a list of weight items. showWeightChart first
 * resets the x labels and data to seven placeholders. When a list is given, it replaces them with
 * each item's formatted date and measured value. It then adds a custom tooltip, a dotted x axis
 * and two y axes to the options the chart model produces. The label and data arrays are fields
 * that are rewritten on every call.
 */
package com.velrobex.watchapp.healthuikit.weight;

import android.content.Context;

import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATitle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.weigth.WeightItem;

import java.util.List;

public class WeightChart {

    private Context context;
    /**
     * Each entry wraps one measured value in its own Object array; showWeightChart fills it on
     * each call.
     */
    private Object[] weightSoures;
    private String[] weightLableXs;

    public WeightChart(Context context){
        this.context=context;
    }

    public AAOptions showWeightChart(String name,String unitLable,List<WeightItem> weightItems){
        // With a null list the seven placeholder labels stay and the data slots remain null, which
        // gives an empty chart over axis labels 0 to 6.
        initWeightDatas();
        if(weightItems!=null){
            // An empty list produces zero-length arrays, so the chart then has no categories.
            weightLableXs=new String[weightItems.size()];
            weightSoures=new Object[weightItems.size()];
            for (int i=0;i<weightItems.size();i++){
                WeightItem item=weightItems.get(i);
                weightLableXs[i]=item.getFormatStr();
                weightSoures[i]=new Object[]{item.getMeasurevalue()};
            }
        }

        AASeriesElement element=new AASeriesElement()
                .borderRadius(5f)
                .data(weightSoures)
                .color("#19A7E4")
                .type("line");

        // yAxisMin of 0 starts the value axis at zero instead of near the lowest reading.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("line")
                .markerSymbolStyle("innerBlank")
                .dataLabelsEnabled(false)
                .yAxisLineWidth(1f)
                .yAxisVisible(true)
                .xAxisVisible(true)
                .legendEnabled(false)
                .backgroundColor("#00000000")
                .yAxisTitle("")
                .markerRadius(4f)
                .markerSymbol("circle")
                .tooltipValueSuffix(unitLable)
                .subtitle("")
                .title("")
                .yAxisMin(0f)
                .series(new AASeriesElement[]{
                        element,
                });
        AAOptions aaOptions = aaChartModel.aa_toAAOptions();

        AATooltip aaTooltip=new AATooltip();
        aaTooltip.backgroundColor("#000000")
                .borderColor("#000000");
        AAStyle aaStyle=new AAStyle().color("#FFFFFF").fontSize(10);
        aaTooltip.style(aaStyle)
                .borderRadius(10f)
                .useHTML(true)
                .formatter(
                        "function() {\n" +
                                "    return this.x+'<br/>'+\""+ name+":\"+this.y+\""+unitLable+"\";\n" +
                                "}  ");
        aaOptions.tooltip=aaTooltip;

        AAXAxis xAxis=new AAXAxis();
        xAxis.tickColor("#000000")
                .gridLineDashStyle("Dot")
                .gridLineColor("#CCCCCC")
                .lineColor("#CCCCCC")
                .categories(weightLableXs)
                .labels(new AALabels().style(new AAStyle().color("#AAAAAA").fontSize(10)));
        // With more than four points, ticks fall on every second category, e.g. seven points are
        // labelled at indexes 0, 2, 4 and 6.
        if(weightLableXs.length>4){
            xAxis.tickInterval(2);

        }
        aaOptions.xAxis=xAxis;

        // This axis stays on the default side, hides its labels and draws only a 1-pixel axis line
        // with no grid lines.
        AAYAxis right=new AAYAxis();
        right.tickColor("#000000")
                .gridLineDashStyle("Dot")
                .gridLineColor("#CCCCCC")
                .lineColor("#CCCCCC")
                .visible(true)
                .lineWidth(1f)
                .gridLineWidth(0f)
                .title(new AATitle().text(""))
                .labels(new AALabels().enabled(false)
                        .style(new AAStyle().color("#AAAAAA").fontSize(10)));
        // This axis sits on the opposite side with visible labels and no axis line, and it is
        // listed first in the axis array.
        AAYAxis left=new AAYAxis();
        left.tickColor("#000000")
                .gridLineDashStyle("Dot")
                .gridLineColor("#CCCCCC")
                .lineColor("#CCCCCC")
                .visible(true)
                .lineWidth(0f)
                .title(new AATitle().text(""))
                .labels(new AALabels().enabled(true)
                        .style(new AAStyle().color("#AAAAAA").fontSize(10))
                ).opposite(true);
        aaOptions.yAxisArray(new AAYAxis[]{left,right});

        return aaOptions;
    }

    /**
     * Resets to seven labels "0" to "6" and seven null data slots; this is the fallback when no
     * list is passed.
     */
    private void initWeightDatas(){
        weightLableXs =new String[7];
        weightSoures=new Object[weightLableXs.length];
        for (int i=0;i<7;i++){
            weightLableXs[i]=""+i;
        }

    }
}
