/*
 * Shows a measurement history for one measure type (distance, calories, standing or fat burn): a
 * paged list of daily totals with an hourly chart for the selected day above it. initUI must run
 * first, because it builds the adapter and request parameters that every other method uses.
 * Refresh and load-more both go through onGetListData, and their results arrive in onSuccess or
 * onFailed, which share the page counter in dataParams. Selecting a day, either by tapping or when
 * the first page loads, requests that day's hourly data and redraws the chart with it.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.LogUtil;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.DataReqParams;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 计步数据UI
 */
public class DataValueView extends OtherViewUI implements OnRequestCallBack<List<DataDayValue>> {

    /**
     * Label for the unit of the current type, chosen once in initUI and reused for the chart and
     * for distance rows.
     */
    private String unit = "";

    /**
     * Holds the type, the next page to request and the selected day; refresh, load-more and day
     * selection all change it.
     */
    private DataReqParams dataParams;
    private DataDayAdater dayAdater;
    private Locale locale;
    private View emptyView;

    public DataValueView(Context context) {
        super(context);
    }

    public DataValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 调用ChartView开始显示
     */
    public void initUI(int type) {
        // Must be set before getUnit, which reads it for the distance unit.
        locale = getResources().getConfiguration().locale;
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        TextView tv = emptyView.findViewById(R.id.empty_tv);
        tv.setText(R.string.no_data_text);

        //第一进入显示数据
        unit = getUnit(type);
        // Draws the chart with no day data, so it shows before the first response arrives.
        showHourDatas(unit, null);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);

        dayAdater = new DataDayAdater(getContext());
        dayAdater.setEmptyView(emptyView);
        setAdapter(dayAdater);


        dataParams = new DataReqParams();
        dataParams.setMeasuretype(type);
        dataParams.setPage(1);
        // Pages are fetched automatically as the list nears its end, but not while the first page
        // still fits on screen.
        dayAdater.getLoadMoreModule().setAutoLoadMore(true);
        dayAdater.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        onEvents();

    }

    // 测量类型: 1 距离, 2 卡路里, 3 站立, 4 燃脂
    private String getUnit(int type){
        String calString = getResources().getString(R.string.data_chart_cal);
        String stanString = getResources().getString(R.string.data_chart_stan);
        String burString = getResources().getString(R.string.data_chart_bur);
        if (type == 2) {
            return calString;
        } else if (type == 1) {
            return UnitSetting.unitKm().getUnitText(locale);
        } else if (type == 3) {
            return stanString;
        } else if (type == 4) {
            return burString;
        }
        return "";
    }

    private void onEvents() {
        setOnRefreshListener(refreshListener);

        dayAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the row that is already selected does nothing, so the same hourly
                // request is not sent twice.
                if (dayAdater.isCheck(position)) {
                    return;
                }
                // The row was not selected, so the toggle marks it as the only selected row.
                dayAdater.setCheck(position);
                getHourDes(dataParams, dayAdater.getItem(position));
            }
        });

        dayAdater.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onGetListData();
            }
        });

    }

    public void onLoadData() {
        // Row 0 is marked before the request so the first day shows as selected; setRefreshing
        // does not call the listener itself, so it is called directly.
        dayAdater.setCheck(0, true);
        setRefreshing(true);
        refreshListener.onRefresh();
    }


    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh and load-more share the page counter; a refresh is dropped while a page load
            // is running so the two cannot interleave.
            if (dayAdater.getLoadMoreModule().isLoading()) {
                setRefreshing(false);
                return;
            }
            // Restarting at page 1 makes onSuccess replace the list instead of appending to it.
            dataParams.setPage(1);
            onGetListData();
        }
    };


    private void onGetListData() {
        NineSDK.data().getHistoryDays(dataParams.getMeasuretype(),
                dataParams.getPage(), this);
    }

    /**
     * 解析天信息成为显示的数据
     */
    private void getHourDes(DataReqParams dataReqParams, DataDayValue dataValue) {
        // The raw day value, epoch seconds as a string, goes into the request; only the chart copy
        // gets the formatted date.
        String timedate = dataValue.getDays();
        dataReqParams.setEffdate(timedate);
        timedate = dayAdater.formatTimeDate(timedate);
        // A copy keeps the list item unchanged while the chart data gets the readable date and the
        // fetched hours.
        DataDayValue chartData = new DataDayValue();
        chartData.setDays(timedate);
        chartData.setCount(dataValue.getCount());
        chartData.setHourItems(dataValue.getHourItems());
        chartData.setWk(dataValue.getWk());
        chartData.setType(dataValue.getType());
        NineSDK.data().getHistoryHours(dataReqParams.getEffdate(),
                dataReqParams.getMeasuretype(), new OnRequestCallBack<List<HourItem>>() {
                    @Override
                    public void onSuccess(List<HourItem> s) {
                        LogUtil.logI("DataValueView getHourDes", new Gson().toJson(s));
                        List<HourItem> hourItems = setHourItemType(s);
                        chartData.setHourItems(hourItems);
                        showHourDatas(unit, chartData);
                    }

                    @Override
                    public void onFailed(int code, Throwable e) {
                        // On failure the chart keeps whatever it showed before.
                        FToast.showWrong(getContext(), e.getMessage());
                    }
                });
    }

    /**
     * Rounds each hourly value to two decimals, e.g. 3.14159 becomes "3.14" and then 3.14; a null
     * list gives an empty list.
     */
    private List<HourItem> setHourItemType(List<HourItem> s) {
        List<HourItem> newHourItem = new ArrayList<>();
        if (s == null) {
            return newHourItem;
        }
        for (HourItem item : s) {
            // Locale.US keeps a dot as the decimal mark so parseFloat can read the text back in
            // locales that use a comma.
            item.setValue(Float.parseFloat(String.format(Locale.US, "%.2f", item.getValue())));
            newHourItem.add(item);
        }
        return newHourItem;
    }

    /**
     * Tags each day with the requested type so convert picks the right format, and rounds the
     * count to two decimals the same way.
     */
    private List<DataDayValue> setListType(List<DataDayValue> list) {
        List<DataDayValue> newList = new ArrayList<>();
        if (list == null) {
            return newList;
        }

        for (DataDayValue item : list) {
            item.setType(dataParams.getMeasuretype());
            item.setCount(Float.valueOf(String.format(Locale.US, "%.2f", item.getCount())));
            newList.add(item);
        }

        return newList;
    }


    @Override
    public void onSuccess(List<DataDayValue> s) {
        setRefreshing(false);
        // The page that was just answered; the counter only moves forward after a non-empty
        // result.
        int page = dataParams.getPage();
        List<DataDayValue> list = setListType(s);
        dayAdater.getLoadMoreModule().loadMoreComplete();
        // An empty page after the first means the history is exhausted, so load-more is ended.
        if (page > 1 && list != null && list.size() == 0) {
            dataParams.setPage(page);
            dayAdater.getLoadMoreModule().loadMoreEnd();
            return;
        }

        // For example, a first page of 3 days charts day 0, shows the 3 rows with row 0 selected,
        // and moves the counter to 2.
        if (page == 1 && list != null && list.size() > 0) {
            getHourDes(dataParams, list.get(0));
            dayAdater.setList(list);
            dayAdater.setCheck(0, true);

            dataParams.setPage(page + 1);
            return;
        }

        // An empty first page clears the list, which then shows the empty view.
        if (page == 1) {
            dayAdater.setList(list);
            return;
        }

        // A further non-empty page is appended and the counter moves on, e.g. 2 to 3.
        if (page > 1 && list != null && list.size() > 0) {
            dayAdater.addData(list);
            dataParams.setPage(page + 1);
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        setRefreshing(false);
        // A 401 response closes the spinner and resets load-more but shows no toast.
        if (code != 401) {
            FToast.showWrong(getContext(), e.getMessage());
        }
        dayAdater.getLoadMoreModule().loadMoreComplete();
        // Marks this load as failed, then keeps load-more enabled so it can be tried again.
        dayAdater.getLoadMoreModule().loadMoreFail();
        dayAdater.getLoadMoreModule().setEnableLoadMore(true);
    }


    /**
     * Binds one row per day and keeps the selected row in seletMap, keyed by adapter position.
     */
    private class DataDayAdater extends BaseQuickAdapter<DataDayValue, BaseViewHolder> implements LoadMoreModule {

        private final String zh_yy_format = "yyyy.MM.dd";
        private final String en_yy_format = "MMM dd, yyyy";
        private final String zh_mm_format = "MM月dd日";
        private final String en_mm_format = "MMM,dd";
        private final String theday_zh = "今天";
        private final String theday_en = "ToDay";

        /**
         * Holds at most one entry, since both setCheck methods clear it before putting.
         */
        private Map<Integer, Boolean> seletMap = new HashMap<>();

        private String[] weeks;
        private int CHECK_COLOR;
        private int UNCHECK_COLOR;
        private String formatCal;
        private String formatkm;
        private String formatstan;
        private String formatbur;
        private SimpleDateFormat dateFormat;
        private Locale locale;

        public DataDayAdater(Context context) {
            super(R.layout.other_item_layout);
            weeks = context.getResources().getStringArray(R.array.chart_week);
            CHECK_COLOR = context.getResources().getColor(R.color.data_check_item_color);
            // Transparent, so unselected rows show the parent background.
            UNCHECK_COLOR = Color.TRANSPARENT;
            formatCal = context.getResources().getString(R.string.data_chart_cal_unit);
            formatkm = context.getResources().getString(R.string.data_chart_km_unit);
            formatstan = context.getResources().getString(R.string.data_chart_stan_unit);
            formatbur = context.getResources().getString(R.string.data_chart_bur_unit);
            locale = context.getResources().getConfiguration().locale;
            dateFormat = new SimpleDateFormat(en_yy_format, context.getResources().getConfiguration().locale);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
            super.onBindViewHolder(viewHolder, i);
            // Header, footer, empty and load-more rows have no day views, so they are skipped.
            if (!isFixedViewType(viewHolder.getItemViewType())) {
                boolean check = seletMap.get(i) == null ? false : seletMap.get(i);
                View view = viewHolder.findView(R.id.item_layout);
                MediumBoldTextView tv = viewHolder.findView(R.id.text1);
                view.setBackgroundColor(check ? CHECK_COLOR : UNCHECK_COLOR);
                tv.setMediumbold_size(check ? 1.5f : 0.8f);
                String text = tv.getText().toString();
                // Runs after convert has set the weekday text, so a selected row gets the dot
                // added to fresh text.
                tv.setText(check ? "· " + text : text);
            }
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, DataDayValue item) {
            MediumBoldTextView text1 = baseViewHolder.findView(R.id.text1);
            TextView text2 = baseViewHolder.findView(R.id.text2);
            TextView text3 = baseViewHolder.findView(R.id.text3);

            text1.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            text3.setVisibility(View.VISIBLE);

            // getWk is taken as 1-based, with 1 mapping to the first entry of the week array.
            text1.setText(weeks[item.getWk() - 1]);
            text2.setText(formatTimeDate(item.getDays()));
            if (item.getType() == 2) {
                text3.setText(String.format(formatCal, item.getCount()));
            } else if (item.getType() == 1) {
                text3.setText(String.format(formatkm, UnitSetting.unitKm().formatKmFValue(item.getCount()) + unit));
            } else if (item.getType() == 3) {
                // Standing and fat-burn counts are cut to whole numbers, e.g. 12.75 shows as 12.
                int time = (int) item.getCount();
                text3.setText(String.format(formatstan, time+""));
            } else if (item.getType() == 4) {
                int time = (int) item.getCount();
                text3.setText(String.format(formatbur,time+""));
            }
        }

        /**
         * A digits-only string is read as epoch seconds and multiplied by 1000 for Date; null or
         * non-numeric input falls back to the current time.
         */
        public String formatTimeDate(String timeDate) {
            long timestamp = System.currentTimeMillis() / 1000;
            if (timeDate != null && timeDate.matches("[0-9]*")) {
                timestamp = Long.parseLong(timeDate);
            }

            // The pattern is chosen on each call from the language, e.g. yyyy.MM.dd for Chinese
            // and MMM dd, yyyy otherwise.
            dateFormat = new SimpleDateFormat(isZH() ? zh_yy_format : en_yy_format, locale);
            return dateFormat.format(new Date(timestamp * 1000));
        }

        private boolean isZH() {
            return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
        }

        /**
         * Makes index the only entry, with the given state, and rebinds every row.
         */
        public void setCheck(int index, boolean check) {
            seletMap.clear();
            seletMap.put(index, check);
            notifyDataSetChanged();
        }

        /**
         * Flips the state of index and clears every other row, so selecting a new row deselects
         * the old one.
         */
        public void setCheck(int index) {
            boolean saveb = seletMap.get(index) == null ? false : seletMap.get(index);
            seletMap.clear();
            seletMap.put(index, !saveb);
            notifyDataSetChanged();
        }

        public boolean isCheck(int index) {
            return seletMap.get(index) == null ? false : seletMap.get(index);
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }


}
