/*
 * Serializable bundle of one weather lookup: the city, a list of daily forecasts, the current
 * conditions and extra detail for now. It only groups these four parts through getters and
 * setters, and each stays null until set.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;
import java.util.List;

public class WeatherData implements Serializable {

    private CityModel cityModel;//城市信息

    private List<DailyModel> daily;//每日天气

    private NowModel now;//实时天气

    private NowSub nowSub;//天气详情


    public CityModel getCityModel() {
        return cityModel;
    }

    public void setCityModel(CityModel cityModel) {
        this.cityModel = cityModel;
    }

    public List<DailyModel> getDaily() {
        return daily;
    }

    public void setDaily(List<DailyModel> daily) {
        this.daily = daily;
    }

    public NowModel getNow() {
        return now;
    }

    public void setNow(NowModel now) {
        this.now = now;
    }

    public NowSub getNowSub() {
        return nowSub;
    }

    public void setNowSub(NowSub nowSub) {
        this.nowSub = nowSub;
    }
}
