/*
 * Declares the Retrofit HTTP endpoints behind the watch network API, one method per server call.
 * Each annotation sets the verb and a path. Every path starts with a slash, so Retrofit resolves
 * it against the root of the base URL's host and drops any path the base URL has. @Query arguments
 * become URL query values, and @Body objects are serialized by the converter set on the Retrofit
 * instance. Most methods return an rx Observable of ResultBody, which sends the request when
 * subscribed, while the two multipart uploads return a Call that must be run with execute or
 * enqueue.
 */
package com.bralelio.net.watch;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.ota.DeviceOTA;
import com.bralelio.net.model.ota.OtaBTModel;
import com.bralelio.net.model.watch.AllInstalDial;
import com.bralelio.net.model.watch.aigc.AigcSecret;
import com.bralelio.net.model.watch.aigc.ChatMsg;
import com.bralelio.net.model.watch.bind.BindDevice;
import com.bralelio.net.model.watch.bind.BindParams;
import com.bralelio.net.model.watch.bind.IsBind;
import com.bralelio.net.model.watch.cusdial.CusDialImg;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.DailMarket;
import com.bralelio.net.model.watch.dial.DialBanner;
import com.bralelio.net.model.watch.dial.DialDetail;
import com.bralelio.net.model.watch.dial.DialReqParams;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.bralelio.net.model.watch.dial.LableDial;
import com.bralelio.net.model.watch.dial.MDialBean;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Several calls that change server state, such as switching, unbinding, installing and deleting,
 * are plain GET requests that carry their values in the query. int parameters are written into the
 * query as decimal text. getAllInstallDials takes all ids in one watchids string, so a caller must
 * join the ids into that single value before calling it. delInstallDial names its Java parameter
 * watchId but sends it as marketid. getAiSecret is a POST with no body, and AIGC and OTA paths do
 * not share the /api prefix used by the device and dial calls.
 */
public interface IWearNetProvider {


    //绑定设备
    @POST("/api/device/binddevice")
    Observable<ResultBody<String>> bindDevice(@Body BindParams params);

    //判断设备是否绑定
    @GET("/api/device/isbind")
    Observable<ResultBody<IsBind>> isDeviceBind(@Query(value = "mac") String deviceMAC);
    //切换设备
    @GET("/api/device/changedevice")
    Observable<ResultBody<String>> switchDevice(@Query(value = "mac") String deviceMAC);
    //解绑设备
    @GET("/api/device/unbinddevice")
    Observable<ResultBody<Object>> unBindDevice(@Query(value = "mac") String deviceMAC);
    //获取已经绑定的设备列表
    @GET("/api/device/getDevices")
    Observable<ResultBody<List<BindDevice>>> getBindDeviceList();

    /**
     * 获取banner图
     */
    @GET("/api/watchbanner/get")
    Observable<ResultBody<List<DialBanner>>> getDialBanner();

    /**
     * 获取表盘市场标签
     */
    @GET("/api/watchmarket/getWatchlist")
    Observable<ResultBody<DailMarket>> getDialMarkets();


    /**
     * 获取表盘市场标签类型表盘
     */
    @GET("/api/watchmarket/getmarketsbylabel")
    Observable<ResultBody<LableDial>> getMarketLableDials(@Query(value = "labelid") int labelId,
                                                          @Query("page") int page,
                                                          @Query("rows") int rows);

    /**
     * 获取表盘详情
     */
    @GET("/api/watchmarket/getWatchById")
    Observable<ResultBody<DialDetail>> getDialDetails(@Query(value = "marketid") int marketId);


    /**
     * 获取已安装的表盘
     */
    @GET("/api/watchmarket/getinstalls")
    Observable<ResultBody<List<InstallDial>>> getInstallDials();

    /**
     * 根据表盘ID获取已安装的表盘
     */
    @GET("/api/watchmarket/getinstallsbyWatchid")
    Observable<ResultBody<AllInstalDial>> getAllInstallDials(@Query(value = "watchids") String watchIds);


    /**
     * 获取表盘图片
     */
    @GET("/api/watchmarket/getpicByWatchid")
    Observable<ResultBody<String>> getWatchPic(@Query(value = "watchid") int watchId);

    /**
     * 安装表盘
     */
    @GET("/api/watchmarket/InstallWatch")
    Observable<ResultBody<String>> installDial(@Query(value = "marketid") int marketId);


    /**
     * 删除安装的表盘
     */
    @GET("/api/watchmarket/delWatchid")
    Observable<ResultBody<String>> delInstallDial(@Query(value = "marketid") int watchId);

    ////////////////表盘制作//////////////

    /**
     * 保存表盘
     */
    @POST("/api/custom/add")
    Observable<ResultBody<CustomDialModel>> postCusDial(@Body CustomDialModel dialModel);

    /**
     * 更新表盘
     */
    @POST("/api/custom/mid")
    Observable<ResultBody<String>> editCusDial(@Body CustomDialModel dialModel);

    /**
     * 获取自定义表盘
     */
    @GET("/api/custom/get")
    Observable<ResultBody<List<CustomDialModel>>> getCusDial();

    /**
     * 删除自定义表盘
     */
    @GET("/api/custom/del")
    Observable<ResultBody<String>> delCusDial(@Query(value = "customid") int customid);


    /**
     * 设置选中表盘
     */
    @GET("/api/custom/upselected")
    Observable<ResultBody<String>> selectCusDial(@Query(value = "watchid") int watchid);


    /**
     * 获取表盘表盘底图
     */
    @GET("/api/custom/getlocalpage")
    Observable<ResultBody<List<String>>> getLocalpage(@Query(value = "eltype") String eltype,
                                                      @Query(value = "fontColor") String fontcolor,
                                                      @Query(value = "watchstyle") String watchStyle);

    /**
     * 文件上传
     *
     * @param part 文件,可在下面继续添加其他请求参数
     * @return Call<ResultBody<CusDialImg>>
     */
    @Multipart
    @POST("/img/uploadcustwatch")
    Call<ResultBody<CusDialImg>> upDialImageFile(@Part MultipartBody.Part part);

    @Multipart
    @POST("/img/uploadcustwatch230")
    Call<ResultBody<CusDialImg>> upDialImageFileFor230(@Part MultipartBody.Part part);


    /**
     * 自定义表盘市场列表
     */
    @POST("/watch/list")
    Observable<ResultBody<List<MDialBean>>> getMyDialList(@Body DialReqParams dialReqParams);

    /**
     * 获取AIGC加密相关信息
     */
    @POST("/api/device/getsec")
    Observable<ResultBody<AigcSecret>> getAiSecret();

    /**
     * 上报AIGC加密相关信息
     */
    @POST("/api/device/addsec")
    Observable<ResultBody<Object>> pushAiSecret(@Body AigcSecret secret);

    /**
     * 上报AIGC记录
     */
    @POST("/aimsg/add")
    Observable<ResultBody<Object>> pushChatMsg(@Body ChatMsg chatMsg);

    /**
     * 获取全部AIGC聊天记录
     */
    @GET("/aimsg/get")
    Observable<ResultBody<List<ChatMsg>>> getChatMsg(@Query(value = "aitype") int aiType,@Query(value = "msgtype") int msgType);


    /**
     * 检查固件升级
     */
    @GET("/ota/get")
    Observable<ResultBody<DeviceOTA>> checkOTAVersion(@Query(value = "customerno") String customerno,
                                                      @Query(value = "devicetype") String devicetype,
                                                      @Query(value = "version") String version);
    /**
     * 检查BT固件升级
     */
    @GET("/ota/getV1")
    Observable<ResultBody<OtaBTModel>> checkOTABTVersion(@Query(value = "customerno") String customerno,
                                                                  @Query(value = "upgradtype") String upgradtype,
                                                                  @Query(value = "version") String version);
    /**
     * 获取BIN固件升级版本
     */
    @GET("/ota/getV2")
    Observable<ResultBody<OtaBTModel>> getOTABINVersion(@Query(value = "customerno") String customerno,
                                                        @Query(value = "upgradtype") String upgradtype,
                                                        @Query(value = "version") String version);
}
