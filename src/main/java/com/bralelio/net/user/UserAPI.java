package com.bralelio.net.user;

import com.bralelio.net.api.HostApi;

/**
 * 账号相关接口路径
 */
class UserAPI extends HostApi {
    //登录
    public static final String LOGIN = "/api/user/login";
    //获取用户信息
    public static final String GET_USER_INFO = "/api/user/getinfo";
    //修改用户信息
    public static final String EDIT_USER_INFO = "/api/user/edit";
    //意见反馈
    public static final String POST_FEEDBACK = "/api/feedback/add";
    //消息通知列表
    public static final String GET_NOTIFICATION = "/api/notice/get";
    //APP版本
    public static final String GET_APP_VERSION = "/api/app/getversion";
    //上传图片
    public static final String UPLOAD_IMG = "/img/upload";
    //注销账号
    public static final String LOG_OFF = "/api/user/logoff";
}
