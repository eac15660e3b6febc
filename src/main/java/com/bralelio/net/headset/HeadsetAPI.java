/*
 * Relative endpoint paths for headset records, the firmware lookup and the enable check. The class
 * is package-private, so only code in this package, such as the Retrofit provider interface, can
 * read them.
 */
package com.bralelio.net.headset;

import com.bralelio.net.api.HostApi;

class HeadsetAPI extends HostApi{

    /**
     * 上传数据
     */
    public static final String ADD_RECORD = "/api/headset/add";

    /**
     * 下载数据
     */
    public static final String GET_RECORD = "/api/headset/get";
    /**
     * 下载明细
     */
    public static final String GET_RECORD_DETAIL = "/api/headset/getdetail";

    public static final String GET_FIRMWARE = "/ota/getV2";

    public static final String IS_ENABLE = "/api/headset/isenable";

}
