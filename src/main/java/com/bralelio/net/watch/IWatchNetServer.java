/*
 * Declares the asynchronous client API for device binding, the dial market, custom dial making,
 * AIGC chat data and firmware update checks. Each method takes its request values and a callback
 * typed to the expected payload, returns a RequestTask, and delivers the result through the
 * callback. The two uploads take an OnUpLoadFileCallBack instead. The methods match the Retrofit
 * endpoints in IWearNetProvider, though some take richer arguments, such as an id List or a params
 * object, than those endpoints accept.
 */
package com.bralelio.net.watch;

import com.bralelio.net.model.ota.DeviceOTA;
import com.bralelio.net.model.ota.OTAParams;
import com.bralelio.net.model.ota.OtaBTModel;
import com.bralelio.net.model.ota.OtaBtParams;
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
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

public interface IWatchNetServer {

    /**************************** 设备绑定相关的接口 **********************************/
    //绑定设备
    RequestTask bindDevice(BindParams bindParams, OnRequestCallBack<String> callBack);

    //判断设备是否已经绑定
    RequestTask isDeviceBind(String deviceMAC, OnRequestCallBack<IsBind> callBack);

    //切换设备
    RequestTask switchDevice(String deviceMAC, OnRequestCallBack<String> callBack);

    //解绑设备
    RequestTask unBindDevice(String deviceMAC, OnRequestCallBack<Object> callBack);

    //获取已经绑定的设备列表
    RequestTask getBindDeviceList(OnRequestCallBack<List<BindDevice>> callBack);


    /**************************** 表盘相关的接口 **********************************/

    /**
     * 获取banner 列表
     *
     * @param callBack 回调接口
     * @return RequestTask
     */
    RequestTask getDialBanner(OnRequestCallBack<List<DialBanner>> callBack);

    /**
     * 获取表盘市场表盘
     *
     * @param callBack 回调接口
     * @return RequestTask
     */
    RequestTask getDialMarkets(OnRequestCallBack<DailMarket> callBack);

    /**
     * 获取市场标签表盘
     *
     * @param labelId  标签ID
     * @param page     页码
     * @param rows     个数
     * @param callBack 回调接口
     * @return RequestTask
     */
    RequestTask getMarketLableDials(int labelId, int page, int rows, OnRequestCallBack<LableDial> callBack);

    /**
     * 获取表盘详情
     *
     * @param marketId 表盘id
     * @param callBack 回调接口
     * @return RequestTask
     */
    RequestTask getDialDetails(int marketId, OnRequestCallBack<DialDetail> callBack);

    /**
     * 获取已安装的表盘
     *
     * @param callBack 回调接口
     * @return RequestTask
     */
    RequestTask getInstallDials(OnRequestCallBack<List<InstallDial>> callBack);

    /**
     * 根据表盘ID集合获取已安装的表盘
     *
     * @param watchIds 表盘ID集合
     * @param callBack 回调接口
     * @return RequestTask
     */
    RequestTask getAllInstallDials(List<Integer> watchIds, OnRequestCallBack<AllInstalDial> callBack);

    /**
     * 获取表盘图片
     *
     * @param watchId  表盘id
     * @param callBack 回调接口
     * @return RequestTask
     */
    RequestTask getWatchPicUrl(int watchId, OnRequestCallBack<String> callBack);

    /**
     * 安装表盘
     *
     * @param marketId 市场表盘id
     * @param callBack 回调接口
     * @return RequestTask
     */
    RequestTask installDial(int marketId, OnRequestCallBack<String> callBack);

    /**
     * 删除已安装的表盘
     *
     * @param marketId 市场表盘id
     * @param callBack 回调接口
     * @return RequestTask
     */
    RequestTask delInstallDial(int marketId, OnRequestCallBack<String> callBack);

    /******************************* 表盘制作 **********************************/

    RequestTask postCusDial(CustomDialModel dialModel, OnRequestCallBack<CustomDialModel> callBack);

    /**
     * Unlike postCusDial, whose callback receives the saved CustomDialModel, this update's
     * callback receives only a String.
     */
    RequestTask editCusDial(CustomDialModel dialModel, OnRequestCallBack<String> callBack);

    RequestTask getCusDial(OnRequestCallBack<List<CustomDialModel>> callBack);

    /**
     * The matching provider endpoint sends this id as the customid query value.
     */
    RequestTask delCusDial(int customId, OnRequestCallBack<String> callBack);

    /**
     * The matching provider endpoint sends this customId under the query name watchid, not
     * customid.
     */
    RequestTask selectCusDial(int customId, OnRequestCallBack<String> callBack);

    /**
     * The three strings map in this order onto the eltype, fontColor and watchstyle query values
     * of getLocalpage.
     */
    RequestTask getLocalPage(String eltype, String fontColor, String watchstyle, OnRequestCallBack<List<String>> callBack);

    /**
     * The matching provider endpoint takes one MultipartBody.Part and returns a Retrofit Call
     * rather than an Observable, so the file at fileUrl has to be wrapped as a part before
     * sending.
     */
    RequestTask upDialImageFile(String fileUrl, String md5, OnUpLoadFileCallBack<CusDialImg> callBack);

    /**
     * Takes the same arguments and callback type as upDialImageFile, but its provider counterpart
     * posts to a separate upload path.
     */
    RequestTask upDialBinFileFor230(String fileUrl, String md5, OnUpLoadFileCallBack<CusDialImg> callBack);

    /**
     * The whole DialReqParams goes out as a POST body, not as query values.
     */
    RequestTask getMyDialList(DialReqParams reqParams, OnRequestCallBack<List<MDialBean>> callBack);

    /**************************** AIGC **********************************/
    RequestTask pushChatMsg(ChatMsg chatMsg, OnRequestCallBack<Object> callBack);

    /**
     * The matching provider endpoint is a POST that carries no body.
     */
    RequestTask getSecret(OnRequestCallBack<AigcSecret> callBack);

    RequestTask pushSecret(AigcSecret secret, OnRequestCallBack<Object> callBack);

    /**
     * aiType and msgType are sent as the aitype and msgtype query values.
     */
    RequestTask getChatMsg(int aiType, int msgType,OnRequestCallBack<List<ChatMsg>> callBack);

    /**
     * The provider endpoint takes customerno, devicetype and version as three separate query
     * strings, so the OTAParams values must be spread into them.
     */
    RequestTask checkOTAVersion(OTAParams otaParams, OnRequestCallBack<DeviceOTA> callBack);

    /**
     * Its provider endpoint takes upgradtype where checkOTAVersion's endpoint takes devicetype.
     */
    RequestTask checkOTABTVersion(OtaBtParams otaParams, OnRequestCallBack<OtaBTModel> callBack);

    /**
     * Takes the same params and result type as checkOTABTVersion, but is served by a different
     * endpoint.
     */
    RequestTask getOTABINVersion(OtaBtParams otaParams, OnRequestCallBack<OtaBTModel> callBack);
}
