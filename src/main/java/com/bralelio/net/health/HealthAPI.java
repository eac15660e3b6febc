/*
 * Relative endpoint paths for health uploads and queries, grouped by prefix: measure3 for
 * measurements, weight and water, train2 for sport records and their session data, and sleep for
 * sleep data. Unlike HeadsetAPI, this class is public, so code outside the package can read these
 * paths too.
 */
package com.bralelio.net.health;

import com.bralelio.net.api.HostApi;

public class HealthAPI extends HostApi {


    public static final String ADD_MEASURE = "/api/measure3/add";
    public static final String ADD_SPORT = "/api/train2/add";
    public static final String GET_RECORD_GROUP = "/api/train2/get3";

    public static final String GET_STROKERATE = "/api/train2/getStrokeRate";
    public static final String GET_PACES = "/api/train2/getPaces";
    public static final String GET_HEARTS = "/api/train2/getHearts";
    public static final String GET_LOCATION = "/api/train2/getLocations";
    public static final String GET_SWOLFS = "/api/train2/getSwolfs";
    public static final String GET_USER_TRANTYPE = "/api/train2/getUserTrainTypes";
    /**
     * 上传运动轨迹
     */
    public static final String UP_LOCATIONS = "/api/train2/uplocation";

    public static final String GET_WEIGHT_DAY = "/api/measure3/getWeightDay";
    public static final String GET_WATER = "/api/measure3/getwaterdtl";
    public static final String GET_WATER_MONTH = "/api/measure3/getwatermonth";
    public static final String GET_WEIGHT_MONTH = "/api/measure3/getWeightMonth";
    public static final String GET_WEIGHT_REPORT = "/api/measure3/getWeightReport";
    public static final String GET_HOMEWEIGTH = "/api/measure3/getLastWeight";

    /**
     * GET_SLEEP and GET_MONTH_SLEEP hold the same path, so both reach the same endpoint.
     */
    public static final String GET_SLEEP = "/api/sleep/month";
    public static final String UP_SLEEP = "/api/sleep/add";


    public static final String GET_DATE_SLEEP = "/api/sleep/effdate";
    public static final String GET_DAY_SLEEP = "/api/sleep/daily";
    public static final String GET_WEEK_SLEEP = "/api/sleep/weekly";
    public static final String GET_MONTH_SLEEP = "/api/sleep/month";

}
