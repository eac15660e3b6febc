/*
 * Shows a weight report panel: the latest, maximum and minimum readings with their dates, a record
 * count, and a line chart drawn through WeightChart. Data is requested from the health service
 * whenever the visibility is set and no report has arrived yet. onSuccess stores the report, fills
 * in the summary text and passes the item list to showWeightDatas, which converts each item's
 * value and date before charting. Stored values are halved before unit formatting, and timestamps
 * are read as seconds. The chart view is destroyed when the page leaves the window.
 */
package com.velrobex.watchapp.healthuikit.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.weigth.WeightItem;
import com.bralelio.net.model.weigth.WeightReportBody;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightChartPage extends FrameLayout implements OnRequestCallBack<WeightReportBody> {
    private TextView lastValueTv;
    private TextView lastValueDate;
    private TextView maxText;
    private TextView maxDateText;
    private TextView minText;
    private TextView minDateText;
    private TextView lastVountTv;
    private AAChartView aaChart;

    private View emptyView;

    private TextView unitLable1,unitLable2,unitLable3;

    private WeightChart weightChart;

    private Locale locale;
    /**
     * The zh patterns are used when the locale language is Chinese and the en patterns otherwise;
     * the chart patterns leave out the time.
     */
    private String zh_yymm="yyy.MM.dd aa HH:mm";
    private String en_yymm="MMM dd, yyyy aa HH:mm";
    private String zhchart_yymm="yyy.MM.dd";
    private String enchart_yymm="MMM dd, yyyy";

    private String wlable,kg_unit,lascountLabel;

    private String recordLable;

    /**
     * Null until the first successful response; while it stays null, every setVisibility call
     * requests again.
     */
    private WeightReportBody reportBody;

    public WeightChartPage(Context context) {
        super(context);
        initView(context);
    }

    public WeightChartPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeightChartPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.weight_chart_view,this);
        // Read only once, so the date formats and unit text follow the locale the view was built
        // with.
        locale=context.getResources().getConfiguration().locale;
        lastValueTv=findViewById(R.id.lastValue);
        lastValueDate=findViewById(R.id.value_date);
        maxText=findViewById(R.id.max_tv);
        maxDateText=findViewById(R.id.max_date);
        minText=findViewById(R.id.min_tv);
        minDateText=findViewById(R.id.min_date);
        lastVountTv=findViewById(R.id.last_count);
        aaChart=findViewById(R.id.record_chart);
        aaChart.setIsClearBackgroundColor(true);

        emptyView=findViewById(R.id.empty_v);
        unitLable1=findViewById(R.id.wg_unit1);
        unitLable2=findViewById(R.id.wg_unit2);
        unitLable3=findViewById(R.id.wg_unit3);
        recordLable=getResources().getString(R.string.weight_record);
        wlable=getResources().getString(R.string.weight_title);


        lascountLabel=getResources().getString(R.string.weight_last_count);
        weightChart=new WeightChart(getContext());
        // The same unit text is shown beside the last, max and min values and is also passed to
        // the chart tooltip.
        String ukilo=UnitSetting.unitKg().getUnitText(locale);
        kg_unit=ukilo;
        unitLable1.setText(ukilo);
        unitLable2.setText(ukilo);
        unitLable3.setText(ukilo);
    }

    /**
     * Any visibility change, GONE included, starts a load while no report is stored, so several
     * calls before the first response can send several requests.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(reportBody==null){
            onLoadData();
        }
    }

    public void onLoadData(){
        NineSDK.health().getWeightReport(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeAllViews and then destroy release the chart when the page is detached; initView is
        // not run again if the page is reattached.
        if(aaChart!=null){
            aaChart.removeAllViews();
            aaChart.destroy();
        }
    }

    private void showLastValue(float value,long timestamp) {
        // A value of exactly zero counts as no reading and shows "--"; the date line is the
        // formatted date, a space and the record label.
        if(value==0){
            lastValueTv.setText("--");
        }else{
            lastValueTv.setText(formatWeight(value));
        }
        if(timestamp<=0){
            lastValueDate.setText("--");
        }else{
            lastValueDate.setText(formatDate(timestamp,zh_yymm,en_yymm)+" "+recordLable);
        }
    }

    private void showMaxValue(float max,long timestamp){
        if(max==0){
            maxText.setText("--");
        }else{
            maxText.setText(formatWeight(max));
        }
        if(timestamp<=0){
            maxDateText.setText("--");
        }else{
            maxDateText.setText(formatDate(timestamp,zh_yymm,en_yymm));
        }
    }
    private void showMinValue(float min,long timestamp){
        if(min==0){
            minText.setText("--");
        }else{
            minText.setText(formatWeight(min));
        }
        if(timestamp<=0){
            minDateText.setText("--");
        }else{
            minDateText.setText(formatDate(timestamp,zh_yymm,en_yymm));
        }
    }
    /**
     * Halves the stored value before the unit formatter sees it, e.g. a stored 121 is passed on as
     * 60.5.
     */
    private String formatWeight(float value){
        return UnitSetting.unitKg().formatWeight(value/2f);
    }
    /**
     * Float version used for chart points, so the chart values go through the same halving as the
     * text readings.
     */
    private float formatWeightf(float value){
        return UnitSetting.unitKg().formatFWeight(value/2f);
    }

    /**
     * Copies each item rather than changing the input: the value is halved, diff and date are
     * kept, and a chart-format date string is set. A null list is treated as empty.
     */
    public void showWeightDatas(List<WeightItem> weightItemList){
        List<WeightItem> modifyItems=new ArrayList<>();
        if(weightItemList!=null){
            for (int i=0;i<weightItemList.size();i++){
                WeightItem wx=weightItemList.get(i);
                long measureDate=wx.getMeasuredate();
                float wgvalue=wx.getMeasurevalue();
                float wgdiff=wx.getDiff();
                WeightItem newOne=new WeightItem();
                newOne.setMeasurevalue(formatWeightf(wgvalue));
                newOne.setDiff(wgdiff);
                newOne.setMeasuredate(measureDate);
                String format=formatDate(measureDate,zhchart_yymm,enchart_yymm);
                newOne.setFormatStr(format);
                modifyItems.add(newOne);
            }
        }
        // The empty placeholder shows only when there are no items, but the chart is still drawn
        // with zero categories.
        emptyView.setVisibility(modifyItems.size()>0?GONE:VISIBLE);

        // The count is passed as a String, so the template's placeholder must accept a string
        // argument such as %s.
        lastVountTv.setText(String.format(lascountLabel,modifyItems.size()+""));

        AAOptions options=weightChart.showWeightChart(wlable,kg_unit,modifyItems);
        aaChart.aa_drawChartWithChartOptions(options);
    }


    /**
     * timestamp is in seconds and is multiplied by 1000, and a non-positive value gives an empty
     * string. The Chinese pattern uses the default locale, while the other pattern uses the view's
     * locale for month names.
     */
    private String formatDate(long timestamp,String pattern1,String pattern2){
        if(timestamp<=0)return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern2,locale);
        if(Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())){
            simpleDateFormat=new SimpleDateFormat(pattern1);
        }
        return simpleDateFormat.format(new Date(timestamp*1000));
    }


    /**
     * The last list element is taken as the latest reading, so the list is expected in ascending
     * date order. A null or empty list leaves the last value and date at zero, which show as "--".
     */
    @Override
    public void onSuccess(WeightReportBody result) {
        this.reportBody=result;
        if(result!=null){
            float lastV=0;
            long lastTimestamp=0;
            List<WeightItem> weightItemList=result.getList();
            if(weightItemList!=null&&weightItemList.size()>0){
                WeightItem weightItem=weightItemList.get(weightItemList.size()-1);
                lastV=weightItem.getMeasurevalue();
                lastTimestamp=weightItem.getMeasuredate();
            }
            showLastValue(lastV,lastTimestamp);
            // Max and min come from the report's own fields, not from the item list.
            showMaxValue(result.getMax(),result.getMaxdate());
            showMinValue(result.getMin(),result.getMindate());

            showWeightDatas(weightItemList);
        }

    }

    /**
     * A failure leaves reportBody null, so the next setVisibility call requests the report again.
     */
    @Override
    public void onFailed(int code, Throwable throwable) {

    }
}
