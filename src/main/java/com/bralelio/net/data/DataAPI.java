package com.bralelio.net.data;

import com.bralelio.net.api.HostApi;

/**
 * 首页与历史数据接口路径
 */
class DataAPI extends HostApi {
    //首页今日数据
    public static final String GET_HOME_DATA = "/api/home/get";
    //按天的历史数据
    public static final String GET_HISTORY_DAYS = "/api/measure3/getdays";
    //某天按小时的数据
    public static final String GET_HISTORY_HOURS = "/api/measure3/gethours";
}
