/*
 * Shows the weather page: a header with address and current conditions, a daily list, extra
 * parameters and, when LocalLanguage.isZH() holds, an index list, all inside a pull-to-refresh
 * layout. The fragment registers itself with WeatherManager as the weather listener. The first
 * lazy init, a pull, a tap on the address, or becoming visible without data leads to
 * loadWeatherInfo, which shows the spinner and asks the service to locate. The service answers
 * through onAddress, onWeatherData, onWeatherSubData or onFailed, and all of these except
 * onAddress stop the spinner.
 */
package com.velrobex.watch.weather.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.common.permission.PermissionsMG;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.LogUtil;
import com.velrobex.watch.weather.R;
import com.velrobex.watch.weather.WeatherManager;
import com.velrobex.watch.weather.service.OnWeatherListener;
import com.velrobex.watch.weather.view.DayListView;
import com.velrobex.watch.weather.view.LiviIndexView;
import com.velrobex.watch.weather.view.OtherParamsView;
import com.velrobex.watch.weather.view.WeatherHeadView;
import com.velrobex.watch.widgets.dialog.PermissionDialog;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;

import java.util.List;

public class WeatherPageUI extends BasicFragment implements OnWeatherListener, SwipeRefreshLayout.OnRefreshListener {
    private NestedScrollView scrollView;
    private WeatherHeadView headView;
    /**
     * Supplied by the host through setOnScrollChangeListener. It reaches the scroll view only in
     * onViewCreated, so it must be set before the view is created.
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener;
    private DayListView dayListView;
    private OtherParamsView paramsView;
    private SwipeRefreshLayout swpLayout;
    private LiviIndexView liviView;

    @Override
    protected int setContentView() {
        return R.layout.weather_page;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NestedScrollView.OnScrollChangeListener) {
            Log.e("onAttach: ", "测试");
        }
    }

    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swpLayout = view.findViewById(R.id.swp_layout);
        scrollView = view.findViewById(R.id.weather_scorll);
        headView = view.findViewById(R.id.weather_headview);
        dayListView = view.findViewById(R.id.daylistview);
        paramsView = view.findViewById(R.id.paramsview);
        liviView = view.findViewById(R.id.liviView);
        liviView.setVisibility(LocalLanguage.isZH() ? View.VISIBLE : View.GONE);
        // Registered here and again in each loadWeatherInfo, because WeatherManager ignores the
        // call while the service is not yet bound.
        WeatherManager.weather().setOnWeatherListener(this);
        scrollView.setOnScrollChangeListener(onScrollChangeListener);
        paramsView.setOnAirClicklistener(airView -> {
            // Uses the data last delivered to onWeatherData, not the manager's cache, and does
            // nothing until a response with current sub data has arrived.
            if (weatherData != null && weatherData.getNowSub() != null) {
                String aqi = weatherData.getNowSub().getAqi();
                Address address = WeatherManager.weather().getAddress();
                onGotoAirUrl(address.getLat(), address.getLon(), aqi, "air");
            }
        });
        headView.setOnSyncListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherData weatherData = WeatherManager.weather().getWeatherData();
                Address address = WeatherManager.weather().getAddress();
                onSyncWeather(weatherData, address);
            }
        });


        headView.setOnAddressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the address locates again only when both checks pass; otherwise
                // checkPermission has already shown a dialog.
                if (checkPermission()) {
                    loadWeatherInfo();
                }
            }
        });

        swpLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        // Without location services or permission the page stays empty, and the dialog shown by
        // checkPermission is the way forward.
        if (!checkPermission()) {
            return;
        }
        LogUtil.logI("WeatherPageUI", "onLazyInitView--》地址：" + WeatherManager.weather().getAddress().getCity() + "   " + WeatherManager.weather().getAddress().getDetail());
        // The cached address and weather are shown right away, then a fresh location starts whose
        // callbacks replace them.
        headView.setAddress(WeatherManager.weather().getAddress());
        headView.setData(WeatherManager.weather().getWeatherData());
        loadWeatherInfo();
    }

    @Override
    public void onRefresh() {
        if (checkPermission()) {
            LogUtil.logI("WeatherPageUI", "onRefresh--》地址：" + WeatherManager.weather().getAddress().getCity() + "   " + WeatherManager.weather().getAddress().getDetail());

            headView.setAddress(WeatherManager.weather().getAddress());
            headView.setData(WeatherManager.weather().getWeatherData());
            loadWeatherInfo();
        } else {
            // The layout starts its spinner as soon as the user pulls, so it is stopped here when
            // no load will follow.
            swpLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        // Checks state directly instead of calling checkPermission, so becoming visible never
        // opens a dialog. It loads only when no weather has been received yet.
        boolean hasPermission = PermissionsMG.isHasPermission(getActivity(), PermissionContract.Group.LOCATION) && PermissionUtil.isLocationEnabled(getContext());
        if (isVisibleToUser && hasPermission && WeatherManager.weather().getWeatherData() == null)
            loadWeatherInfo();
        // After a unit setting changed, the cached data is rendered again so the views pick up the
        // new unit. Only the temperature-unit flag is cleared here.
        if (UnitSetting.isTempUnitEdit() || UnitSetting.isUnitEdit()) {
            onWeatherData(WeatherManager.weather().getWeatherData());
            UnitSetting.setTempUnitEdit(false);
        }
    }

    private boolean checkPermission() {
        // Location services are checked before permission, so at most one dialog is shown per
        // call, and each failing branch returns false right after showing it.
        if (!PermissionUtil.isLocationEnabled(getContext())) {
            PermissionDialog permissionDialog = new PermissionDialog(getActivity());
            permissionDialog.setMessage(getString(R.string.permission_weather_service));
            permissionDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionUtil.gotoLcationStting(getActivity());
                }
            });
            permissionDialog.showBottom();
            return false;
        }
        if (!PermissionsMG.isHasPermission(getActivity(), PermissionContract.Group.LOCATION)) {
            PermissionDialog permissionDialog = new PermissionDialog(getActivity());
            permissionDialog.setTitleText(getString(R.string.wh_location_title));
            permissionDialog.setMessage(getString(R.string.permission_weather_msg));
            permissionDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The result arrives in onPermission, which loads the weather only when every
                    // requested permission was granted.
                    PermissionsMG.with(getActivity())
                            .permission(PermissionContract.Group.LOCATION).request(onPermission);
                }
            });
            permissionDialog.showBottom();
            return false;
        }
        return true;
    }

    private void loadWeatherInfo() {
        // Whichever of onWeatherData, onWeatherSubData or onFailed arrives first stops the
        // spinner, so it can stop before the other request completes.
        swpLayout.setRefreshing(true);
        WeatherManager.weather().setOnWeatherListener(this);
        WeatherManager.weather().onStartLocation();
    }


    protected void onStartSyncing() {
        headView.startRotateAnimation();
    }

    protected void onStopSyncing() {
        headView.stopRotateAnimation();
    }

    /**
     * Empty here; a subclass can override it to handle the air-quality tap, which passes latitude
     * first, then longitude, the AQI and the type "air".
     */
    protected void onGotoAirUrl(double lat, double lon, String aqi, String type) {

    }

    /**
     * Empty here; a subclass can override it to handle the header's sync tap. It receives the
     * manager's cached data and address, and either may be null.
     */
    protected void onSyncWeather(WeatherData weatherData, Address address) {

    }


    private OnPermission onPermission = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean isAll) {
            if (isAll) {
                loadWeatherInfo();
            }
        }

        // A denial does nothing, and the page stays without data until another attempt.
        @Override
        public void noPermission(List<String> denied, boolean quick) {

        }
    };

    @Override
    public void onAddress(Address address) {
        LogUtil.logI("WeatherPageUI", "onAddress--》地址：" + address.getCity() + "   " + address.getDetail());
        headView.setAddress(address);
    }

    private WeatherData weatherData;

    @Override
    public void onWeatherData(WeatherData weatherData) {
        swpLayout.setRefreshing(false);
        this.weatherData = weatherData;
        headView.setData(weatherData);
        // A null result clears the list and parameter views by passing them null.
        dayListView.setDatas(weatherData == null ? null : weatherData.getDaily());
        paramsView.setData(weatherData != null ? weatherData.getNowSub() : null);

    }

    @Override
    public void onWeatherSubData(List<LiviIndexItem> list) {
        swpLayout.setRefreshing(false);
        liviView.setDatas(list);
    }

    @Override
    public void onFailed(int code, String message) {
        swpLayout.setRefreshing(false);
    }

}
