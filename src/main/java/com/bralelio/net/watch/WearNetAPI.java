/*
 * Holds the relative endpoint paths for the watch features as string constants. They cover device
 * binding, three OTA update checks, the dial market, custom dials, the localisation page, and AI
 * secrets and chat messages. Each value is a path starting with a slash, with no host, scheme or
 * query. The class adds nothing beyond these constants to what it inherits from HostApi.
 */
package com.bralelio.net.watch;

import com.bralelio.net.api.HostApi;

/**
 * Paths mix letter case, for example getWatchById and InstallWatch. URL paths are case-sensitive,
 * so any edit must keep each value exactly as the server expects.
 */
public class WearNetAPI extends HostApi {
    //绑定设备
    public static final String BIND_DEVICE = "/api/device/binddevice";
    //切换绑定设备
    public static final String SWITCH_DEVICE = "/api/device/changedevice";
    //获取绑定设备
    public static final String GET_BIND_DEVICE = "/api/device/getDevices";
    //解除绑定设备
    public static final String UNBIND_DEVICE = "/api/device/unbinddevice";
    //是否绑定设备
    public static final String IS_BIND = "/api/device/isbind";
    //检查更新
    public static final String UPDATE_OTA = "/ota/get";
    //检查更新V1
    public static final String UPDATE_OTAV1 = "/ota/getV1";
    //检查更新V2
    public static final String UPDATE_OTAV2 = "/ota/getV2";
    //表盘列表
    public static final String WATCH_LIST = "/watch/list";
    //已安装表盘
    public static final String GET_INSED_DIAL = "/api/watchmarket/getinstalls";
    //根据标签获取表盘列表
    public static final String GET_MARKET_LABLE_DIAL = "/api/watchmarket/getmarketsbylabel";
    //获取表盘详情
    public static final String GET_DIAL_DETAILS = "/api/watchmarket/getWatchById";
    //获取表盘市场
    public static final String GET_DIAL_MARKET = "/api/watchmarket/getWatchlist";
    //安装表盘
    public static final String INSTALL_DIAL = "/api/watchmarket/InstallWatch";
    //根据表盘ID删除
    public static final String DEL_WATCH_ID = "/api/watchmarket/delWatchid";
    //根据表盘ID获取图片
    public static final String GET_PIC_DIAL = "/api/watchmarket/getpicByWatchid";
    //传自定义表盘图片
    public static final String CUS_DIAL_IMG = "/img/uploadcustwatch";
    /**
     * Custom dial upload path, identical to CUS_DIAL_IMG apart from the trailing 230.
     */
    public static final String CUS_DIAL_IMG_230 = "/img/uploadcustwatch230";
    //传自定义表盘信息
    public static final String POST_CUS_DIAL = "/api/custom/add";
    //删除自定义表盘
    public static final String DEL_CUS_DIAL = "/api/custom/del";
    //获取自定义表盘
    public static final String GET_CUS_DIAL = "/api/custom/get";
    //编辑自定义表盘
    public static final String EDIT_CUS_DIAL = "/api/custom/mid";
    //选择自定义表盘
    public static final String SEL_CUS_DIAL = "/api/custom/upselected";
    //根据表盘ID批量获取已安装表盘
    public static final String BYID_GET_INSTALL_DIALS = "/api/watchmarket/getinstallsbyWatchid";
    //获取表盘Banner
    public static final String GET_BANNER = "/api/watchbanner/get";
    //获取本地化
    public static final String GET_LOCALPAGE = "/api/custom/getlocalpage";
    //上传AI密钥
    public static final String ADD_AI_SECRET = "/api/device/addsec";
    //获取AI密钥
    public static final String GET_AI_SECRET = "/api/device/getsec";
    //上传AI聊天
    public static final String ADD_AI_CHAT_MSG = "/aimsg/add";
    //获取AI聊天
    public static final String GET_AI_CHAT_MSG = "/aimsg/get";
}
